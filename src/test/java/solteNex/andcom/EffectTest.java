package solteNex.andcom;

import static org.junit.Assert.*;
import static solteNex.andcom.Aiuto.*;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class EffectTest {

    @Test
    public void apreConLaFoto() throws Exception {
        foto(Color.rgb(200, 40, 40));
        Effect_Class activity = avvia();
        ImageView image2 = activity.findViewById(R.id.image2);
        assertEquals(64, ((BitmapDrawable) image2.getDrawable()).getBitmap().getWidth());
        assertTrue(vicino(Color.rgb(200, 40, 40), centro(image2)));
        assertEquals(View.GONE, activity.findViewById(R.id.image_original).getVisibility());
        assertTrue(activity.Gif_animata.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void filtroGrigio() throws Exception {
        foto(Color.rgb(200, 40, 40));
        Effect_Class activity = avvia();
        ListView list = activity.findViewById(R.id.list);
        System.out.println("righe " + list.getChildCount());
        list.getChildAt(0).performClick();
        aspetta(600);
        int c = centro(activity.findViewById(R.id.image2));
        System.out.println(Integer.toHexString(c));
        assertTrue(Color.red(c) == Color.green(c));
    }
}
