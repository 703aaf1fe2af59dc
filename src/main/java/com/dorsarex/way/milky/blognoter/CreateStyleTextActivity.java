/*
 * Runs the rich-text note editor. The "page_index" preference decides whether a stored note is
 * loaded or a new one is started. Formatting buttons call RichEditText effects, and save or goPro
 * write the note through MainBase. The plain text and first line go into the note's record, while
 * the styled text is stored as a Bundle marshalled through a Parcel into a blob row of table
 * lacerta. A TextWatcher fills a snapshot list that goBack and goForward walk for undo and redo. A
 * polling thread measures how far a marker view has moved on screen, and a layout listener shifts
 * the cover panel by that amount.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.colormixer.ColorMixerActivity;
import com.commonsware.cwac.richedit.ColorPicker;
import com.commonsware.cwac.richedit.ColorPickerOperation;
import com.commonsware.cwac.richedit.RichEditText;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The activity is also the editor's ColorPicker: RichEditText calls pick, and the chosen colour
 * comes back through onActivityResult.
 */
public class CreateStyleTextActivity extends Activity implements ColorPicker{



    SaveTask saveTasker;
    public int downer;
    public int upper;
    /**
     * Position in the copy buffer, counted from the newest entry. 1 shows the last copied fragment
     * and textCopy.size() shows the oldest; pastemenu and its arrows keep it in that range.
     */
    public int pasteCon;
    /**
     * Selection bounds captured when a popup opens and then moved by its arrow buttons. They are
     * character offsets into the editor text and can end up in either order.
     */
    public int startSelection;
    public int endSelection;
    /**
     * Database helper used for every read and write of note records and bundle rows.
     */
    private MainBase dbHelper;
    /**
     * Static so that the static hideKeyboard can reach the screen; onCreate overwrites it with
     * each new instance.
     */
    private static Activity mActivity;
    EditText editName;
    /**
     * Value of the "page_index" preference. "zero" means a new note filed under the "glav_click"
     * preference, and "999999" means a new note that passes "999999" in its place. Any other value
     * is the numeric id of a stored note to load and update.
     */
    String watch;
    public Thread myThread;
    String dataFlex;
    private GoogleApiClient client;
    /**
     * Set to 1 in onPause and 0 in onResume. While it is 1, the polling thread only sleeps in
     * 5-second steps and takes no measurements.
     */
    public int sleppingThread = 0;
    EditText editUrl;
    EditText ouch;
    /**
     * Time of the last back press in milliseconds. It is static, so it outlives a single instance
     * of the screen.
     */
    private static long back_pressed;
    /**
     * Request codes that tell onActivityResult whether a gallery pick or a crop result has
     * arrived; they differ from each other and from COLOR_REQUEST.
     */
    static final int GALLERY_REQUEST = 1500;
    static final int CROP_REQUEST = 2500;
    /**
     * Selection saved by back and fore before the colour screen opens, and reselected in
     * onActivityResult so the colour lands on the same range.
     */
    Integer start;
    Integer end;
    Drawable left;
    ListView list;



    Integer pop_s;
    Integer pop_e;

    /**
     * Cursor offset taken when the gallery is opened in imagineadd.
     */
    Integer imgStart;

    byte [] byteArray3;
    Parcel p3;
    Bundle bundle3;
    String multiLines;
    int inType;
    TextView indeX;
    int karlos = 0;
    int colorTarget = 0;
    private ListView mDrawerListView;
    private DrawerLayout mDrawerLay;

    LinearLayout urlPanel;
    ImageView getForward;
    ImageView getBack;
    ImageView proverka;
    ByteArrayOutputStream valueStream3;

    LinearLayout second;
    RelativeLayout lads;

    RelativeLayout tops;
    RelativeLayout indexoid;
    RelativeLayout frosa;

    /**
     * Pixels the marker view has moved up since the first sample, computed as first_co minus the
     * current y. The polling thread writes it and the layout listener reads it; it is 0 while the
     * marker sits at its first position.
     */
    int raznica = 0;

    /**
     * first_pro flips to 1 after the first sample, and first_co keeps that sample's y as the
     * baseline. Neither is reset, so the baseline holds for the life of the instance.
     */
    int first_pro = 0;
    int first_co = 0;
    public int holoso = 0;
    ImageView klava;
    /**
     * 1 while typing with the soft keyboard is on, 0 while input is turned off; keyboard toggles
     * it.
     */
    int klavStat = 1;
    int coverHight = 0;
    int sWidth = 1000;

    /**
     * Supplies the month names used by the "MMMM" field of the date stamp built in save and goPro.
     */
    DateFormatSymbols myDateFormatSymbols;
    // буфер скопированных фрагментов текста
    ArrayList<CharSequence> textCopy = new ArrayList<CharSequence>();

    SharedPreferences prefs;

    /**
     * Ends both loops of the polling thread; it is set by onDestroy, or by the thread itself when
     * it leaves its inner loop.
     */
    private boolean stopped = false;


    int taskWork = 0;

    /**
     * Request code for ColorMixerActivity. onActivityResult also requires colorPickerOp to be
     * non-null before it handles this code.
     */
    private static final int COLOR_REQUEST=1337;
    /**
     * Operation passed in by pick. It is kept until the colour result arrives and cleared after
     * that result is reported back.
     */
    ColorPickerOperation colorPickerOp = null;
    RichEditText editor;
    private static final String TAG = "CreateStyleTextActivity";
    String vIcon = "zero";
    static Drawable drawable;
    SpannableString whatNow = new SpannableString("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n15");
    String delimiter = "\n";
    Typeface textTypeface;
    String[] lines;


    WebView style;

    /**
     * Drawer labels. Each index lines up with imageId and with the position checks in onResume;
     * entries 2 and 5 are separators with no action.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки",
            "Разделитель",
            "Справка",
            "Приоритет",
            "Создать запись"
    } ;

    /**
     * Icons for the drawer rows, in the same length and order as web.
     */
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
            R.drawable.k_help,
            R.drawable.k_sort,
            R.drawable.menu_red
    };



    ImageView saveButton;
    public String bundleName;

    // история изменений текста для отмены и повтора
    ArrayList<CharSequence> backFuture = new ArrayList<CharSequence>();
    /**
     * Cursor offset saved with each snapshot in backFuture, index for index.
     */
    ArrayList<Integer> backPosition = new ArrayList<Integer>();
    /**
     * Number of snapshots held; every add and every cut keeps it equal to the size of backFuture.
     */
    int backSize = 0;
    /**
     * Index of the snapshot the editor currently shows; 0 is the text the screen opened with.
     */
    int backCurrent = 0;
    /**
     * Set to 1 right after undo or redo calls setText, so the next onTextChanged is taken as that
     * restore and is not recorded. It then becomes 2, and the next real edit resets it to 0 and is
     * recorded.
     */
    int backHook = 0;


    /**
     * Set when the instance is built, so the date stamp saved by save and goPro is the time the
     * screen was opened, not the time of saving.
     */
    Date currentDate = new Date();
    SimpleDateFormat dateFormat = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "style_raz" preference picks one of two layouts; both need every view id looked up
        // below.
        if (prefs.getBoolean("style_raz", false)==false){
            setContentView(R.layout.activity_create_style_text);}
        else {
            setContentView(R.layout.activity_create_style_text2);
        }

        saveTasker = new SaveTask();
        dbHelper = new MainBase(this);


        frosa = (RelativeLayout)findViewById(R.id.frosa);
        proverka = (ImageView)findViewById(R.id.prover);
        mActivity = this;
        lads = (RelativeLayout)findViewById(R.id.styles);
        indexoid = (RelativeLayout)findViewById(R.id.indexoid);
        klava = (ImageView)findViewById(R.id.idKey);
        getBack = (ImageView)findViewById(R.id.imageView130);
        getForward = (ImageView)findViewById(R.id.imageView131);


        saveButton = (ImageView)findViewById(R.id.imageView59);



        // The cover panel's margins are read once here and kept final. Each layout pass then
        // computes the top from the original margin instead of adding to the last shifted value.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frosa.getLayoutParams();
        final int coverLeft = params.leftMargin;
        final int coverTop = params.topMargin;
        final int coverRight = params.rightMargin;
        final int coverBottom = params.bottomMargin;

        // One-element array so the anonymous listener can write the computed top.
        final int newTop[] = new int[1];

        // Only the month names are overridden, so "MMMM" prints the form used after a day number.
        myDateFormatSymbols = new DateFormatSymbols() {
            @Override
            public String[] getMonths() {
                return new String[]{"января", "февраля", "марта", "апреля", "мая", "июня", "июля", "августа", "сентября", "октября", "ноября", "декабря" };
            }
        };

        final View view = findViewById(R.id.grando);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                     ViewTreeObserver.OnGlobalLayoutListener() {
                                                                         @Override
                                                                         public void onGlobalLayout() {


                                                                             // A shift under 100 pixels leaves the panel at its
                                                                             // original top; a larger one moves it down by the
                                                                             // shift less 50. For example, coverTop 20 and
                                                                             // raznica 300 give a top of 270.
                                                                             if (raznica==0){
                                                                                 newTop[0] = coverTop;
                                                                             } else {
                                                                                 if (raznica<100){
                                                                                     newTop[0] = coverTop;
                                                                                 } else {
                                                                                     newTop[0] = coverTop + raznica - 50;
                                                                                 }
                                                                             }

                                                                             // Runs on every global layout pass, so the panel
                                                                             // follows the latest raznica stored by the polling
                                                                             // thread.
                                                                             params.setMargins(coverLeft, newTop[0], coverRight, coverBottom);
                                                                             frosa.setLayoutParams(params);
                                                                         }
                                                                     });

        editName = (EditText)findViewById(R.id.editText15);
        editUrl = (EditText)findViewById(R.id.editText16);
        indeX = (TextView)findViewById(R.id.textView34);
        // The font preference is either "normal", for the monospace typeface, or the name of a
        // file loaded as fonts/<name>.ttf from assets. The default is "casandr".
        final String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")){
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface =
                    Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");

        }

        urlPanel = (LinearLayout)findViewById(R.id.urlo);
        tops = (RelativeLayout)findViewById(R.id.toper);
        second = (LinearLayout)findViewById(R.id.second);


        editor = (RichEditText)findViewById(R.id.editor);
        // Registering this activity makes the editor's background and foreground actions call
        // pick.
        editor.setColorPicker(this);

        watch = prefs.getString("page_index", "zero");

        // Only a stored note's id loads data; both new-note values start with an empty editor.
        if (!(watch.equals("zero")||watch.equals("999999"))) {
            filldata(watch);
        }

        // the text as the editor opens is the first state undo returns to
        backFuture.add(new SpannableString(editor.getText()));
        // The snapshot is taken after filldata and before the watcher is attached. The loaded text
        // is therefore recorded once, as entry 0, and the load itself adds no undo step.
        backPosition.add(editor.getSelectionStart());
        backSize++;

        // every change of the text is recorded for undo/redo
        editor.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Example: with snapshots A, B, C and backCurrent 2, goBack sets backHook to 1,
                // moves to 1 and shows B. That setText lands here and only sets backHook to 2. The
                // next keystroke resets it, cuts C and records D, leaving A, B, D with backCurrent
                // 2.
                if (backHook==1){
                    backHook=2;
                }
                else {
                    if (backHook==2){
                        backHook=0;
                    }

                    // An edit after undo drops the undone states, so redo and undo leave them out.
                    if (backCurrent < backSize - 1) {
                        backFuture.subList(backCurrent + 1, backSize).clear();
                        backPosition.subList(backCurrent + 1, backSize).clear();
                        backSize = backCurrent + 1;
                    }
                    // Each entry is a styled copy of the whole text plus the cursor, so memory
                    // grows with every keystroke.
                    Spannable span = new SpannableString(editor.getText());
                    backFuture.add(span);
                    backPosition.add(editor.getSelectionStart());
                    // A new edit points backCurrent at this newest snapshot.
                    backSize++;
                    backCurrent=backSize-1;
                }



            }
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {

            }


        });


        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Loads the stored note whose id is in watch. The record supplies the title, bundle name and
     * priority, and the bundle row supplies the styled text. It needs editName, indeX, editor and
     * saveButton to be found first in onCreate.
     */
    private void filldata(String watch) {
        // Opening a stored note swaps the save button image.
        saveButton.setBackground(getResources().getDrawable(R.drawable.k_save_exit));
        // Long.parseLong throws for a value that is not a number; onCreate calls this only for
        // values other than "zero" and "999999".
        Long id = Long.parseLong(watch);
        Cursor lister = dbHelper.getFourBar(id);
        editName.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
        bundleName=lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
        indeX.setText(lister.getString(lister.getColumnIndexOrThrow("bravo_number")));

        // The blob holds a Bundle written by put. It is unmarshalled into a Parcel, the read
        // position is rewound to 0, and the Bundle is rebuilt, carrying the spans under "spanter".
        try {
            final Cursor cursor2 = dbHelper.getBundle(bundleName);
            byte[] mBlob= cursor2.getBlob(cursor2.getColumnIndex("bundle"));
            Parcel p = Parcel.obtain();
            p.unmarshall(mBlob, 0, mBlob.length);
            p.setDataPosition(0);
            Bundle data = Bundle.CREATOR.createFromParcel(p);
            p.recycle();
            editor.setText(data.getCharSequence("spanter"));
            cursor2.close();

        }
        catch (Exception e) {
            // Any failure while reading the blob falls back to the plain text in column "dopd".
            // The value "zero" there means no plain copy exists, and a placeholder line is shown
            // instead.
            Toast.makeText(this, "Ошибка ядра. Возможно вы использовали резервную копию с другого аппарата. Востанавливаю текст записи...", Toast.LENGTH_LONG).show();

            try {

                if(lister.getString(lister.getColumnIndexOrThrow("dopd")).equals("zero")){
                    editor.setText("Утраченная информация :(");
                } else {
                    editor.setText(lister.getString(lister.getColumnIndexOrThrow("dopd")));
                }


            }
            catch (Exception e2) {
                // If even the plain text can't be read, the screen closes; the cursor below is
                // still closed first, because finish does not return early.
                Toast.makeText(this, "Фатальная ошибка востановления данных. Возворащение к предыдущей сессии...", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        lister.close();

    }

    @Override
    public void onResume() {
        super.onResume();


        // Clears the pause flag set in onPause, so sampling resumes at the thread's next wake.
        sleppingThread=0;
        editName.setVisibility(View.INVISIBLE);
        editor.setVisibility(View.INVISIBLE);
        // Background drawables come from static getters on CloneActivity and are read on each
        // resume; a null result falls back to white at the end of this method.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        // Reused buffer that the polling thread fills with the marker's x and y on screen.
        final int[] array = new int[2];

        // polls the on-screen position of the marker view to track how far the layout has shifted;
        // one thread serves the screen from its first resume until onDestroy sets stopped
        if (myThread == null) myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each sample sleeps 2 seconds, reads the marker's screen y and compares it with
                // the first y seen. Example: a first y of 900 and a current y of 600 give a
                // raznica of 300; back at 900 it is 0.
                while (stopped == false) {
                    holoso=0;
                    do {
                        if (sleppingThread==1){

                            try {
                                myThread.sleep(5000);
                            } catch (InterruptedException e) {
                                // onDestroy interrupts the thread, which ends the current sleep
                                // with this exception; the loop test then sees stopped and exits.
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                myThread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            proverka.getLocationOnScreen(array);

                            if (first_pro==0){
                                first_co=array[1];
                                first_pro=1;
                            }

                            if (first_co!=array[1]){
                                raznica = first_co - array[1];
                            }
                            else {
                                raznica=0;
                            }
                        }

                    }
                    while(holoso == 0 && !stopped);
                    Log.i(TAG, "Выход из цикла проверки координат");
                    stopped = true;
                    myThread.interrupt();

                }
            }
        });
        // onResume runs many times, but the thread is created once and started only while it is
        // still NEW, so no resume starts it twice.
        if (myThread.getState() == Thread.State.NEW) myThread.start();


        editName.setVisibility(View.VISIBLE);
        editor.setVisibility(View.VISIBLE);
        left = CloneActivity.getDrawable2();

        mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer list and its click handler are built anew on each resume.
        LeftList adapter = new LeftList(this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1, 3 and 4 open other screens without animation. Position 6 shows
                // the help popup, 7 toggles the priority panel, and 8 saves and closes through
                // goPro. The separators at 2 and 5 fall through with no action.
                if (position==0) {
                    Intent intent = new Intent(CreateStyleTextActivity.this, MyPreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                else if (position == 1) {
                    Intent intent = new Intent(CreateStyleTextActivity.this, ChoseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                 }
				else if (position == 3) {
                     Intent intent = new Intent(CreateStyleTextActivity.this, CloneActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                     startActivity(intent);
                }
                else if  (position == 4){
                    Intent intent = new Intent(CreateStyleTextActivity.this, AloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else
                {
                    if (position == 6){
                        helper(view);
                    }

                    else if (position == 7) {
                        indexo(view);
                    }

                    else if (position == 8) {
                        goPro(view);
                    }



                }
            }
        });

        if (drawable==null) {
            lads.setBackgroundColor(Color.WHITE);
        }

        if (left==null) {
            mDrawerListView.setBackgroundColor(Color.WHITE);
        }

    }

    @Override
    public void onBackPressed()
    {
        // A second press within 2000 ms of the previous one closes the screen without saving;
        // otherwise a toast asks for another press. For example, presses 1500 ms apart close it,
        // while presses 2500 ms apart only show the toast again.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            finish();
            overridePendingTransition(0, 0);

        }

        else Toast.makeText(getBaseContext(), "Если хотите отказаться от изменений и вернуться, нажмите <назад> ещё раз", Toast.LENGTH_SHORT).show();
        // Every press records its time, so each press opens a new 2-second window.
        back_pressed = System.currentTimeMillis();
        overridePendingTransition(0, 0);

    }


    @Override
    public void onPause() {
        super.onPause();
        sleppingThread=1;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MainActivity: onDestroy()");
        // Setting stopped and interrupting ends the polling thread: the interrupt cuts short its
        // current sleep, and both of its loops test stopped.
        stopped=true;
        myThread.interrupt();
        Log.i(TAG, "Активность убивает поток");

    }


    /**
     * Hides the soft keyboard for whichever view has focus in the screen held in mActivity. Any
     * exception, including the one thrown when no view has focus, is only logged.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (
                Exception e
                )

        {
            Log.e("KeyBoardUtil", e.toString(), e);
        }

    }



    public void underline(View v) {
        editor.toggleEffect(RichEditText.BOLD);
    }

    // makes selected text italic or toggles to normal
    public void italic(View v) {
        editor.toggleEffect(RichEditText.ITALIC);
    }

    public void underline2(View v) {
        editor.toggleEffect(RichEditText.UNDERLINE);
    }

    public void strike(View v) {
        editor.toggleEffect(RichEditText.STRIKETHROUGH);
    }

    /**
     * supers and subs toggle superscript and subscript on the selection with the same toggleEffect
     * call the other styles use.
     */
    public void supers(View v) {
        editor.toggleEffect(RichEditText.SUPERSCRIPT);
    }

    public void subs(View v) {
        editor.toggleEffect(RichEditText.SUBSCRIPT);
    }

    // sets the selected text's typeface to monospace
    public void mono(View v) {
        editor.doAction(R.id.cwac_richedittext_mono);
    }

    // toggles a bulleted list item for the current paragraph
    public void bullet(View v) {
        editor.toggleEffect(RichEditText.BULLET);
    }

    // sets the selected text's typeface to serif (variable-width)
    public void serif(View v) {
        editor.doAction(R.id.cwac_richedittext_serif);
    }

    // sets the selected text's typeface to sans-serif
    public void sans(View v) {
        editor.doAction(R.id.cwac_richedittext_sans);
    }

    // sets the current paragraph to be aligned to the left
    public void alignNorm(View v) {
        editor.applyEffect(RichEditText.LINE_ALIGNMENT, Layout.Alignment.ALIGN_NORMAL);
    }

    // sets the current paragraph to be center-aligned
    public void alignCenter(View v) {
        editor.applyEffect(RichEditText.LINE_ALIGNMENT,
                Layout.Alignment.ALIGN_CENTER);
    }

    // sets the current paragraph to be aligned to the right
    public void alignOpo(View v) {
        editor.applyEffect(RichEditText.LINE_ALIGNMENT,
                Layout.Alignment.ALIGN_OPPOSITE);
    }

    // changes the text background color
    public void back(View v) {
        // colorTarget records which colour target was requested (1 for background, 2 for foreground)
        // and start/end keep the selection, because the colour picker activity takes focus away
        // from the editor.
        colorTarget=1;
        start = editor.getSelectionStart();
        end = editor.getSelectionEnd();
        // This action makes the editor call pick, which opens the colour mixer; the colour itself
        // is applied later in onActivityResult.
        editor.doAction(R.id.cwac_richedittext_background);
    }

    // changes the text color
    public void fore(View v) {
        colorTarget=2;
        start = editor.getSelectionStart();
        end = editor.getSelectionEnd();
        editor.doAction(R.id.cwac_richedittext_foreground);
    }

    // grows the text point size
    public void biger(View v) {
        editor.doAction(R.id.cwac_richedittext_grow);
    }

    // shrinks the text point size
    public void smaler(View v) {
        editor.doAction(R.id.cwac_richedittext_shrink);
    }

    /**
     * Shows or hides the link panel; gogogo applies the panel's text and hides it again.
     */
    public void url(View v) {
        if (urlPanel.getVisibility()==View.VISIBLE) {
            urlPanel.setVisibility(View.GONE);
        } else {
            urlPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the editor for a colour action. It opens ColorMixerActivity with the title extra
     * "t" and, when the operation already has a colour, passes that colour in "c" as the starting
     * value. It returns true after storing the operation.
     */
    @Override
    public boolean pick(ColorPickerOperation op) {
        Intent i=new Intent(this, ColorMixerActivity.class);

        i.putExtra("t", "Pick a Color");

        if (op.hasColor()) {
            i.putExtra("c", op.getColor());
        }

        colorPickerOp = op;
        startActivityForResult(i, COLOR_REQUEST);
        return(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent result) {
        // One callback serves three requests, each tested on its own: the colour, the gallery pick
        // and the crop.
        int color = 0;

        if (colorPickerOp != null && requestCode == COLOR_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                color = result.getIntExtra("c", 0);
                // The saved range is reselected before the effect is applied, because focus left
                // the editor for the colour screen.
                editor.setSelection(start, end);
                if (colorTarget == 1) {

                    editor.applyEffect(RichEditText.BACKGROUND,
                            color);
                } else {
                    editor.applyEffect(RichEditText.FOREGROUND,
                            color);
                }
            }

            // color stays 0 when the result is not OK, so a 0 result is reported as a dismissal;
            // any other value is passed back as the picked colour.
            if (color == 0) {
                colorPickerOp.onPickerDismissed();
            } else {
                colorPickerOp.onColorPicked(color);
            }

            // Clearing the operation means a later COLOR_REQUEST result is ignored.
            colorPickerOp = null;
        }



        if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = result.getData();
            Log.i(TAG, " Uri selectedImage save  " + selectedImage);
            // The picked image goes to the system crop screen; "return-data" asks it to send the
            // cropped Bitmap back in the result extras under "data".
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            intent.setData(selectedImage);
            intent.putExtra("crop", "true");

            intent.putExtra("noFaceDetection", true);

            intent.putExtra("return-data", true);
            this.startActivityForResult(intent, CROP_REQUEST);
        }

        if (requestCode == CROP_REQUEST && resultCode == Activity.RESULT_OK) {
            Bundle extras = result.getExtras();
            if (extras != null) {
                Log.i(TAG, " CROP_REQUEST RESULT_OK");
                Bitmap photo = extras.getParcelable("data");

                // The crop is saved as a JPEG at quality 90 in blognoter/style/images on external
                // storage, named by a yyMMddHHmmss stamp. Two crops within the same second share
                // one name, and the older file is deleted first.
                File myDir = new File(Environment.getExternalStorageDirectory() + "/blognoter/style/images");
                Log.i(TAG, "myDir = " + myDir);
                myDir.mkdirs();
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                String currentDateandTime = sdf.format(new Date());

                String fname = "Image-" + currentDateandTime + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists())
                    file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    Uri weburi = Uri.fromFile(file);
                    insertimage(weburi);



                    Log.i(TAG, " weburi = " + weburi);
                } catch (Exception e) {
                    // An error while writing the file is only logged, and insertimage is not
                    // reached.
                    e.printStackTrace();
                    Log.i(TAG, " e.printStackTrace(); #1 ");
                }
            }

            Uri selectedImage = result.getData();
            Log.i(TAG, " Uri selectedImage crop  " + selectedImage);


        }

    }

    public void gogogo(View v) {
        String pUrl = String.valueOf(editUrl.getText());
        editor.applyEffect(RichEditText.URL, pUrl.contains("://") ? pUrl : "http://www." + pUrl);
        urlPanel.setVisibility(View.GONE);
    }


    /**
     * Saves the note and closes the screen. Both fields must be non-empty; then the mode in watch
     * chooses between creating a record and updating the loaded one.
     */
    public void goPro(View v) {


        String name = editName.getText().toString();
        String field = editor.getText().toString();


        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Вы оставили поле загаловка незаполненным!", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(field)) {
            Toast.makeText(this, "Вы оставили основное поле незаполненным!", Toast.LENGTH_LONG).show();
            return;
        }

        // The stamp stored with the note is the day, the month name from myDateFormatSymbols, the
        // year, the quoted literal, then hours and minutes, all taken from currentDate.
        dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm", myDateFormatSymbols);
        dataFlex = dateFormat.format(currentDate);


        multiLines = field;
        // lines[0] is the first line of the body and is stored as the record's preview; with the
        // limit -1 split keeps empty lines, so it returns at least one element for any body.
        lines = multiLines.split(delimiter, -1);

        if (!watch.equals("zero")) {
            if (watch.equals("999999")) {
                // A new note gets a yyMMddHHmmss stamp. The same string goes to createNewCharlie
                // and names the bundle row written by put, which ties the record to its styled
                // text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                String currentDateandTime = sdf.format(new Date());

                // This mode passes "999999" where the default mode passes the "glav_click"
                // preference; the rest of the record matches the branch below.
                dbHelper.createNewCharlie("999999", name, "zero", currentDateandTime, "zero", "zero", "zero",editor.getText().toString(),"zero",(String)indeX.getText(), "20",lines[0],dataFlex, "zero",vIcon);

                // The editor's text is copied into a new SpannableString before it goes into the
                // Bundle, so the stored spans are the ones present at save time.
                Spannable spanB = new SpannableString(editor.getText());
                Bundle bundle = new Bundle();
                bundle.putCharSequence("spanter", spanB);
                // put only inserts, so each new note adds one bundle row; the database is closed
                // once the insert returns.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                put(db, currentDateandTime, bundle);
                db.close();

                Toast.makeText(this, "Запись " + name + " подшита.", Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                // Updating a loaded note rewrites its record by id and hands the new bundle to
                // passBundle under the name read in filldata, instead of inserting a new row.
                dbHelper.passCharlie3(Long.parseLong(watch),name,(String)indeX.getText(),lines[0],editor.getText().toString());
                Spannable spanB = new SpannableString(editor.getText());
                Bundle bundle = new Bundle();
                bundle.putCharSequence("spanter", spanB);
                dbHelper.passBundle(bundleName, bundle);


                finish();

            }

        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            String currentDateandTime = sdf.format(new Date());

            // In the default mode, the "glav_click" preference, or "zero" if it is unset, goes
            // first.
            dbHelper.createNewCharlie(prefs.getString("glav_click", "zero"), name, "zero", currentDateandTime, "zero", "zero", "zero",editor.getText().toString(),"zero",(String)indeX.getText(), "20",lines[0],dataFlex, "zero",vIcon);

            Spannable spanB = new SpannableString(editor.getText());
            Bundle bundle = new Bundle();
            bundle.putCharSequence("spanter", spanB);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            put(db, currentDateandTime, bundle);
            db.close();

            Toast.makeText(this, "Запись " + name + " подшита.", Toast.LENGTH_LONG).show();
            finish();
        }



    }

    /**
     * Replaces the whole text with "abc\n", whose first three characters are drawn as one
     * make_back image aligned to the text baseline.
     */
    public void whg(View v) {
        SpannableString ss = new SpannableString("abc\n");
        Drawable d = getDrawable(R.drawable.make_back);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        editor.setText(ss);


    }

    /**
     * The priority text must parse as an int: "7" becomes "8", while any non-numeric text throws
     * NumberFormatException. No upper or lower limit is applied.
     */
    public void gradeUp(View v) {
        Integer priority = Integer.valueOf((String) indeX.getText());
        indeX.setText(String.valueOf(priority + 1));
    }

    /**
     * Works like gradeUp but goes one lower, so "0" becomes "-1".
     */
    public void gradeDown(View v) {
        Integer priority = Integer.valueOf((String) indeX.getText());
        indeX.setText(String.valueOf(priority - 1));
    }



    private void insertimage(Uri weburi) {
        SpannableString ss = new SpannableString("abc\n");
        try {
            // get input stream
            Log.i(TAG, " Drawable d trying ");
            InputStream ims = getContentResolver().openInputStream(weburi);

            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, weburi.toString());
        }

        catch (FileNotFoundException ex) {
            Log.i(TAG, " e.printStackTrace(); #2 ");
        }

        Drawable d = getResources().getDrawable(R.drawable.venz1);
        // set bounds of the drawable to match actual sizes
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editor.setSelection(imgStart);

        editor.append(ss);
    }

    public void imagineadd(View v) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        startActivityForResult(photoPickerIntent, GALLERY_REQUEST);

        // startActivityForResult returns at once, so the cursor read afterwards is still the
        // editor's current one.
        imgStart = editor.getSelectionStart();
    }


    public void make_down(View view) {
        if (second.getVisibility()==View.VISIBLE) {
            second.setVisibility(View.GONE);
        } else {
            second.setVisibility(View.VISIBLE);
        }

    }

    public void make_up(View view) {
        if (tops.getVisibility()==View.VISIBLE) {
            tops.setVisibility(View.GONE);
        } else {
            tops.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the bundle row named "zero" and shows its "spanter" text, reading the blob with the
     * same steps as filldata.
     */
    public void haha(View view) throws IOException, SAXException, ParserConfigurationException {
        Cursor cursor2 = dbHelper.getBundle("zero");
        byte[] mBlob= cursor2.getBlob(cursor2.getColumnIndex("bundle"));
        Parcel p = Parcel.obtain();
        p.unmarshall(mBlob, 0, mBlob.length);
        p.setDataPosition(0);
        Bundle data = Bundle.CREATOR.createFromParcel(p);
        p.recycle();
        cursor2.close();
        editor.setText(data.getCharSequence("spanter"));

    }

    /**
     * Stores the current styled text as a bundle row named "proverka" through put.
     */
    public void gaga(View view) throws IOException, SAXException, ParserConfigurationException {
        Spannable span = new SpannableString(editor.getText());
        Bundle bundle = new Bundle();
        bundle.putCharSequence("spanter", span);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        put(db, "proverka", bundle);
        db.close();
    }

    /**
     * Marshals the styled text through a Parcel into byteArray3, in memory only; ha2 reads it
     * back.
     */
    public void ha1(View view) throws IOException, SAXException, ParserConfigurationException {


        Spannable span = new SpannableString(editor.getText());
        bundle3 = new Bundle();
        bundle3.putCharSequence("spanter", span);
        p3 = Parcel.obtain();
        bundle3.writeToParcel(p3, 0);

        valueStream3 = new ByteArrayOutputStream();
        valueStream3.write(p3.marshall());
        byteArray3 = valueStream3.toByteArray();


    }

    /**
     * Needs ha1 to have filled byteArray3 first. readBundle reads back what writeToParcel wrote,
     * so the same Bundle and its spans are restored.
     */
    public void ha2(View view) throws IOException, SAXException, ParserConfigurationException {

        Parcel p = Parcel.obtain();
        p.unmarshall(byteArray3, 0, byteArray3.length);
        p.setDataPosition(0);

        Bundle bundle2 = p.readBundle();

        p.recycle();
        editor.setText(bundle2.getCharSequence("spanter"));


    }



    /**
     * Writes one row to table lacerta holding the given name and the Bundle marshalled to bytes.
     * The Parcel is recycled once its bytes are copied, and an IOException from the stream is only
     * logged.
     */
    private void put(SQLiteDatabase db, String name, Bundle bundle) {
        ByteArrayOutputStream valueStream = new ByteArrayOutputStream();
        try {
            ContentValues valuer = new ContentValues();
            valuer.put("name", name);
            Parcel p = Parcel.obtain();
            bundle.writeToParcel(p, 0);
            valueStream.write(p.marshall());
            p.recycle();
            valuer.put("bundle", valueStream.toByteArray());
            db.insert("lacerta", null, valuer);
            valueStream.close();

        } catch (IOException ioe) {
            Log.e("error writing object", ioe.toString());
        }

    }

    /**
     * Toggles the priority panel; any state other than GONE, including INVISIBLE, turns it GONE.
     */
    public void indexo(View view) {
        if (indexoid.getVisibility() == View.GONE) {
            indexoid.setVisibility(View.VISIBLE);

        } else {
            indexoid.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the help layout in a 500 by 500 pixel popup, centred in the window that indeX belongs
     * to.
     */
    public void helper(View view) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup10, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500
        );

        // A background drawable is set so that the outside-touch setting can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);

    }

    /**
     * Undo: steps backCurrent down and restores that snapshot and cursor. It stops at 0, which is
     * the first recorded state.
     */
    public void goBack(View view) {

        if (backCurrent>0) {
            // backHook 1 tells the TextWatcher that the setText below is a restore, so it neither
            // records a snapshot nor cuts the redo states.
            backHook = 1;

            backCurrent--;

            editor.setText(backFuture.get(backCurrent));

            // The saved cursor is restored after the text, because setText resets the selection.
            editor.setSelection(backPosition.get(backCurrent));

        }

    }

    public void goForward(View view) {

        // Redo is allowed only while backCurrent is below backSize-1, the index of the last
        // snapshot; for example, with 3 snapshots, backCurrent can reach at most 2.
        if (backCurrent<backSize-1) {
            // Uses the same hook as goBack, so a redo does not record itself either.
            backHook = 1;

            backCurrent++;
            editor.setText(backFuture.get(backCurrent));
            // Inside this branch backCurrent is always below backSize, so this test never passes.
            if (backCurrent>=backSize){
                getForward.setBackground(getResources().getDrawable(R.drawable.k_forward_deactive));
            }

            editor.setSelection(backPosition.get(backCurrent));

        }

    }


    /**
     * Does the same checks and writes as goPro. After updating a loaded note, however, the screen
     * stays open; the two new-note branches still close it.
     */
    public void save(View view) {

        String name = editName.getText().toString();
        String field = editor.getText().toString();


        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Вы оставили поле загаловка незаполненным!", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(field)) {
            Toast.makeText(this, "Вы оставили основное поле незаполненным!", Toast.LENGTH_LONG).show();
            return;
        }

        dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm", myDateFormatSymbols);
        dataFlex = dateFormat.format(currentDate);


        multiLines = field;
        // As in goPro, the first line of the body becomes the record's preview.
        lines = multiLines.split(delimiter, -1);

        if (!watch.equals("zero")) {
            if (watch.equals("999999")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                String currentDateandTime = sdf.format(new Date());

                dbHelper.createNewCharlie("999999", name, "zero", currentDateandTime, "zero", "zero", "zero",editor.getText().toString(),"zero",(String)indeX.getText(), "20",lines[0],dataFlex, "zero",vIcon);

                Spannable spanB = new SpannableString(editor.getText());
                Bundle bundle = new Bundle();
                bundle.putCharSequence("spanter", spanB);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                put(db, currentDateandTime, bundle);
                db.close();

                Toast.makeText(this, "Запись " + name + " подшита.", Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                // The screen stays open here, so later saves keep updating the same record and
                // bundle.
                dbHelper.passCharlie3(Long.parseLong(watch),name,(String)indeX.getText(),lines[0],editor.getText().toString());
                Spannable spanB = new SpannableString(editor.getText());
                Bundle bundle = new Bundle();
                bundle.putCharSequence("spanter", spanB);
                dbHelper.passBundle(bundleName, bundle);

            }

        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            String currentDateandTime = sdf.format(new Date());

            dbHelper.createNewCharlie(prefs.getString("glav_click", "zero"), name, "zero", currentDateandTime, "zero", "zero", "zero",editor.getText().toString(),"zero",(String)indeX.getText(), "20",lines[0],dataFlex, "zero",vIcon);

            Spannable spanB = new SpannableString(editor.getText());
            Bundle bundle = new Bundle();
            bundle.putCharSequence("spanter", spanB);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            put(db, currentDateandTime, bundle);
            db.close();

            Toast.makeText(this, "Запись " + name + " подшита.", Toast.LENGTH_LONG).show();
            finish();
        }



    }

    /**
     * Switches between typing and read-only selection. Turning typing off saves the input type,
     * hides the keyboard and sets TYPE_NULL so taps don't bring the keyboard back, while the text
     * stays selectable. Turning it on restores the saved type. klavStat starts at 1, so inType is
     * always saved before it is restored.
     */
    public void keyboard(View view) {
        if (klavStat==1)
        {
            klavStat=0;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            klava.setBackground(getResources().getDrawable(R.drawable.key_d));
            inType=editor.getInputType();

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            editor.setInputType(InputType.TYPE_NULL);
            // Setting the input type can switch the view to a single line, so multi-line mode is
            // set again.
            editor.setSingleLine(false);
            editor.setTextIsSelectable(true);


        } else
        {
            klavStat=1;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            klava.setBackground(getResources().getDrawable(R.drawable.key_a));
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            editor.setInputType(inType);
        }

    }


    /**
     * Opens the selection popup with copy, select all, and arrows that move each end of the
     * selection by one character. The bounds are captured when the popup opens and updated by each
     * button.
     */
    public void podmenu(final View v) {

        LayoutInflater layoutInflater
                = LayoutInflater.from(this);
        final View popupView = layoutInflater.inflate(R.layout.podp, null);

        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        downer=0;
        upper=0;

        startSelection = editor.getSelectionStart();
        endSelection = editor.getSelectionEnd();

        final ImageView copy = (ImageView) popupView.findViewById(R.id.imageView10);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows or a backward selection can leave startSelection past endSelection,
                // so the copy runs from the smaller to the larger.
                Spannable copySpan = new SpannableString(editor.getText().toString().substring(Math.min(startSelection, endSelection), Math.max(startSelection, endSelection)));

                // toString drops the styling, so the buffer holds plain text; an empty range is
                // refused with a toast.
                if (!TextUtils.isEmpty(copySpan)) {
                    textCopy.add(copySpan);

                }
                else {
                    Toast.makeText(CreateStyleTextActivity.this, "Область выделения пуста", Toast.LENGTH_LONG).show();
                }

                popupWindow.dismiss();


            }
        });



        final ImageView select = (ImageView) popupView.findViewById(R.id.imageView19);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.selectAll();

                // The captured bounds are refreshed so the copy button takes the whole text.
                startSelection = editor.getSelectionStart();
                endSelection = editor.getSelectionEnd();

            }
        });



        final ImageView pered = (ImageView) popupView.findViewById(R.id.imageView15);
        pered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A tap on the left arrow moves the start one character left, growing the
                    // selection; a long press moves it one character right. For example, a
                    // selection from 5 to 9 becomes 4 to 9 after a tap.
                    if (startSelection>=1) {

                        editor.setScrollY(startSelection);
                        startSelection = editor.getSelectionStart() - 1;
                        editor.setSelection(startSelection, editor.getSelectionEnd());

                    }


            }

        });


        pered.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press stops once the start reaches the end of the text.
                if ((startSelection<editor.length())){

                    editor.setScrollY(startSelection);
                    startSelection=editor.getSelectionStart()+1;
                    editor.setSelection(startSelection, editor.getSelectionEnd());

                }


                return true;
            }
        });

        final ImageView posle = (ImageView) popupView.findViewById(R.id.imageView17);


        posle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The right arrow moves the end: a tap adds one character, up to the text
                    // length, and a long press removes one. For example, 4 to 9 becomes 4 to 10
                    // after a tap.
                    if (endSelection<editor.length()) {
                        editor.setScrollY(endSelection);
                        endSelection = editor.getSelectionEnd() + 1;
                        editor.setSelection(editor.getSelectionStart(), endSelection);
                    }

                }

        });

                posle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if ((startSelection>=1)) {
                            editor.setScrollY(endSelection);
                            endSelection = editor.getSelectionEnd() - 1;
                            editor.setSelection(editor.getSelectionStart(), endSelection);

                        }


                return true;
            }
        });


        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(editor, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows copied fragments one at a time, starting with the newest. The left arrow steps to
     * older copies and stops at the oldest; the right arrow steps to newer ones and stops at the
     * newest. With three copies, pasteCon 1 shows the third and pasteCon 3 shows the first.
     */
    public void pastemenu(final View v2) {
        // The array is taken once when the popup opens; the handlers index it with the current
        // size of textCopy.
        final CharSequence[] charSequencePops = textCopy.toArray(new CharSequence[textCopy.size()]);

        pasteCon=1;
        // An empty buffer only shows a toast and opens no popup.
        if (charSequencePops.length <= 0) {
            Toast.makeText(this, "Буфер копий пустует", Toast.LENGTH_LONG).show();
        } else {


            LayoutInflater layoutInflater
                    = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.podpopup, null);

            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);


            final TextView toxt = (TextView) popupView.findViewById(R.id.textView104);
            startSelection = editor.getSelectionStart();
            endSelection = editor.getSelectionEnd();

            toxt.setText(charSequencePops[textCopy.size() - pasteCon]);

            final ImageView paste = (ImageView) popupView.findViewById(R.id.imageView11);
            paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen fragment is inserted at the cursor without replacing any
                    // selection. The insertion fires the TextWatcher, so it is recorded as an undo
                    // step.
                    editor.getText().insert(editor.getSelectionStart(), charSequencePops[textCopy.size() - pasteCon]);
                    popupWindow.dismiss();
                }
            });


            final ImageView pered = (ImageView) popupView.findViewById(R.id.imageView144);
            final ImageView posle = (ImageView) popupView.findViewById(R.id.imageView149);


            pered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pasteCon == charSequencePops.length) {
                    } else {
                        pasteCon++;
                        toxt.setText(charSequencePops[textCopy.size() - pasteCon]);

                    }

                }
            });

            posle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pasteCon == 1) {
                    } else {
                        pasteCon--;
                        toxt.setText(charSequencePops[textCopy.size() - pasteCon]);

                    }
                }
            });


            popupWindow.setAnimationStyle(R.style.Animation);
            popupWindow.showAtLocation(editor, Gravity.CENTER, 0, 0);
        }
    }




    class SaveTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskWork=1;
        }

        @Override
        protected Void doInBackground(Object... params) {

                Spannable span = new SpannableString((Spannable)params[0]);
                backFuture.add(span);
                backPosition.add((Integer)params[1]);
                backSize++;
                backCurrent = backSize;


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            taskWork=2;
        }
    }

}
