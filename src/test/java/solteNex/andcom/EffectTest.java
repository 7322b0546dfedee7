/*
 * Robolectric tests of Effect_Class's photo screen. In each test foto writes a one-colour photo
 * before avvia starts the activity. The test then clicks list rows, drags bars or touches the
 * image, lets the main looper run long enough for the change to finish, and reads the colour at
 * image2's centre. Colours are compared with vicino, which allows a difference of less than 8 in
 * each channel.
 */
package solteNex.andcom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static solteNex.andcom.Aiuto.*;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The 900 dp height lays out enough list rows for riga to reach row 10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class EffectTest {

    static final int ROSSO = Color.rgb(200, 40, 40);

    /**
     * getChildAt counts only rows that exist as views, so posizione is a row index only while the
     * list is scrolled to the top.
     */
    static View riga(Effect_Class activity, int posizione) {
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(posizione);
    }

    @Test
    public void apreConLaFoto() throws Exception {
        // animgif.gif is copied before launch so that the previous-GIF panel has a GIF to play.
        foto(ROSSO);
        copia("/esempio.gif", "animgif.gif");
        Effect_Class activity = avvia();
        // All three views hold the 64 × 40 photo, so each drawable is 64 wide.
        for (int id : new int[]{R.id.image, R.id.image2, R.id.image_original}) {
            ImageView view = activity.findViewById(id);
            assertEquals(64, view.getDrawable().getIntrinsicWidth());
        }
        assertTrue(vicino(ROSSO, centro(activity.findViewById(R.id.image2))));
        // The original and its label stay hidden until image2 is touched. The ad view shows with a
        // background, and both GIF views play, the first sticker being gif_cuore1.
        assertEquals(View.GONE, activity.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.testo_orig).getVisibility());
        View pubblicita = activity.findViewById(R.id.view01);
        assertEquals(View.VISIBLE, pubblicita.getVisibility());
        assertNotNull(pubblicita.getBackground());
        assertEquals(View.VISIBLE, activity.Precedente_Pannello.getVisibility());
        assertTrue(((GifDrawable) activity.Gif_precedente.getDrawable()).isPlaying());
        assertTrue(((GifDrawable) activity.Gif_animata.getDrawable()).isPlaying());
        assertEquals(adesivo(activity, R.raw.gif_cuore1), adesivo(activity.Gif_animata));
    }

    @Test
    public void apreSenzaFotoConPubblicitaTolta() throws Exception {
        // A stored PUBBLICITA of YES hides the ad view. With no photo image2 holds a
        // BitmapDrawable with no bitmap, and with no animgif.gif the previous panel is gone.
        writefile.write("PUBBLICITA", "YES", org.robolectric.RuntimeEnvironment.getApplication());
        Effect_Class activity = avvia();
        // cartellaLoveFun makes nothing, so the folder here is made by the activity at start.
        assertTrue(cartellaLoveFun().isDirectory());
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image2)).getDrawable()).getBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.view01).getVisibility());
        assertEquals(View.GONE, activity.Precedente_Pannello.getVisibility());
    }

    @Test
    public void filtriDellaLista() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        View image2 = activity.findViewById(R.id.image2);
        riga(activity, 0).performClick();
        // A clicked row turns red and is white again after 1100 ms. Row 0 turns the photo grey,
        // with equal red, green and blue.
        assertEquals(Color.RED, ((ColorDrawable) riga(activity, 0).getBackground()).getColor());
        aspetta(1100);
        assertEquals(Color.WHITE, ((ColorDrawable) riga(activity, 0).getBackground()).getColor());
        int grigio = centro(image2);
        assertTrue(Color.red(grigio) == Color.green(grigio) && Color.green(grigio) == Color.blue(grigio));
        riga(activity, 1).performClick();
        aspetta(600);
        // Row 1 gives each channel of ROSSO subtracted from 255: 255 − 200 = 55 and 255 − 40 =
        // 215.
        assertTrue(vicino(Color.rgb(55, 215, 215), centro(image2)));
        riga(activity, 10).performClick();
        aspetta(600);
        // Row 10 brings back the photo unchanged.
        assertTrue(vicino(ROSSO, centro(image2)));
        SeekBar saturazione = riga(activity, 9).findViewById(R.id.seekbar_saturation);
        assertEquals(View.VISIBLE, saturazione.getVisibility());
        // A drag to the left end sets saturation to 0, so red equals green at the centre.
        trascina(saturazione, 0);
        aspetta(600);
        int senzaColore = centro(image2);
        assertTrue(Color.red(senzaColore) == Color.green(senzaColore));
        // A filter chosen after the saturation bar shows that filter alone, and the bar reads 100.
        riga(activity, 1).performClick();
        aspetta(600);
        assertEquals(100, saturazione.getProgress());
        assertTrue(vicino(Color.rgb(55, 215, 215), centro(image2)));
        // After row 8, saturation 0 gives the same colour that it gave after row 10.
        riga(activity, 8).performClick();
        aspetta(600);
        trascina(saturazione, 0);
        aspetta(600);
        assertTrue(vicino(senzaColore, centro(image2)));
    }

    @Test
    public void normaleRimetteLeBarre() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        SeekBar luce = activity.findViewById(R.id.seekbar_brightness);
        SeekBar contrasto = activity.findViewById(R.id.seekbar_contrast);
        SeekBar saturazione = riga(activity, 9).findViewById(R.id.seekbar_saturation);
        // Row 10 also puts the bars back to their starting values: brightness 255, contrast 100
        // and saturation 100.
        trascina(luce, 0.9f);
        trascina(contrasto, 0.2f);
        trascina(saturazione, 0.3f);
        riga(activity, 10).performClick();
        aspetta(600);
        assertEquals(255, luce.getProgress());
        assertEquals(100, contrasto.getProgress());
        assertEquals(100, saturazione.getProgress());
        assertTrue(vicino(ROSSO, centro(activity.findViewById(R.id.image2))));
    }

    @Test
    public void barreLuceEContrasto() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        View image2 = activity.findViewById(R.id.image2);
        // Full brightness makes the photo white. Half brightness with contrast 0 gives mid grey,
        // 128 in each channel.
        trascina(activity.findViewById(R.id.seekbar_brightness), 1);
        aspetta(600);
        assertTrue(vicino(Color.WHITE, centro(image2)));
        trascina(activity.findViewById(R.id.seekbar_brightness), 0.5f);
        trascina(activity.findViewById(R.id.seekbar_contrast), 0);
        aspetta(600);
        assertTrue(vicino(Color.rgb(128, 128, 128), centro(image2)));
    }

    @Test
    public void interruttoreAnimazione() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        CheckBox animazione = activity.findViewById(R.id.animation_checkbox);
        EditText durata = activity.findViewById(R.id.duration_edittext);
        View image2 = activity.findViewById(R.id.image2);
        ShadowChoreographer.setPaused(true);
        animazione.performClick();
        // The first click on the animation box sets the duration to 0 and disables the field with
        // grey text. A filter then shows as soon as the looper idles, with no time passed.
        assertEquals("0", durata.getText().toString());
        assertFalse(durata.isEnabled());
        assertEquals(Color.GRAY, durata.getCurrentTextColor());
        riga(activity, 1).performClick();
        aspetta(0);
        assertTrue(vicino(Color.rgb(55, 215, 215), centro(image2)));
        // The second click enables the field again. The non-numeric "due" does not replace 2000,
        // since the return to ROSSO is still under way at 1000 ms and finished at 2100 ms.
        animazione.performClick();
        assertTrue(durata.isEnabled());
        durata.setText("2000");
        durata.setText("due");
        riga(activity, 10).performClick();
        aspetta(1000);
        assertFalse(vicino(ROSSO, centro(image2)));
        aspetta(1100);
        assertTrue(vicino(ROSSO, centro(image2)));
    }

    @Test
    public void confrontoColDito() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        View image2 = activity.findViewById(R.id.image2);
        // A finger held on image2 shows the original photo and its label, and lifting it hides
        // both.
        tocca(image2, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.testo_orig).getVisibility());
        tocca(image2, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.GONE, activity.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.testo_orig).getVisibility());
    }

    @Test
    public void condivideLaFotoFiltrata() throws Exception {
        foto(ROSSO);
        Effect_Class activity = avvia();
        // Row 1 is applied first, so the saved file must show the filtered colour.
        riga(activity, 1).performClick();
        aspetta(600);
        // Android 7.x already refuses a file URI.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        // Sharing writes temp_file_1.png and starts a chooser around an image/jpeg ACTION_SEND.
        // The send carries some text, and its stream is the provider's content URI for that file.
        // The activity then finishes.
        activity.findViewById(R.id.invio_coneffetto).performClick();
        android.graphics.Bitmap salvata = BitmapFactory.decodeStream(new FileInputStream(loveFun("temp_file_1.png")));
        assertTrue(vicino(Color.rgb(55, 215, 215), salvata.getPixel(salvata.getWidth() / 2, salvata.getHeight() / 2)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent invio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invio.getAction());
        assertEquals("image/jpeg", invio.getType());
        Uri uri = invio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://solteNex.andcom.provider/love_fun/temp_file_1.png", uri.toString());
        assertNotNull(invio.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
