/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable). The library is served,
 * but its native decoder cannot load on the JVM that runs the app here, so this class decodes the
 * GIF with javax.imageio and plays its frames at their own delays. Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class GifDrawable extends Drawable {

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private int current;
    private int loopCount;
    private int loops;
    /**
     * playing starts false here, so frames advance only after start(); the library's GifDrawable
     * starts animating as soon as it is constructed.
     */
    private boolean playing;

    private final Runnable avanza = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (current == frames.size() - 1) {
                loops++;
                if (loopCount != 0 && loops >= loopCount) {
                    playing = false;
                    return;
                }
            }
            current = (current + 1) % frames.size();
            invalidateSelf();
            pianifica();
        }
    };

    /** Reports its size at the screen's density; a raw resource, with no density of its own, counts as mdpi. */
    public GifDrawable(Resources res, int id) throws IOException {
        decodifica(res.openRawResource(id));
        TypedValue valore = new TypedValue();
        res.getValue(id, valore, true);
        int densita = valore.density == TypedValue.DENSITY_DEFAULT ? DisplayMetrics.DENSITY_MEDIUM : valore.density;
        if (densita != TypedValue.DENSITY_NONE) {
            float scala = res.getDisplayMetrics().densityDpi / (float) densita;
            width = Math.round(width * scala);
            height = Math.round(height * scala);
        }
    }

    public GifDrawable(String path) throws IOException {
        this(new File(path));
    }

    public GifDrawable(File file) throws IOException {
        decodifica(new FileInputStream(file));
    }

    /** Composes each frame over the ones before it, as the GIF's disposal methods say, and closes in. */
    private void decodifica(InputStream in) throws IOException {
        try (InputStream chiudi = in) {
            leggi(ImageIO.createImageInputStream(in));
        }
    }

    private void leggi(ImageInputStream stream) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(stream);
        int n = reader.getNumImages(true);
        Element schermo = nodo(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
        width = Integer.parseInt(schermo.getAttribute("logicalScreenWidth"));
        height = Integer.parseInt(schermo.getAttribute("logicalScreenHeight"));
        BufferedImage tela = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < n; i++) {
            BufferedImage img = reader.read(i);
            Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            Element descr = nodo(meta, "ImageDescriptor");
            Element controllo = nodo(meta, "GraphicControlExtension");
            int x = Integer.parseInt(descr.getAttribute("imageLeftPosition"));
            int y = Integer.parseInt(descr.getAttribute("imageTopPosition"));
            String disposal = controllo == null ? "none" : controllo.getAttribute("disposalMethod");
            BufferedImage prima = null;
            if (disposal.equals("restoreToPrevious")) {
                prima = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                prima.setData(tela.getData());
            }
            Graphics2D g = tela.createGraphics();
            g.drawImage(img, x, y, null);
            int[] argb = tela.getRGB(0, 0, width, height, null, 0, width);
            frames.add(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
            delays.add(controllo == null ? 0 : 10 * Integer.parseInt(controllo.getAttribute("delayTime")));
            if (disposal.equals("restoreToBackgroundColor")) {
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(x, y, img.getWidth(), img.getHeight());
            } else if (prima != null) {
                tela = prima;
            }
            g.dispose();
        }
        reader.dispose();
        stream.close();
    }

    private static Element nodo(Node radice, String nome) {
        for (Node n = radice.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(nome)) {
                return (Element) n;
            }
        }
        return null;
    }

    private void pianifica() {
        int delay = delays.get(current);
        handler.postDelayed(avanza, delay > 0 ? delay : 100);
    }

    public void start() {
        if (!playing && frames.size() > 1) {
            playing = true;
            loops = 0;
            pianifica();
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(avanza);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Shows the frame that is on screen position milliseconds after the start. */
    public void seekTo(int position) {
        int i = 0;
        while (i < frames.size() - 1 && position >= delays.get(i)) {
            position -= delays.get(i++);
        }
        current = i;
        invalidateSelf();
    }

    public Bitmap seekToFrameAndGet(int frameIndex) {
        current = frameIndex;
        invalidateSelf();
        return frames.get(frameIndex);
    }

    public int getNumberOfFrames() {
        return frames.size();
    }

    public int getDuration() {
        int somma = 0;
        for (int d : delays) {
            somma += d;
        }
        return somma;
    }

    public int getFrameDuration(int index) {
        return delays.get(index);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frames.get(current), null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This stub always reports TRANSLUCENT; the library reports OPAQUE when the GIF is opaque
        // and the paint's alpha is 255.
        return PixelFormat.TRANSLUCENT;
    }
}
