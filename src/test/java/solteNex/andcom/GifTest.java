/*
 * Robolectric tests of Effect_Class's GIF sticker panel: picking stickers by category button or by
 * fling, placing them with three joysticks, exporting the photo with the sticker to animgif.gif,
 * and sharing. apriPannello writes a blue photo, starts the activity and opens the panel.
 * Button_Accetta_gif then swaps the panel for the joysticks, and Button_close_Joy and
 * Button_close_gif step back. Stickers are told apart by the colour at pixel (16, 16) of their
 * first frame. The custom sticker, shown with Indice 5000, needs Love_Fun/lovefun.gif, which tests
 * copy from their resources.
 */
package solteNex.andcom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static solteNex.andcom.Aiuto.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class GifTest {

    static final int BLU = Color.rgb(0, 0, 200);
    /**
     * The content URI the provider gives Love_Fun/animgif.gif; every export and share below is
     * expected to send it.
     */
    static final Uri ANIMGIF = Uri.parse("content://solteNex.andcom.provider/love_fun/animgif.gif");

    static Effect_Class apriPannello() throws Exception {
        foto(BLU);
        Effect_Class activity = avvia();
        activity.GifButton.performClick();
        // The 10 ms idle lets the panel's opening run before the test reads the views.
        aspetta(10);
        return activity;
    }

    static void lancia(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // A fling from (150, 60) to (150 + dx, 60 + dy) in three events 20 ms apart, with the MOVE
        // at the midpoint. With dx = −300 the finger ends at x = −150.
        float[][] punti = {{150, 60}, {150 + dx / 2, 60 + dy / 2}, {150 + dx, 60 + dy}};
        int[] azioni = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent evento = MotionEvent.obtain(t, t + 20 * i, azioni[i], punti[i][0], punti[i][1], 0);
            view.dispatchTouchEvent(evento);
            evento.recycle();
        }
    }

    /** Drags a joystick from its centre to the point of its rim at the given angle, times times. */
    static void spingi(View joystick, int gradi, int volte) {
        float cx = joystick.getWidth() / 2f, cy = joystick.getHeight() / 2f;
        // Only 0, 90, 180 and 270 are handled: right, top (screen y falls upward), left and
        // bottom, and any other angle stays at the centre. The tests count each repeated MOVE as
        // one step, so three moves right give x = 30.
        float x = cx + (gradi == 0 ? cx : gradi == 180 ? -cx : 0);
        float y = cy + (gradi == 90 ? -cy : gradi == 270 ? cy : 0);
        tocca(joystick, MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 0; i < volte; i++) {
            tocca(joystick, MotionEvent.ACTION_MOVE, x, y);
        }
        tocca(joystick, MotionEvent.ACTION_UP, x, y);
    }

    /** Checks that the sticker's centre on screen is image2's centre plus (x, y), to a pixel. */
    static void scartoDalCentro(Effect_Class activity, float x, float y) {
        View image2 = activity.findViewById(R.id.image2);
        int[] foto = new int[2], adesivo = new int[2];
        image2.getLocationOnScreen(foto);
        activity.GifImage.getLocationOnScreen(adesivo);
        // Centres are compared in screen coordinates, so layout and translation both count, and
        // the last argument allows 1 px either way.
        assertEquals(x, adesivo[0] + activity.GifImage.getWidth() / 2f - foto[0] - image2.getWidth() / 2f, 1);
        assertEquals(y, adesivo[1] + activity.GifImage.getHeight() / 2f - foto[1] - image2.getHeight() / 2f, 1);
    }

    /** A user's tap at the centre of the view, given to the whole window as the screen does. */
    static void tappa(Effect_Class activity, View view) {
        int[] punto = new int[2];
        view.getLocationInWindow(punto);
        float x = punto[0] + view.getWidth() / 2f, y = punto[1] + view.getHeight() / 2f;
        // Sent to the decor view, the events go through hit testing as a real tap would, so a view
        // lying over the target gets them first.
        tocca(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        tocca(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the export button and waits for the export thread to start the chooser. */
    static Intent esporta(Effect_Class activity) throws Exception {
        activity.InvioGif.performClick();
        // A one-element array, because a lambda cannot assign a local. finoA polls for up to 60 s
        // until the export thread has started the chooser.
        Intent[] chooser = new Intent[1];
        finoA(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void apreIlPannello() throws Exception {
        Effect_Class activity = apriPannello();
        // Opening the panel swaps the filtered share button for InvioGif and shows the sticker
        // over the photo, playing gif_cuore1 like the preview.
        assertEquals(View.VISIBLE, activity.InvioGif.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.invio_coneffetto).getVisibility());
        assertEquals(View.VISIBLE, activity.PannelloGif.getVisibility());
        assertEquals(View.VISIBLE, activity.GifImage.getVisibility());
        assertEquals(adesivo(activity, R.raw.gif_cuore1), adesivo(activity.Gif_animata));
        assertEquals(adesivo(activity, R.raw.gif_cuore1), adesivo(activity.GifImage));
        assertTrue(((GifDrawable) activity.GifImage.getDrawable()).isPlaying());
        // Without lovefun.gif the custom button is disabled. Opening the panel again after the
        // file exists enables it.
        assertFalse(Effect_Class.But_personaliz.isEnabled());
        copia("/esempio.gif", "lovefun.gif");
        activity.GifButton.performClick();
        assertTrue(Effect_Class.But_personaliz.isEnabled());
    }

    @Test
    public void bottoniDelleCategorie() throws Exception {
        Effect_Class activity = apriPannello();
        View[] bottoni = {activity.But_cartoons, activity.But_inverno, activity.But_anim, activity.But_divert,
                activity.But_corpo, activity.But_amore};
        int[] primi = {R.raw.gif_cartoons0, R.raw.gif_neve1, R.raw.gif_farfalla1, R.raw.gif_div1, R.raw.gif_occhi1,
                R.raw.gif_cuore1};
        // Each category button puts its first sticker both in the preview and on the photo.
        for (int i = 0; i < bottoni.length; i++) {
            bottoni[i].performClick();
            assertEquals(adesivo(activity, primi[i]), adesivo(activity.Gif_animata));
            assertEquals(adesivo(activity, primi[i]), adesivo(activity.GifImage));
        }
        activity.But_inverno.performClick();
        // performClick runs the listener even on a disabled button. With no lovefun.gif the
        // preview then shows gif_cuore1, not the first winter sticker.
        Effect_Class.But_personaliz.performClick();
        assertEquals(adesivo(activity, R.raw.gif_cuore1), adesivo(activity.Gif_animata));
        copia("/esempio.gif", "lovefun.gif");
        // With lovefun.gif, Indice becomes 5000 and both views match gif_div2 at the sampled
        // pixel.
        Effect_Class.But_personaliz.performClick();
        assertEquals(5000, activity.Indice);
        assertEquals(adesivo(activity, R.raw.gif_div2), adesivo(activity.Gif_animata));
        assertEquals(adesivo(activity, R.raw.gif_div2), adesivo(activity.GifImage));
    }

    @Test
    public void scorrimentoFraGliAdesivi() throws Exception {
        Effect_Class activity = apriPannello();
        // A left fling moves to gif_amore2, two right flings end on gif_cuore2, and a vertical
        // fling changes nothing.
        lancia(activity.Gif_animata, -300, 0);
        assertEquals(adesivo(activity, R.raw.gif_amore2), adesivo(activity.Gif_animata));
        assertEquals(adesivo(activity, R.raw.gif_amore2), adesivo(activity.GifImage));
        lancia(activity.Gif_animata, 300, 0);
        lancia(activity.Gif_animata, 300, 0);
        assertEquals(adesivo(activity, R.raw.gif_cuore2), adesivo(activity.Gif_animata));
        lancia(activity.Gif_animata, 0, 300);
        assertEquals(adesivo(activity, R.raw.gif_cuore2), adesivo(activity.Gif_animata));
    }

    @Test
    public void scorrimentoIgnorato() throws Exception {
        Effect_Class activity = apriPannello();
        // Flings are ignored while the joysticks are shown, after the panel is closed, and while
        // the custom sticker is chosen.
        activity.Button_Accetta_gif.performClick();
        lancia(activity.Gif_animata, 300, 0);
        activity.Button_close_Joy.performClick();
        activity.Button_close_gif.performClick();
        lancia(activity.Gif_animata, 300, 0);
        assertEquals(adesivo(activity, R.raw.gif_cuore1), adesivo(activity.Gif_animata));
        copia("/esempio.gif", "lovefun.gif");
        activity.GifButton.performClick();
        Effect_Class.But_personaliz.performClick();
        lancia(activity.Gif_animata, 300, 0);
        assertEquals(5000, activity.Indice);
        assertEquals(adesivo(activity, R.raw.gif_div2), adesivo(activity.Gif_animata));
    }

    @Test
    public void joystickSpostaIngrandisceRuota() throws Exception {
        Effect_Class activity = apriPannello();
        activity.Button_Accetta_gif.performClick();
        aspetta(10);
        // Each push moves the sticker 10 px: three right give x = 30 and one up gives y = −10.
        // getX is 0 when the sticker is centred on image2, so its centre is offset by the same
        // (30, −10).
        spingi(activity.joystick1, 0, 3);
        spingi(activity.joystick1, 90, 1);
        assertEquals(30, activity.GifImage.getX(), 0.01);
        assertEquals(-10, activity.GifImage.getY(), 0.01);
        scartoDalCentro(activity, 30, -10);
        // Pushing joystick2 up grows the scale: 30 pushes take it from 1 to 2, and it stops at 4.
        // Pushing left shrinks it, down to 0.1 and no lower.
        spingi(activity.joystick2, 90, 30);
        assertEquals(2, activity.GifImage.getScaleX(), 0.01);
        spingi(activity.joystick2, 90, 100);
        assertEquals(4, activity.GifImage.getScaleY(), 0);
        spingi(activity.joystick2, 180, 200);
        assertEquals(0.1f, activity.GifImage.getScaleX(), 0);
        // Pushing joystick3 right turns the sticker: 20 pushes give 10 degrees, and the angle
        // stops at 30. Pushing down turns it back, but not below −30.
        spingi(activity.joystick3, 0, 20);
        assertEquals(10, activity.GifImage.getRotation(), 0.01);
        spingi(activity.joystick3, 0, 100);
        assertEquals(30, activity.GifImage.getRotation(), 0);
        spingi(activity.joystick3, 270, 200);
        assertEquals(-30, activity.GifImage.getRotation(), 0);
    }

    @Test
    public void zoomDelGifPersonaleFinoAOtto() throws Exception {
        copia("/esempio.gif", "lovefun.gif");
        Effect_Class activity = apriPannello();
        Effect_Class.But_personaliz.performClick();
        activity.Button_Accetta_gif.performClick();
        aspetta(10);
        // With the custom sticker the scale stops at 8 instead of 4.
        spingi(activity.joystick2, 90, 300);
        assertEquals(8, activity.GifImage.getScaleX(), 0);
    }

    @Test
    public void accettaMostraIJoystick() throws Exception {
        Effect_Class activity = apriPannello();
        // Taps on an empty part of an open panel do not reach the filter list under it.
        tappa(activity, activity.PannelloGif);
        // After Accept the joystick panel takes the place of the sticker panel. For a built-in
        // sticker the speed group and the previous panel stay hidden, and image2 has no colour
        // filter, so no tap reached the list.
        tappa(activity, activity.Button_Accetta_gif);
        tappa(activity, activity.Pannello_Joystick_gif);
        aspetta(600);
        assertNull(((ImageView) activity.findViewById(R.id.image2)).getColorFilter());
        assertEquals(View.GONE, activity.PannelloGif.getVisibility());
        assertEquals(View.VISIBLE, activity.Pannello_Joystick_gif.getVisibility());
        assertEquals(View.GONE, Effect_Class.Gruppo_velocita.getVisibility());
        assertEquals(View.GONE, activity.Precedente_Pannello.getVisibility());
        activity.Button_close_Joy.performClick();
        copia("/esempio.gif", "lovefun.gif");
        copia("/esempio.gif", "animgif.gif");
        // For the custom sticker, with animgif.gif present, Accept shows both the speed group and
        // the previous-GIF panel.
        Effect_Class.But_personaliz.performClick();
        activity.Button_Accetta_gif.performClick();
        assertEquals(View.VISIBLE, Effect_Class.Gruppo_velocita.getVisibility());
        assertEquals(View.VISIBLE, activity.Precedente_Pannello.getVisibility());
    }

    @Test
    public void chiudiJoystickAzzera() throws Exception {
        Effect_Class activity = apriPannello();
        activity.Button_Accetta_gif.performClick();
        aspetta(10);
        spingi(activity.joystick1, 0, 2);
        spingi(activity.joystick2, 90, 30);
        spingi(activity.joystick3, 0, 20);
        // Closing the joysticks opens the sticker panel again and returns position, scale and
        // rotation to 0, 1 and 0, both on the view and in the activity's joystick fields.
        activity.Button_close_Joy.performClick();
        assertEquals(View.VISIBLE, activity.PannelloGif.getVisibility());
        assertEquals(View.GONE, activity.Pannello_Joystick_gif.getVisibility());
        assertEquals(0, activity.GifImage.getX(), 0);
        scartoDalCentro(activity, 0, 0);
        assertEquals(1, activity.GifImage.getScaleX(), 0);
        assertEquals(0, activity.GifImage.getRotation(), 0);
        assertEquals(0, activity.joyAttivoX + activity.joyAttivoY + activity.ruota_joy, 0);
        assertEquals(1, activity.zoom_joy, 0);
    }

    @Test
    public void chiudiPannello() throws Exception {
        Effect_Class activity = apriPannello();
        // Closing the panel hides the sticker and brings back the filtered share button.
        activity.Button_close_gif.performClick();
        assertEquals(View.GONE, activity.InvioGif.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invio_coneffetto).getVisibility());
        assertEquals(View.GONE, activity.PannelloGif.getVisibility());
        assertEquals(View.GONE, activity.GifImage.getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h900dp-xhdpi")
    public void esportaConAdesivo() throws Exception {
        // The field is cleared first, so the values read after the export come from the dialog of
        // this export.
        DialogCustom.mCircleView = null;
        Effect_Class activity = apriPannello();
        activity.But_inverno.performClick();
        activity.Button_Accetta_gif.performClick();
        aspetta(10);
        // Four pushes right put the sticker's centre 40 px right of the photo's centre.
        spingi(activity.joystick1, 0, 4);
        scartoDalCentro(activity, 40, 0);
        // At xhdpi, where density is 2, the sticker view is 2 × 32 = 64 px wide.
        assertEquals(2 * 32, activity.GifImage.getWidth());
        // Drawn, not clipped, past the place where it started: 60 px right of the photo's centre.
        int neve = adesivo(activity, R.raw.gif_neve1);
        Bitmap schermo = disegna(activity.findViewById(R.id.cornice));
        assertTrue(vicino(neve, schermo.getPixel(schermo.getWidth() / 2 + 60, schermo.getHeight() / 2)));
        Intent invio = esporta(activity);
        // The export writes the chosen sticker's raw resource to pittura.gif, byte for byte.
        assertArrayEquals(activity.getResources().openRawResource(R.raw.gif_neve1).readAllBytes(),
                Files.readAllBytes(loveFun("pittura.gif").toPath()));
        // For this two-frame sticker the progress circle ends with maximum 2 and value 1.
        assertEquals(2f, DialogCustom.mCircleView.getMaxValue(), 0);
        assertEquals(1f, DialogCustom.mCircleView.getCurrentValue(), 0);
        // The output has image2's size and two frames of 100 and 200 ms. Its first frame is white
        // at the centre, has the sticker's colour at (+40, +20) and the photo's blue at (−20,
        // +20).
        GifDrawable gif = new GifDrawable(loveFun("animgif.gif"));
        View image2 = activity.findViewById(R.id.image2);
        assertEquals(image2.getWidth(), gif.getIntrinsicWidth());
        assertEquals(image2.getHeight(), gif.getIntrinsicHeight());
        assertEquals(2, gif.getNumberOfFrames());
        assertEquals(100, gif.getFrameDuration(0));
        assertEquals(200, gif.getFrameDuration(1));
        Bitmap fotogramma = gif.seekToFrameAndGet(0);
        int cx = fotogramma.getWidth() / 2, cy = fotogramma.getHeight() / 2;
        assertEquals(Color.WHITE, fotogramma.getPixel(cx, cy));
        assertEquals(neve, fotogramma.getPixel(cx + 40, cy + 20));
        assertTrue(vicino(BLU, fotogramma.getPixel(cx - 20, cy + 20)));
        // After the export the previous panel shows and plays the new GIF, and the send carries
        // animgif.gif's URI.
        assertEquals(View.VISIBLE, activity.Precedente_Pannello.getVisibility());
        assertTrue(((GifDrawable) activity.Gif_precedente.getDrawable()).isPlaying());
        assertEquals(ANIMGIF, invio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void esportaIlGifPersonaleAlleTreVelocita() throws Exception {
        copia("/esempio.gif", "lovefun.gif");
        Effect_Class activity = apriPannello();
        Effect_Class.But_personaliz.performClick();
        activity.Button_Accetta_gif.performClick();
        // null stands for no speed chosen, since clearCheck leaves the group empty. The expected
        // delays of the third frame are 200 divided by 1, 2 and 5, and 200 again with no speed.
        View[] velocita = {Effect_Class.Velocita1, Effect_Class.Velocita2, Effect_Class.Velocita5, null};
        int[] ritardi = {200, 100, 40, 200};
        for (int i = 0; i < velocita.length; i++) {
            if (velocita[i] != null) {
                velocita[i].performClick();
            } else {
                Effect_Class.Gruppo_velocita.clearCheck();
            }
            Intent invio = esporta(activity);
            assertEquals(ANIMGIF, invio.getParcelableExtra(Intent.EXTRA_STREAM));
            GifDrawable gif = new GifDrawable(loveFun("animgif.gif"));
            assertEquals(3, gif.getNumberOfFrames());
            assertEquals(ritardi[i], gif.getFrameDuration(2));
            // The dialog's message ends with the last frame's index over the 150-frame limit,
            // 2/150 for three frames.
            assertTrue(shadowOf(activity.progressDialog).getMessage().toString().endsWith(" 2/150"));
        }
    }

    @Test
    public void esportaAlPiuCentocinquantaFotogrammi() throws Exception {
        copia("/lungo.gif", "lovefun.gif");
        Effect_Class activity = apriPannello();
        Effect_Class.But_personaliz.performClick();
        esporta(activity);
        // lungo.gif comes out with exactly 150 frames.
        assertEquals(150, new GifDrawable(loveFun("animgif.gif")).getNumberOfFrames());
        // The UI runnable reads the static conta when it runs: 149 for the last frame, or 150 once the loop has stopped.
        assertTrue(shadowOf(activity.progressDialog).getMessage().toString().matches(".* 1(49|50)/150"));
    }

    @Test
    public void condivideLUltimoGif() throws Exception {
        Effect_Class activity = apriPannello();
        copia("/esempio.gif", "animgif.gif");
        // Sharing sends the animgif.gif already in the folder as a content URI, both at the
        // default SDK and at N_MR1.
        activity.Share_button.performClick();
        Intent invio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invio.getAction());
        assertEquals(ANIMGIF, invio.getParcelableExtra(Intent.EXTRA_STREAM));
        // Android 7.x refuses file URIs too.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        activity.Share_button.performClick();
        invio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ANIMGIF, invio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void condivideAudioEGif() throws Exception {
        Effect_Class activity = apriPannello();
        // condividi_Audio copies the given raw resource to musica.mp3 and sends it with
        // animgif.gif in a single ACTION_SEND_MULTIPLE, the GIF first.
        activity.condividi_Audio(R.raw.gif_div1);
        assertArrayEquals(activity.getResources().openRawResource(R.raw.gif_div1).readAllBytes(),
                Files.readAllBytes(loveFun("musica.mp3").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        Intent invio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, invio.getAction());
        ArrayList<Uri> file = invio.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, file.size());
        assertEquals(ANIMGIF, file.get(0));
        assertEquals("content://solteNex.andcom.provider/love_fun/musica.mp3", file.get(1).toString());
    }
}
