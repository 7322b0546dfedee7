package solteNex.andcom;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.gif.GifDrawable;

/** What the tests share: files under Love_Fun/, starting Effect_Class, touches and pixels. */
class Aiuto {

    /** The app's Love_Fun/ folder, as it is: not made here. */
    static File cartellaLoveFun() {
        return new File(Environment.getExternalStorageDirectory(), "Love_Fun");
    }

    static File loveFun(String nome) {
        File cartella = cartellaLoveFun();
        cartella.mkdirs();
        return new File(cartella, nome);
    }

    /** Copies a test resource to Love_Fun/nome. */
    static void copia(String risorsa, String nome) throws IOException {
        Files.copy(Aiuto.class.getResourceAsStream(risorsa), loveFun(nome).toPath());
    }

    /** A photo of one colour at Love_Fun/temp_file.png. */
    static void foto(int colore) throws IOException {
        Bitmap foto = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        foto.eraseColor(colore);
        try (FileOutputStream out = new FileOutputStream(loveFun("temp_file.png"))) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Effect_Class avvia() throws Exception {
        // FileProvider keeps its roots in a static cache that outlives each test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Effect_Class activity = Robolectric.buildActivity(Effect_Class.class).setup().get();
        aspetta(0);
        return activity;
    }

    /** Lets ms pass on the main looper, in steps of 10 ms so that animation frames run on time. */
    static void aspetta(long ms) {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 10)));
            ms -= 10;
        } while (ms > 0);
    }

    /** Waits, with the main looper running, until a background thread has made the condition true. */
    static void finoA(BooleanSupplier condizione) throws InterruptedException {
        long fine = System.currentTimeMillis() + 60000;
        while (!condizione.getAsBoolean() && System.currentTimeMillis() < fine) {
            Thread.sleep(20);
            aspetta(10);
        }
        aspetta(10);
    }

    static Bitmap disegna(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour drawn at the centre of the view. */
    static int centro(View view) {
        Bitmap bitmap = disegna(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void tocca(View view, int azione, float x, float y) {
        long ora = SystemClock.uptimeMillis();
        MotionEvent evento = MotionEvent.obtain(ora, ora, azione, x, y, 0);
        view.dispatchTouchEvent(evento);
        evento.recycle();
    }

    /** A user's drag of a bar from its left end to the fraction of its width given. */
    static void trascina(View barra, float frazione) {
        float y = barra.getHeight() / 2f;
        tocca(barra, MotionEvent.ACTION_DOWN, 1, y);
        tocca(barra, MotionEvent.ACTION_MOVE, barra.getWidth() * frazione, y);
        tocca(barra, MotionEvent.ACTION_UP, barra.getWidth() * frazione, y);
    }

    /** The centre colour of the sticker's first frame, as a view shows it or as a raw resource holds it. */
    static int adesivo(ImageView view) {
        return ((GifDrawable) view.getDrawable()).seekToFrameAndGet(0).getPixel(16, 16);
    }

    static int adesivo(Effect_Class activity, int raw) {
        return BitmapFactory.decodeResource(activity.getResources(), raw).getPixel(16, 16);
    }

    static boolean vicino(int atteso, int colore) {
        return Math.abs(Color.red(atteso) - Color.red(colore)) < 8 && Math.abs(Color.green(atteso) - Color.green(colore)) < 8
                && Math.abs(Color.blue(atteso) - Color.blue(colore)) < 8;
    }
}
