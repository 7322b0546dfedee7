/*
 * Stand-in for it.chengdazhi.styleimageview.Styler, which no registry here serves. It combines
 * the mode, saturation, contrast and brightness into one colour matrix set on the view's picture,
 * over the set duration when animation is on. Modes as the app numbers them: -1 none, 0
 * saturation, 1 greyscale, 2 invert, 3 RGB to BGR, 4 sepia, 5 black and white, 6 bright,
 * 7 vintage, 8 kodachrome, 9 technicolor. Only the members the app calls.
 */
package it.chengdazhi.styleimageview;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class Styler {

    private static final float[][] MATRICI = {
            {0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {2.556f, 8.58f, 0.864f, 0, -1408, 2.556f, 8.58f, 0.864f, 0, -1408, 2.556f, 8.58f, 0.864f, 0, -1408, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 30, 0, 1.2f, 0, 0, 30, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0},
            {0.6f, 0.35f, 0.1f, 0, 30, 0.2f, 0.7f, 0.1f, 0, 20, 0.2f, 0.3f, 0.4f, 0, 10, 0, 0, 0, 1, 0},
            {1.2f, -0.1f, 0, 0, -10, -0.05f, 1.1f, -0.05f, 0, 0, 0, -0.1f, 0.9f, 0, 5, 0, 0, 0, 1, 0},
            {1.6f, -0.4f, -0.2f, 0, 0, -0.3f, 1.5f, -0.2f, 0, 0, -0.2f, -0.4f, 1.6f, 0, 0, 0, 0, 0, 1, 0}};

    private final ImageView view;
    private int mode;
    private float saturation = 1;
    private float contrast = 1;
    private int brightness;
    private boolean animazione;
    private long durata;
    private float[] attuale = new ColorMatrix().getArray();
    private ValueAnimator animatore;

    private Styler(ImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    /** Any mode but 0 (saturation) puts saturation back to 1, and a saturation makes 0 the mode. */
    public Styler setMode(int mode) {
        this.mode = mode;
        if (mode != 0) {
            saturation = 1;
        }
        return this;
    }

    public Styler setSaturation(float saturation) {
        this.saturation = saturation;
        mode = 0;
        return this;
    }

    public Styler setContrast(float contrast) {
        this.contrast = contrast;
        return this;
    }

    public Styler setBrightness(int brightness) {
        this.brightness = brightness;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public float getSaturation() {
        return saturation;
    }

    public void enableAnimation(long durata) {
        animazione = true;
        this.durata = durata;
    }

    public void disableAnimation() {
        animazione = false;
    }

    public void clearStyle() {
        mode = -1;
        saturation = 1;
        contrast = 1;
        brightness = 0;
        updateStyle();
    }

    /** The mode, then saturation, then contrast around mid grey, then brightness. */
    public void updateStyle() {
        ColorMatrix matrice = mode >= 1 && mode <= 9 ? new ColorMatrix(MATRICI[mode - 1]) : new ColorMatrix();
        ColorMatrix saturazione = new ColorMatrix();
        saturazione.setSaturation(saturation);
        matrice.postConcat(saturazione);
        float spostamento = brightness + 128 * (1 - contrast);
        matrice.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, spostamento, 0, contrast, 0, 0, spostamento,
                0, 0, contrast, 0, spostamento, 0, 0, 0, 1, 0}));
        final float[] da = attuale;
        final float[] a = matrice.getArray();
        if (animatore != null) {
            animatore.cancel();
        }
        if (!animazione || durata <= 0) {
            applica(a);
            return;
        }
        animatore = ValueAnimator.ofFloat(0, 1).setDuration(durata);
        animatore.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                float[] passo = new float[20];
                for (int i = 0; i < 20; i++) {
                    passo[i] = da[i] + (a[i] - da[i]) * f;
                }
                applica(passo);
            }
        });
        animatore.start();
    }

    private void applica(float[] valori) {
        attuale = valori;
        view.setColorFilter(new ColorMatrixColorFilter(valori));
    }

    public static class Builder {

        private final Styler styler;

        public Builder(ImageView view, int mode) {
            styler = new Styler(view, mode);
        }

        public Builder enableAnimation(long durata) {
            styler.enableAnimation(durata);
            return this;
        }

        public Styler build() {
            return styler;
        }
    }
}
