package solteNex.andcom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the launcher activity in Robolectric with a sample photo at
 * Love_Fun/temp_file.png and writes what the screen shows to a PNG whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AvvioApp {

    @Test
    public void avvia() throws Exception {
        Bitmap foto = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(foto);
        canvas.drawColor(Color.rgb(120, 190, 255));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(60, 160, 70));
        canvas.drawRect(0, 130, 320, 200, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(250, 50, 30, paint);
        try (FileOutputStream out = new FileOutputStream(Aiuto.loveFun("temp_file.png"))) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Effect_Class activity = Aiuto.avvia();
        Bitmap schermo = Aiuto.disegna(activity.getWindow().getDecorView());
        File png = new File(System.getProperty("schermata", "target/schermata.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            schermo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Schermata: " + png);
    }
}
