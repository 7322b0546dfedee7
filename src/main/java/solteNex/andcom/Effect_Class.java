/*
 * Runs a full-screen photo editor. A photo saved earlier as temp_file.png in the Love_Fun folder
 * on external storage is shown in three image views, and color styles from a Styler are applied to
 * image2; the styled result can be shared as a PNG or turned into an animated GIF. For GIFs the
 * user picks a category list of raw GIF resources, or the custom lovefun.gif (marked by Indice
 * 5000), swipes through it, and places the overlay with three joysticks whose offset, zoom and
 * rotation live in shared fields. On send, a background thread decodes the source GIF frame by
 * frame, draws each transformed frame over the styled photo plus a watermark, and encodes
 * animgif.gif; shareGif then shows it as the previous animation and opens a share chooser. Static
 * fields such as images, conta and the speed radio buttons, and the single gib drawable, are
 * shared between UI callbacks and the encoding thread.
 */
package solteNex.andcom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jmedeisis.bugstick.Joystick;
import com.jmedeisis.bugstick.JoystickListener;
import com.waynejo.androidndkgif.GifEncoder;

import it.chengdazhi.styleimageview.Styler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Activity that owns every view, listener and export step of the editor screen; all state below
 * lives on this instance or in static fields.
 */
public class Effect_Class extends AppCompatActivity {
    private ImageView image;
    private ImageView image2;
    private ImageView imageOriginal;
    private Button Invia_immagine;
    public Button InvioGif;
    private TextView Testo_originale;
    public static ImageButton GifButton;
    /**
     * Fling thresholds used by GestureListener: horizontal travel in pixels and horizontal speed
     * in pixels per second, both of which must be exceeded for a swipe to change the GIF.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Points at one of the category lists below rather than a copy, so its order is the swipe
     * order and Indice indexes into it; onCreate starts it at the love list.
     */
    public static ArrayList<Integer> images = new ArrayList<>();
    public RelativeLayout Layout_Gif;
    public RelativeLayout PannelloGif;
    public ImageView GifImage;
    public ImageView Gif_animata;
    public ImageView Button_close_gif;
    public ImageView Button_Accetta_gif;


    public Joystick joystick1;
    public Joystick joystick2;
    public Joystick joystick3;
    public RelativeLayout Pannello_Joystick_gif;
    public ImageView Button_close_Joy;


    public ProgressDialog dialog1;
    public ProgressDialog progressDialog;
    public DialogCustom dialog11;

    public RelativeLayout Precedente_Pannello;
    public ImageView Gif_precedente;
    public ImageView Share_button;

    public ImageButton But_amore;
    public ImageButton But_cartoons;
    public ImageButton But_inverno;
    public ImageButton But_anim;
    public ImageButton But_divert;
    public ImageButton But_corpo;
    public static ImageButton But_personaliz;

    public static RadioGroup Gruppo_velocita;

    public static RadioButton Velocita1;
    public static RadioButton Velocita2;
    public static RadioButton Velocita5;

    /**
     * Frame count of the bundled GIF being exported, read from the raw resource; it bounds the
     * encoding loop and is the maximum of the progress circle.
     */
    public static int Frames;

    /**
     * External storage root, set in onCreate; every Love_Fun path used for export and sharing is
     * built from it.
     */
    public static File filepath;

    /**
     * MaxConta caps the frames encoded from the custom GIF, and conta counts them. conta is reset
     * to -1 before each custom export and is also read by the UI-thread runnable that shows the
     * "n/150" progress text.
     */
    public static Integer MaxConta = 150;
    public static Integer conta = -1;
    public static Integer swipe_val = 0;


    /**
     * True while the GIF panel is open. GifButton and both joystick-panel buttons set it,
     * Button_close_gif clears it, and onFling only changes the GIF while it is true.
     */
    public boolean GifZone = false;

    /**
     * Position in images of the chosen GIF, or the value 5000 when the custom lovefun.gif is
     * chosen. That value switches export to the custom path, raises the zoom cap to 8, shows the
     * speed radio group and disables swiping.
     */
    public int Indice = 0;

    /**
     * Last raw joystick offsets from joystick3 and joystick2; each drag step uses them right away.
     */
    public float offset3 = 0;
    public float offset2 = 0;

    /**
     * Rotation in degrees, kept within -30..30, and zoom factor, kept at least 0.1 and at most 4
     * (8 for the custom GIF). They are applied to the preview and reused when frames are exported.
     */
    public float ruota_joy = 0;
    public float zoom_joy = 1;

    /**
     * Accumulated joystick1 displacement in pixels. It is used as the preview view's absolute X/Y
     * and, at export, as the shift of each frame away from the photo's centre.
     */
    public float joyAttivoX = 0;
    public float joyAttivoY = 0;

    /**
     * Most recently created GifDrawable. Every loader and frame query replaces it, and the polling
     * timers in Avvia_animazione read this field at each tick, so they watch whichever drawable
     * was created last.
     */
    GifDrawable gib;


    /**
     * Raw GIF resource ids per category; the list order is the swipe order once images points
     * here.
     */
    private static final ArrayList<Integer> amore = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_cuore1, R.raw.gif_cuore2, R.raw.gif_cuore3, R.raw.gif_cuore4, R.raw.gif_cuore5,
            R.raw.gif_cuore6, R.raw.gif_cuore7, R.raw.gif_cuore8, R.raw.gif_cuore9, R.raw.gif_cuore10,
            R.raw.gif_amore1, R.raw.gif_amore2));


    private static final ArrayList<Integer> Natale_inverno = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_neve1, R.raw.gif_neve2, R.raw.gif_neve3, R.raw.gif_neve4, R.raw.gif_neve5,
            R.raw.gif_neve6, R.raw.gif_neve7, R.raw.gif_neve8, R.raw.gif_natale1, R.raw.gif_natale2,
            R.raw.gif_natale3, R.raw.gif_natale4, R.raw.gif_natale5, R.raw.gif_natale6, R.raw.gif_natale7,
            R.raw.gif_natale8, R.raw.gif_natale9, R.raw.gif_natale10, R.raw.gif_natale11, R.raw.gif_natale12,
            R.raw.gif_natale13, R.raw.gif_natale14, R.raw.gif_natale15));

    private static final ArrayList<Integer> Parti_corpo = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_occhi1, R.raw.gif_occhi2, R.raw.gif_occhi3, R.raw.gif_occhi4, R.raw.gif_occhi5, R.raw.gif_occhi6,
            R.raw.gif_occhi7, R.raw.gif_occhi8, R.raw.gif_occhi9, R.raw.gif_occhi10, R.raw.gif_occhi11, R.raw.gif_bocca1,
            R.raw.gif_bocca2, R.raw.gif_bocca3, R.raw.gif_bocca4, R.raw.gif_bocca5));


    private static final ArrayList<Integer> Animali = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_farfalla1, R.raw.gif_farfalla2, R.raw.gif_farfalla3, R.raw.gif_farfalla4, R.raw.gif_farfalla5,
            R.raw.gif_cani1, R.raw.gif_cani2, R.raw.gif_gatto1, R.raw.gif_gatto2, R.raw.gif_gatto3, R.raw.gif_gatto4,
            R.raw.gif_scarafaggio1, R.raw.gif_tartaruga1, R.raw.gif_uccelli1, R.raw.gif_uccelli2, R.raw.gif_uccelli3, R.raw.gif_uccelli4));


    private static final ArrayList<Integer> Divertenti = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_div1, R.raw.gif_div2, R.raw.gif_div3));


    private static final ArrayList<Integer> Cartoons = new ArrayList<Integer>(Arrays.asList(
            R.raw.gif_cartoons0, R.raw.gif_cartoons1, R.raw.gif_cartoons2, R.raw.gif_cartoons3, R.raw.gif_cartoons4,
            R.raw.gif_cartoons5, R.raw.gif_cartoons6, R.raw.gif_cartoons7, R.raw.gif_cartoons8, R.raw.gif_cartoons9,
            R.raw.gif_cartoons10, R.raw.gif_cartoons11, R.raw.gif_cartoons12, R.raw.gif_cartoons13, R.raw.gif_cartoons14,
            R.raw.gif_cartoons15, R.raw.gif_cartoons16, R.raw.gif_cartoons17, R.raw.gif_cartoons18));


    /**
     * Built when the activity is constructed; Gif_animata's touch listener feeds it every event so
     * onFling can detect swipes.
     */
    final GestureDetector gdt = new GestureDetector(new GestureListener());


    /**
     * Parallel lists: the style code at index i in options is labelled by optionTexts at index i,
     * and ListAdapter relies on both having the same length.
     */
    private List<Integer> options;
    private List<String> optionTexts;

    private CheckBox shouldAnimateCheckBox;
    private EditText animationDurationEditText;

    private Styler styler;

    /**
     * Row view last clicked or adjusted in the style list; the saturation bar clears its
     * background when another row was last active.
     */
    private View lastActiveView;
    private SeekBar saturationBar;
    private SeekBar brightnessBar, contrastBar;

    /**
     * Binds all views, decides ad visibility, loads the saved photo into the three image views,
     * wires the styling controls, GIF category buttons, panels, share buttons and joysticks, and
     * starts the first GIF preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise Android throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.parseColor("#ffff5a5a"));
        // The default category must be set before the initial preview further down, which reads
        // images.get(0).
        images = amore;
        getSupportActionBar().hide();
        GifButton = (ImageButton) findViewById(R.id.Gif_Button);
        InvioGif = (Button) findViewById(R.id.invio_congif);
        Invia_immagine = (Button) findViewById(R.id.invio_coneffetto);
        image = (ImageView) findViewById(R.id.image);
        image2 = (ImageView) findViewById(R.id.image2);
        imageOriginal = (ImageView) findViewById(R.id.image_original);
        Testo_originale = (TextView) findViewById(R.id.testo_orig);
        list = (ListView) findViewById(R.id.list);

        initOptions();


        list.setAdapter(new ListAdapter());

        Gif_animata = (ImageView) findViewById(R.id.Gif_animata);
        Layout_Gif = (RelativeLayout) findViewById(R.id.Layout_Gif);

        GifImage = (ImageView) findViewById(R.id.imageView_Gif);
        GifImage.setVisibility(View.GONE);

        Button_close_gif = (ImageView) findViewById(R.id.Button_Close_Gif);
        Button_close_Joy = (ImageView) findViewById(R.id.close_jpystick);
        PannelloGif = (RelativeLayout) findViewById(R.id.PannelloGifAnimate);
        PannelloGif.setVisibility(View.GONE);


        Button_Accetta_gif = (ImageView) findViewById(R.id.Button_Accetta);
        Pannello_Joystick_gif = (RelativeLayout) findViewById(R.id.Pannello_Joy_Gif);


        joystick1 = (Joystick) findViewById(R.id.joystick_Gif1);
        joystick2 = (Joystick) findViewById(R.id.joystick_Gif2);
        joystick3 = (Joystick) findViewById(R.id.joystick_Gif3);


        Gif_precedente = (ImageView) findViewById(R.id.gif_precedente);
        Share_button = (ImageView) findViewById(R.id.button_share1);
        Precedente_Pannello = (RelativeLayout) findViewById(R.id.gif_prec_pannello);

        But_amore = (ImageButton) findViewById(R.id.amore_gif);
        But_cartoons = (ImageButton) findViewById(R.id.cartoons_gif);
        But_inverno = (ImageButton) findViewById(R.id.inverno_gif);
        But_anim = (ImageButton) findViewById(R.id.animali_gif);
        But_divert = (ImageButton) findViewById(R.id.divertenti_gif);
        But_corpo = (ImageButton) findViewById(R.id.corpo_gif);
        But_personaliz = (ImageButton) findViewById(R.id.personalizzato_gif);

        Gruppo_velocita = (RadioGroup) findViewById(R.id.velocita_group);
        Velocita1 = (RadioButton) findViewById(R.id.radioButton1X);
        Velocita2 = (RadioButton) findViewById(R.id.radioButton2X);
        Velocita5 = (RadioButton) findViewById(R.id.radioButton5X);

        // Ads are loaded and shown unless the stored PUBBLICITA value is exactly "YES", in which
        // case the ad view is hidden and no request is made.
        String PUBBLICITA = writefile.read("PUBBLICITA", this);

        AdView adview = (AdView) findViewById(R.id.view01);
        if (!PUBBLICITA.equals("YES")) {
            adview.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("3AAD3572054E8D227D96A5D99FBDA672")
                    .build();
            adview.loadAd(adRequest);
        } else {
            adview.setVisibility(View.GONE);
        }


        // mkdir creates only the last directory level. The Love_Fun folder is needed by every file
        // written later (temp files, pittura.gif, animgif.gif, musica.mp3).
        File imageFileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Love_Fun/");
        if (!imageFileFolder.exists()) {
            imageFileFolder.mkdir();

        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Log.d("Density", String.valueOf(metrics.density));
        // Screen density, e.g. 3.0 on an xxhdpi screen, is stored so the bundled-GIF export can
        // scale frames by it.
        Costante_moltiplicativa_Zoom_Gif = metrics.density;


        filepath = Environment.getExternalStorageDirectory();

        File myDir = new File(filepath.getAbsolutePath() + "/Love_Fun/");
        // The photo to edit is read from this file. If it is missing, the stream constructor
        // throws FileNotFoundException, which the catch below absorbs, and all three views receive
        // a null bitmap.
        File file3 = new File(myDir, "temp_file.png");

        //Visualizzabile animazione precedente
        File file2 = new File(filepath.getAbsolutePath() + "/Love_Fun/animgif.gif");

        // A GIF exported in an earlier session is played in the "previous" panel; otherwise the
        // panel is hidden.
        if (file2.exists()) {
            Precedente_Pannello.setVisibility(View.VISIBLE);
            try {
                Avvia_animazione_File(Gif_precedente, filepath.getAbsolutePath() + "/Love_Fun/animgif.gif",0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Precedente_Pannello.setVisibility(View.GONE);
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options0 = new BitmapFactory.Options();
        // ARGB_8888 keeps full colour and alpha so the Styler and later PNG/GIF encoding work on
        // 32-bit pixels.
        options0.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            FileInputStream ins = new FileInputStream(file3);
            bitmap = BitmapFactory.decodeStream(ins, null, options0);
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageOriginal.setImageBitmap(bitmap);
        // image and imageOriginal keep the unstyled photo, and image2 is the one the Styler
        // changes. imageOriginal starts hidden and is shown only while image2 is pressed.
        image.setImageBitmap(bitmap);
        image2.setImageBitmap(bitmap);
        imageOriginal.setVisibility(View.GONE);
        Testo_originale.setVisibility(View.GONE);



        // The Styler is bound to image2 with a white background and a 500 ms transition; every
        // style, brightness, contrast and saturation change goes through it.
        styler = new Styler.Builder(image2, Color.WHITE).enableAnimation(500).build();




        shouldAnimateCheckBox = (CheckBox) findViewById(R.id.animation_checkbox);

        animationDurationEditText = (EditText) findViewById(R.id.duration_edittext);


        // Unchecking writes "0" into the duration field, which fires the text watcher with 0, and
        // then turns animation off. Checking re-enables the field and applies the duration it
        // holds.
        shouldAnimateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    animationDurationEditText.setText("0");
                    animationDurationEditText.setEnabled(false);
                    animationDurationEditText.setTextColor(Color.GRAY);
                } else {
                    animationDurationEditText.setEnabled(true);
                    animationDurationEditText.setTextColor(Color.BLACK);
                }

                if (isChecked) {
                    long dur = Long.parseLong(animationDurationEditText.getText().toString());
                    styler.enableAnimation(dur);
                } else {
                    styler.disableAnimation();
                }
            }
        });

        animationDurationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is not a number, such as an empty field while typing, is caught here
                // and the previous duration stays in effect.
                try {
                    long dur = Long.parseLong(s.toString());
                    styler.enableAnimation(dur);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        brightnessBar = (SeekBar) findViewById(R.id.seekbar_brightness);
        contrastBar = (SeekBar) findViewById(R.id.seekbar_contrast);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The bar is offset by 255, so progress 255 means brightness 0 and, for
                    // example, progress 300 gives +45; the normalize row resets the bar to 255.
                    styler.setBrightness(progress - 255).updateStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is divided by 100, so 100 means contrast 1.0 and 150 means 1.5;
                    // only changes made by the user are applied, not those set by code.
                    styler.setContrast(progress / 100f).updateStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });




        //Eventi click per i bottoni Gif corrispondenti Categorie
        But_personaliz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

// The custom button plays lovefun.gif in both views and sets Indice to the 5000 marker. If the
// file does not exist, it falls back to clicking the love category.
File myfile= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love_Fun/lovefun.gif");
                if (myfile.exists()) {
                    Indice = 5000;
                    try {
                        Avvia_animazione_File(Gif_animata, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love_Fun/lovefun.gif", 0);
                        Avvia_animazione_File(GifImage, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love_Fun/lovefun.gif", 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{

                    But_amore.performClick();

                }

            }
        });


        // Each category button resets Indice to 0, points images at its list, and restarts the
        // first GIF both in Gif_animata (the swipe area) and in GifImage (the preview over the
        // photo).
        But_amore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Indice = 0;
                images = amore;
                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        But_anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Indice = 0;
                images = Animali;
                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        But_cartoons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Indice = 0;
                images = Cartoons;

                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        But_corpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Indice = 0;
                images = Parti_corpo;

                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


        But_divert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Indice = 0;
                images = Divertenti;

                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        But_inverno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Indice = 0;
                images = Natale_inverno;

                try {
                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Initial preview of the first GIF of the default category in the swipe area only;
        // GifImage stays hidden until the GIF panel opens.
        try {
            Avvia_animazione(Gif_animata, images.get(Indice), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Gif_animata.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Returning true consumes ACTION_DOWN so the view keeps receiving the rest of the
                // gesture, which the detector needs to report a fling.
                gdt.onTouchEvent(event);
                return true;
            }
        });

        Share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-shares the last exported animgif.gif without encoding again.
                shareGif(new File(filepath + "/Love_Fun/animgif.gif"));
            }
        });

        GifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the GIF panel swaps the photo send button for the GIF send button,
                // restarts from index 0 of the current list, and shows the overlay preview.
                GifZone = true;
                Indice = 0;
                InvioGif.setVisibility(View.VISIBLE);
                Invia_immagine.setVisibility(View.GONE);
                PannelloGif.setAnimation(animazioni.setLayoutAnim_destrasinistra_visibile(PannelloGif, Effect_Class.this));
                GifImage.setVisibility(View.VISIBLE);


                // The custom category is enabled only when lovefun.gif exists on storage.
                File myfile= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love_Fun/lovefun.gif");
                if (myfile.exists()) {
                    But_personaliz.setEnabled(true);
                }else{
                    But_personaliz.setEnabled(false);
                }

                try {

                    Avvia_animazione(Gif_animata, images.get(Indice), 0);
                    Avvia_animazione(GifImage, images.get(Indice), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        Button_close_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the GIF panel returns to photo mode: GifZone off, the image send button
                // back, and the overlay preview hidden.
                GifZone = false;
                InvioGif.setVisibility(View.GONE);
                Invia_immagine.setVisibility(View.VISIBLE);
                PannelloGif.setAnimation(animazioni.setLayoutAnim_destrasinistra_non_visibile(PannelloGif, Effect_Class.this));
                GifImage.setVisibility(View.GONE);
            }
        });

        // Leaves the joystick panel and resets the preview and all joystick state to the identity
        // transform (no offset, zoom 1, rotation 0), so the next export is untransformed unless
        // the joysticks are moved again.
        Button_close_Joy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifZone=true;
                InvioGif.setVisibility(View.VISIBLE);
                Invia_immagine.setVisibility(View.GONE);
                PannelloGif.setAnimation(animazioni.setLayoutAnim_destrasinistra_visibile(PannelloGif,Effect_Class.this));
                Pannello_Joystick_gif.setAnimation(animazioni.setLayoutAnim_su_giu(Pannello_Joystick_gif,Effect_Class.this));

                GifImage.setScaleType(ImageView.ScaleType.CENTER);
                GifImage.setScaleX(1f);
                GifImage.setScaleY(1f);
                GifImage.setRotation(0);
                GifImage.setX(0);
                GifImage.setY(0);

                offset3=0;
                offset2=0;
                ruota_joy=0;
                zoom_joy=1;
                joyAttivoX=0;
                joyAttivoY=0;
            }
        });
        // Accepting keeps the current joystick transform and hides the panels. The speed choice is
        // shown only for the custom GIF, and the previous export, if any, is replayed.
        Button_Accetta_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifZone=true;
                InvioGif.setVisibility(View.VISIBLE);
                Invia_immagine.setVisibility(View.GONE);
                PannelloGif.setAnimation(animazioni
                        .setLayoutAnim_destrasinistra_non_visibile(PannelloGif,Effect_Class.this));
                Pannello_Joystick_gif.setAnimation(animazioni
                        .setLayoutAnim_giu_su(Pannello_Joystick_gif,Effect_Class.this));

                if (Indice==5000){
                    Gruppo_velocita.setVisibility(View.VISIBLE);
                }else{
                    Gruppo_velocita.setVisibility(View.GONE);
                }

                File file2 = new File(filepath.getAbsolutePath() + "/Love_Fun/animgif.gif");
                if (file2.exists()) {
                    Precedente_Pannello.setVisibility(View.VISIBLE);
                    try {
                        Avvia_animazione_File(Gif_precedente, filepath.getAbsolutePath() + "/Love_Fun/animgif.gif",0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Precedente_Pannello.setVisibility(View.GONE);
                }
            }
        });


        // Saves the styled image2 as temp_file_1.png, shares it through a chooser, then closes the
        // activity; any failure along the way only shows an error toast.
        Invia_immagine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File myDir0 = Environment.getExternalStorageDirectory();
                    File myDir = new File(myDir0.getAbsolutePath() + "/Love_Fun/");
                    shareIntent.setType("image/jpeg");
                    File file3 = new File(myDir, "temp_file_1.png");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    // The drawing cache holds what image2 currently displays, including the
                    // applied style, so the shared file matches the screen.
                    image2.buildDrawingCache();
                    Bitmap bmap = image2.getDrawingCache();
                    FileOutputStream fos = new FileOutputStream(file3);
                    bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // From API 24 the file is passed through the package's FileProvider authority;
                    // older versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                Effect_Class.this,
                                "solteNex.andcom.provider",
                                file3));

                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file3));
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "❤Love&Fun Messenger❤");
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                    finish();
                } catch (Exception exc) {
                    Toast.makeText(Effect_Class.this, R.string.Errore_condivisione, Toast.LENGTH_LONG).show();
                }
            }
        });

        image2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing image2 shows the unstyled original with its label, and lifting hides
                // them, giving a before/after comparison.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imageOriginal.setVisibility(View.GONE);
                    Testo_originale.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imageOriginal.setVisibility(View.VISIBLE);
                    Testo_originale.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


        // Builds the animated GIF. The styled photo is captured on the UI thread, a progress
        // dialog suited to the source is shown, and the frame work runs on a new thread.
        InvioGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The capture happens before the thread starts, because the drawing cache belongs
                // to the view and is read on the UI thread.
                image2.buildDrawingCache();
                final Bitmap bmap = image2.getDrawingCache();

                    // A bundled GIF is first copied from raw resources to pittura.gif, since the
                    // decoder reads from a file path.
                    if (Indice != 5000) {
                        Raw_to_File(images.get(Indice), "Love_Fun", "pittura.gif");
                        dialog11 = new DialogCustom(Effect_Class.this);



                        dialog11.setCancelable(false);
                        dialog11.show();

                    } else {

                        progressDialog = new ProgressDialog(Effect_Class.this);
                        progressDialog.setMessage(getString(R.string.Aspetta));
                        progressDialog.setTitle(getString(R.string.creazionegif));
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                    }

                    // Decoding and encoding run off the UI thread. Each Gif_to_Frames ends by
                    // calling shareGif once the GIF is written, which posts its own UI work.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                final File myDir0 = Environment.getExternalStorageDirectory();

                                // The bundled path decodes pittura.gif and takes frame count and
                                // per-frame delays from the resource id; the custom path decodes
                                // lovefun.gif and uses the chosen speed.
                                if (Indice != 5000) {
                                    Gif_to_Frames(images.get(Indice), bmap , myDir0.getAbsolutePath() + "/Love_Fun/pittura.gif", "Love_Fun", "pitturaframe");
                                } else {
                                    Gif_to_Frames(myDir0.getAbsolutePath() + "/Love_Fun/pittura.gif", bmap , myDir0.getAbsolutePath() + "/Love_Fun/lovefun.gif", "Love_Fun", "pitturaframe");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (Indice != 5000) {
                                    dialog11.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                }
                            }

                        }
                    }).start();

            }
        });




        joystick1.setJoystickListener(new JoystickListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void onDrag(float degrees, float offset) {

                // Each drag step moves the overlay by offset*10 pixels along the joystick angle,
                // with Y negated because screen Y grows downward. For example, degrees 0 and
                // offset 0.5 add 5 to X and leave Y unchanged.
                joyAttivoX=joyAttivoX + (float)( offset*(Math.cos(degrees * Math.PI / 180))*10);
                joyAttivoY=joyAttivoY + -(float)( offset*(Math.sin(degrees * Math.PI / 180))*10);
                GifImage.setScaleType(ImageView.ScaleType.MATRIX);
                GifImage.setX(joyAttivoX);
                GifImage.setY(joyAttivoY);

            }

            @Override
            public void onUp() {

            }
        });

        joystick2.setJoystickListener(new JoystickListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void onDrag(float degrees, float offset) {
                offset2=offset;

                // Only an angle of exactly 90 zooms in; any other angle zooms out. For example,
                // offset 0.6 changes zoom by 0.02 per drag event, and the result is clamped to
                // 0.1..4, or 0.1..8 for the custom GIF.
                if (degrees==90){
                    zoom_joy=zoom_joy + (offset2/30);
                    if (Indice != 5000) {
                        if (zoom_joy >= 4) {
                            zoom_joy = 4;
                        }
                    }else{
                        if (zoom_joy >= 8) {
                            zoom_joy = 8;
                        }
                    }
                }else {
                    zoom_joy = zoom_joy - (offset2/30);
                    if (zoom_joy <= 0.1f) {
                        zoom_joy = 0.1f;
                    }
                }

                GifImage.setScaleType(ImageView.ScaleType.MATRIX);
                GifImage.setScaleX(zoom_joy);
                GifImage.setScaleY(zoom_joy);

            }

            @Override
            public void onUp() {

            }
        });
        joystick3.setJoystickListener(new JoystickListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void onDrag(float degrees, float offset) {
                offset3=offset;
                Log.d("X:Y", String.valueOf(joyAttivoX) + ":" + String.valueOf(joyAttivoY));

                // Only an angle of exactly 0 rotates in the positive direction; any other angle
                // rotates the other way. Each event adds or subtracts half the offset, so offset 1
                // turns 0.5 degrees, clamped to -30..30.
                if (Math.abs(degrees)==0){
                    ruota_joy=ruota_joy + (offset3/2);
                    if (ruota_joy >= 30) {
                        ruota_joy = 30;
                    }
                }else {
                    ruota_joy = ruota_joy - (offset3/2);
                    if (ruota_joy <= -30) {
                        ruota_joy = -30;
                    }
                }


                GifImage.setScaleType(ImageView.ScaleType.MATRIX);
                GifImage.setRotation(ruota_joy);

            }

            @Override
            public void onUp() {

            }
        });



    }


 private ListView list;
    /**
     * Fills the parallel code and label lists for the style list. Codes 1..9 are style modes and
     * code 0 is the saturation row; the order here is the order on screen.
     */
    public void initOptions() {
        options = new ArrayList<Integer>();
        optionTexts = new ArrayList<String>();
        options.add(1);
        optionTexts.add(getString(R.string.greyscale));
        options.add(2);
        optionTexts.add(getString(R.string.invert));
        options.add(3);
        optionTexts.add("RGB to BGR");
        options.add(4);
        optionTexts.add(getString(R.string.sepia));
        options.add(5);
        optionTexts.add(getString(R.string.blackwhite));
        options.add(6);
        optionTexts.add(getString(R.string.bright));
        options.add(7);
        optionTexts.add(getString(R.string.vintage));
        options.add(8);
        optionTexts.add(getString(R.string.kodachrome));
        options.add(9);
        optionTexts.add(getString(R.string.technicolor));
        options.add(0);
        optionTexts.add(getString(R.string.saturation));
    }

    /**
     * Adapter for the style list: one row per option plus a final normalize row that clears all
     * styling.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row beyond the options is the normalize entry.
            return options.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position >= options.size()) {
                // The normalize row reports 100 as its item, a value that is not among the option
                // codes.
                return 100;
            } else {
                return options.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so each row's click and seek listeners close
            // over that row's own result and title views.
            final View result = getLayoutInflater().inflate(R.layout.option_item, null);
            // A row starts highlighted when its code matches the Styler's current mode, or, for
            // the normalize row, when the mode is -1.
            if (position < options.size() && styler.getMode() == options.get(position) ||
                    position >= options.size() && styler.getMode() == -1) {
                result.setBackgroundColor(Color.WHITE);
                lastActiveView = result;
            }

            final TextView title = (TextView) result.findViewById(R.id.text);
            if (position >= options.size()) {
                title.setText(getString(R.string.normalize));
            } else {
                title.setText(optionTexts.get(position));

                // option 0 is the saturation entry, which carries its own seek bar
                if (options.get(position) == 0) {
                    // The field keeps the bar of the most recently built saturation row, which
                    // other rows reset to 100 when they are clicked.
                    saturationBar = (SeekBar) result.findViewById(R.id.seekbar_saturation);
                    saturationBar.setVisibility(View.VISIBLE);
                    // Saturation is stored as a factor and the bar shows it times 100, so 1.0
                    // appears as 100.
                    saturationBar.setProgress((int) (styler.getSaturation() * 100));
                    saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                styler.setSaturation(progress / 100f).updateStyle();
                                // Moving the saturation bar makes its row the active one,
                                // resetting the previous active row's background to white.
                                if (lastActiveView != result) {
                                    if (lastActiveView != null) {
                                        lastActiveView.setBackgroundColor(Color.WHITE);
                                    }
                                    lastActiveView = result;
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            }
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row flashes red and turns back to white after the one-second
                    // timer finishes; the timer ticks do nothing.
                    result.setBackgroundColor(Color.RED);
                    new CountDownTimer(1000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            result.setBackgroundColor(Color.WHITE);
                        }
                    }.start();

                    // The normalize row also resets the brightness and contrast bars to their
                    // neutral positions (255 and 100) and applies brightness 0 and contrast 1.
                    if (title.getText().toString().equals(getString(R.string.normalize))) {
                        contrastBar.setProgress(100);
                        brightnessBar.setProgress(255);
                        styler.setBrightness(0).updateStyle();
                        styler.setContrast(1).updateStyle();
                    }

                    // The normalize row clears the style entirely; any other row switches the
                    // Styler mode. Choosing a style other than saturation resets the saturation
                    // bar to 100.
                    if (position >= options.size()) {
                        styler.clearStyle();
                        if (saturationBar != null) {
                            saturationBar.setProgress(100);
                        }
                    } else {
                        styler.setMode(options.get(position)).updateStyle();
                        if (saturationBar != null && options.get(position) != 0) {
                            saturationBar.setProgress(100);
                        }
                    }
                    lastActiveView = v;
                }
            });

            return result;
        }

    }



    private Bitmap toBitmap(int drawableRes) {
        // Works only for resources that load as BitmapDrawable; the cast throws otherwise.
        return ((BitmapDrawable) getResources().getDrawable(drawableRes)).getBitmap();
    }

    /**
     * Exports a bundled GIF. It decodes frames from Source_Path, while the resource id supplies
     * the frame count and the per-frame delays. Each frame is rotated and scaled, drawn at the
     * joystick offset over bmap, watermarked, and encoded into animgif.gif; the result is then
     * shared.
     */
    public void Gif_to_Frames(final int resource, final Bitmap bmap,String Source_Path, String directory, String namefile) throws FileNotFoundException {
        GifFileDecoder decoder = new GifFileDecoder(new File(Source_Path));

        try {

            GifEncoder gifEncoder = new GifEncoder();
            // The output size is that of the captured photo. Every encoded frame comes out of
            // overlay with the photo as base, so its size always matches.
            gifEncoder.init(bmap.getWidth(), bmap.getHeight(), filepath +"/Love_Fun/animgif.gif", GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            dialog11.show();
            decoder.start();

            // One bitmap sized to the decoded GIF is reused for every frame, and each readFrame
            // result is copied over it.
            Bitmap bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
            Frames =Numero_frames(resource);

            // The static progress circle of DialogCustom counts up from 0 to Frames as frames are
            // encoded.
            DialogCustom.mCircleView.setMaxValue(Frames);
            DialogCustom.mCircleView.setValue(0);
            DialogCustom.mCircleView.spin();

            int frameIndex = 0;
            // The watermark is decoded once and centred on every frame by the two-argument
            // overlay.
            Bitmap filigrana = BitmapFactory.decodeResource(getResources(), R.drawable.filigrana);
            while (decoder.hasFrame()) {
                int[] frame = decoder.readFrame();
                if (frame == null) {
                    break;
                }
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(frame));

                // Every frame is written to the same pitturaframe0.png, so after the loop that
                // file holds the last frame.
                saveBitmap(bitmap, filepath.getAbsolutePath()+"/" + directory + "/" + namefile + String.valueOf(0) + ".png");

                // Here the zoom is multiplied by display density (set in onCreate). For example,
                // zoom_joy 1.5 on a density 3.0 screen scales frames by 4.5. The custom-file path
                // uses zoom_joy alone.
                Bitmap Pittura_Over = overlay(bmap, rotateBitmapZoom(bitmap,ruota_joy,zoom_joy*Costante_moltiplicativa_Zoom_Gif), joyAttivoX, joyAttivoY);

                // Each frame keeps the delay it has in the source resource, so the export plays at
                // the source speed.
                gifEncoder.encodeFrame(overlay(Pittura_Over,filigrana), Get_Delay_Frame(resource, frameIndex));

                frameIndex++;

                // Encoding stops once the resource's frame count is reached. For a 12-frame GIF,
                // frameIndex becomes 12 after the twelfth frame and the loop breaks.
                if (frameIndex < Frames) {

                    DialogCustom.mCircleView.setValue(frameIndex);
                } else {
                    break;
                }

            }

            // Closing the encoder finishes the GIF file, which has to happen before shareGif reads
            // and shares it.
            gifEncoder.close();
            dialog11.dismiss();
            File file2 = new File(filepath + "/Love_Fun/animgif.gif");
            shareGif(file2);
        } catch (IOException e) {
            e.printStackTrace();
            dialog11.dismiss();
        } finally {

            // The decoder is stopped on every path, including after an IOException.
            decoder.stop();
        }

    }
    /**
     * Exports the custom GIF. Frames decoded from Source_Path are transformed like the bundled
     * path but without the density factor, limited to MaxConta frames, and every frame gets the
     * same delay chosen with the speed radio buttons.
     */
    public void Gif_to_Frames(String resourceGifFile, final Bitmap bmap,String Source_Path, String directory, String namefile) throws FileNotFoundException {

            GifFileDecoder decoder = new GifFileDecoder(new File(Source_Path));

            try {

                GifEncoder gifEncoder = new GifEncoder();
                gifEncoder.init(bmap.getWidth(), bmap.getHeight(), filepath + "/Love_Fun/animgif.gif", GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

                decoder.start();

                Bitmap bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
                 // Reset before each export so the counter and the progress text start from zero.
                 conta = -1;




                Bitmap filigrana = BitmapFactory.decodeResource(getResources(), R.drawable.filigrana);
                // conta takes the values 0..MaxConta. The check after readFrame breaks at conta ==
                // MaxConta, so at most 150 frames are encoded (conta 0..149).
                while (decoder.hasFrame() && conta < MaxConta) {
                    conta++;
                    if (decoder.hasFrame() == false) {
                        break;
                    }
                    int[] frame = decoder.readFrame();
                    if (frame == null || MaxConta <= conta) {
                        break;
                    }
                    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(frame));

                    // Same single scratch file as the bundled path, overwritten on each frame.
                    saveBitmap(bitmap, filepath.getAbsolutePath()+"/" + directory + "/" + namefile + String.valueOf(0) + ".png");

                    Bitmap Pittura_Over = overlay(bmap, rotateBitmapZoom(bitmap,ruota_joy,zoom_joy), joyAttivoX, joyAttivoY);

                    // 200, 100 and 40 are the fixed frame delays for the 1x, 2x and 5x options.
                    // The checks run in order, so the last checked button wins, and 200 stays when
                    // none is checked.
                    Integer velocita=200;
                    if (Velocita1.isChecked()){velocita=200;}
                    if (Velocita2.isChecked()){velocita=100;}
                    if (Velocita5.isChecked()){velocita=40;}

                    // The message is posted to the UI thread; since it reads the shared conta when
                    // it runs, it may show a later count than the frame being encoded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage(getString(R.string.Aspetta)+ " "+ conta+"/"+MaxConta);

                        }
                    });

                    Log.d("CONTA", String.valueOf(conta));
                    gifEncoder.encodeFrame(overlay(Pittura_Over,filigrana), velocita);
                }
                // The custom path dismisses its own ProgressDialog rather than the DialogCustom
                // used for bundled GIFs.
                gifEncoder.close();
                progressDialog.dismiss();
                File file2 = new File(filepath + "/Love_Fun/animgif.gif");
                shareGif(file2);
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {

                decoder.stop();
            }

    }


    /**
     * Writes bmp as a lossless PNG to filename; a null bitmap writes nothing. Errors are printed,
     * and the stream is closed in the finally block whether or not compression succeeded.
     */
    private void saveBitmap(Bitmap bmp, String filename) {
        if (null != bmp) {
            FileOutputStream file = null;
            try {
                try {
                    file = new FileOutputStream(filename);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (null != file) {
                        file.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each frame or duration query builds a fresh drawable, stores it in gib and pauses it before
     * reading, so nothing plays while the metadata is read.
     */
    public int Numero_frames(int resource) throws IOException {
         gib = new GifDrawable(this.getResources(), resource);
        gib.pause();

        return gib.getNumberOfFrames();

    }
    /**
     * Same frame count query for a GIF file path instead of a raw resource.
     */
    public int Numero_frames(String path) throws IOException {
         gib = new GifDrawable(path);
        gib.pause();

        return gib.getNumberOfFrames();

    }

    /**
     * Returns the total animation duration of the resource as reported by the drawable.
     */
    public int Get_Delay_Animazione(int resource) throws IOException {
         gib = new GifDrawable(this.getResources(), resource);
        gib.pause();

        return gib.getDuration();

    }

    /**
     * Called once per encoded frame, so each call decodes the resource anew to read a single
     * frame's delay.
     */
    public int Get_Delay_Frame(int resource, int index) throws IOException {
        gib = new GifDrawable(this.getResources(), resource);
        gib.pause();

        return gib.getFrameDuration(index);
    }


    /**
     * Returns a new bitmap sized to bmp1: bmp1 is drawn as is and bmp2 is centred on it. For
     * example, a 200x100 bmp2 on a 1080x1920 bmp1 lands with its top-left corner at (440, 910).
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();
        int bmp2Width = bmp2.getWidth();
        int bmp2Height = bmp2.getHeight();

        Bitmap outimg = Bitmap.createBitmap(bmp1Width, bmp1Height, bmp1.getConfig());
        Canvas canvas = new Canvas(outimg);

        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, bmp1Width * 0.5f - bmp2Width * 0.5f, bmp1Height * 0.5f - bmp2Height * 0.5f, null);

        return outimg;
    }

    /**
     * Same as the centred overlay, but bmp2 is shifted from centre by (X, Y). For example, with
     * the sizes above and X = 50, Y = -20, the top-left corner is at (490, 890).
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2, float X, float Y) {

        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();
        int bmp2Width = bmp2.getWidth();
        int bmp2Height = bmp2.getHeight();

        Bitmap outimg = Bitmap.createBitmap(bmp1Width, bmp1Height, bmp1.getConfig());
        Canvas canvas = new Canvas(outimg);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, X + bmp1Width * 0.5f - bmp2Width * 0.5f, Y + bmp1Height * 0.5f - bmp2Height * 0.5f, null);

        return outimg;
    }

    /**
     * Factor applied to joystick zoom for bundled GIF export; it stays 1 until onCreate replaces
     * it with the screen density.
     */
    public  float Costante_moltiplicativa_Zoom_Gif= 1;

    /**
     * Scales source around its centre, then rotates by angle degrees. createBitmap sizes the
     * result to the transformed bounds, so a 100x100 frame at scale 2 and angle 0 becomes 200x200,
     * and rotation enlarges the box further.
     */
    public Bitmap rotateBitmapZoom(Bitmap source, float angle, float scale){

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, source.getWidth()/2, source.getHeight()/2);

        matrix.postRotate(angle);
        return  Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Turns horizontal flings on Gif_animata into previous or next GIF within the current
     * category; vertical flings are ignored.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Finger moved right-to-left: step back. Going from index 0 wraps to the last entry,
            // so in the 12-item love list Indice goes from 0 to 11.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Swiping is ignored for the custom GIF, while the GIF panel is closed, and while
                // the joystick panel is shown, so the GIF cannot change during positioning.
                if (Indice != 5000 && GifZone == true && Pannello_Joystick_gif.getVisibility() != View.VISIBLE) {
                    Indice--;
                    Layout_Gif.setAnimation(animazioni.setLayoutAnim_destrasinistra_visibile(Layout_Gif, Effect_Class.this));
                    if (Indice < 0) {
                        Indice = images.size()-1;
                    }

                    try {
                        Avvia_animazione(Gif_animata, images.get(Indice), 0);
                        Avvia_animazione(GifImage, images.get(Indice), 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (Indice != 5000 && GifZone == true && Pannello_Joystick_gif.getVisibility() != View.VISIBLE) {
                    Indice++;
                    Layout_Gif.setAnimation(animazioni.setLayoutAnim_sinistradestra_visibile(Layout_Gif,Effect_Class.this));
                    // Finger moved left-to-right: step forward, wrapping from the last entry back
                    // to 0.
                    if (Indice > images.size()-1){
                        Indice = 0;
                    }

                    try {
                        Avvia_animazione(Gif_animata, images.get(Indice), 0);
                        Avvia_animazione(GifImage, images.get(Indice), 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }
            return false;
        }
    }
    /**
     * Copies a raw resource in 1 KB chunks to Directory/file_name under external storage. It
     * returns true only when the whole copy completed; an IOException is swallowed and yields
     * false.
     */
    public boolean Raw_to_File(int Risorsa, String Directory, String file_name) {
        boolean res = false;
        File myDir0 = Environment.getExternalStorageDirectory();
        try {
            File file3= new File(myDir0.getAbsolutePath() + "/" + Directory);
            // mkdir creates only Directory itself; its parent is the external storage root.
            if (!file3.exists()) {
                file3.mkdir();
            }
            InputStream ins = getApplicationContext().getResources().openRawResource(
                    Risorsa);

            byte[] buffer = new byte[1024];
            int count;

            FileOutputStream fos = new FileOutputStream(new File(myDir0.getAbsolutePath() + "/" + Directory+"/"+file_name));

            while ((count = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }

            fos.close();
            ins.close();
            res = true;

        } catch (IOException e) {
        }
        return res;
    }

    /**
     * Plays a raw GIF resource in anim from its first frame. The new drawable also becomes gib; a
     * loop count of 0 makes it repeat without end.
     */
    public void Avvia_animazione(ImageView anim, int resource, int ripetizioni) throws IOException {

         gib = new GifDrawable(this.getResources(), resource);
        gib.pause();
        anim.setImageDrawable(gib);
        gib.seekTo(0);
        gib.setLoopCount(ripetizioni);
        gib.start();
        // Polls gib every 100 ms for up to 5 s and stops polling early once it is no longer
        // playing; it does not change the animation.
        new CountDownTimer(5000, 100) {
            public void onTick(long millisUntilFinished) {
                if (gib.isPlaying() == false) {
                    cancel();
                }
            }

            public void onFinish() {
                cancel();
            }
        }.start();

    }

    /**
     * Same as Avvia_animazione, but loads the GIF from a file path, as used for lovefun.gif and
     * the exported animgif.gif.
     */
    public void Avvia_animazione_File(final ImageView anim, String Path, int ripetizioni) throws IOException {

             gib = new GifDrawable(Path);
            gib.pause();
            anim.setImageDrawable(gib);
            gib.seekTo(0);
            gib.setLoopCount(ripetizioni);
            gib.start();
            new CountDownTimer(5000, 100) {
                public void onTick(long millisUntilFinished) {
                    if (gib.isPlaying() == false) {
                        cancel();
                    }
                }

                public void onFinish() {
                    cancel();
                }
            }.start();

        }


    /**
     * May be called from the encoding thread. UI work (showing the previous-GIF panel, replaying
     * animgif.gif and a three-second wait dialog) is posted to the UI thread, while the share
     * intent is built and started on the calling thread.
     */
    private void shareGif(File filePath) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Precedente_Pannello.setVisibility(View.VISIBLE);
                try {
                    Avvia_animazione_File(Gif_precedente, filepath.getAbsolutePath() + "/Love_Fun/animgif.gif",0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The wait dialog cannot be cancelled by the user and is dismissed when the
                // three-second timer finishes.
                final ProgressDialog dialog1 = ProgressDialog.show(Effect_Class.this, getString(R.string.Aspetta), "");
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                dialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog1.show();
                new CountDownTimer(3000, 100) {
                    public void onTick(long millisUntilFinished) {


                    }

                    public void onFinish() {
                        dialog1.dismiss();



                    }
                }.start();


            }
        });


        // The same caption is put into the text, subject and title extras so different target apps
        // can pick it up.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // From API 24 the stream is passed as a FileProvider URI. The authority string must match
        // the provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    this,
                    "solteNex.andcom.provider",
                    filePath));

        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, "❤Love&Fun Messenger❤");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "❤Love&Fun Messenger❤");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "❤Love&Fun Messenger❤");

        // The chooser is started in a new task, resetting an existing one if needed.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Shares the exported GIF together with a raw audio resource. The audio is first written to
     * musica.mp3, both files become URIs the same way as in shareGif, and any exception cancels
     * the share silently.
     */
    public void condividi_Audio(int Id_audio) {
        try {

            saveRAWAsFile(Id_audio);
            ArrayList<Uri> files = new ArrayList<Uri>();

            String[] filePaths = new String[]{filepath+"/Love_Fun/animgif.gif", filepath+"/Love_Fun/musica.mp3"};
            for (String path : filePaths) {
                File fileIn = new File(path);
                Uri u = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,
                        "solteNex.andcom.provider", fileIn) : Uri.fromFile(fileIn);
                files.add(u);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // The type string combines several MIME families because the two streams have
            // different types.
            shareIntent.setType("image/*,video/*,audio/*,plain/html/text");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "❤Love&Fun Messenger❤");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "❤Love&Fun Messenger❤");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {

        }
    }


    /**
     * Copies a raw resource to Love_Fun/musica.mp3, overwriting any earlier copy. The read buffer
     * is sized from available() and filled by a single read call.
     */
    public boolean saveRAWAsFile(int Risorsa) {
        byte[] buffer = null;
        InputStream fIn = getBaseContext().getResources().openRawResource(
                Risorsa);
        int size = 0;
        try {
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
        }
        String path = filepath+"/Love_Fun/";
        String filename = "musica" + ".mp3";

        boolean exists = true;
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs creates any missing parent directories as well as Love_Fun.
            file.mkdirs();
        }
        FileOutputStream save;
        try {
            save = new FileOutputStream(path + filename);
            save.write(buffer);
            save.flush();
            save.close();
        } catch (IOException e) {
            exists = false;
        }

        // False only when opening or writing the output file failed; a failed read is not
        // reflected in the result.
        return exists;
    }



}
