/*
 * Shows the backup screen: it copies the app's SQLite database file from internal storage to a
 * timestamped file in a blognoter folder on external storage, then lets the user share that copy
 * or send the stored error text. onCreate loads preferences, asks for storage permission on newer
 * Android versions and applies the chosen font. onResume rebuilds the side drawer each time,
 * taking its backgrounds from CloneActivity's static getters, and closes the screen if either is
 * null. restore_go fills sPath, sFileName and erro, which share_go and error read later, so
 * sharing works only after a successful copy.
 */
package com.dorsarex.way.milky.blognoter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupActivity extends Activity {
    Context context;

    SharedPreferences prefs;

    /**
     * Drawer labels; the click listener in onResume acts on the index into this array, so
     * reordering entries means changing the position checks too, and imageId must keep one icon
     * per label in the same order.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки" ,
            "Разделитель" ,
            "Создать резервную копию",
    } ;

    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
            R.drawable.restore
    };

    Typeface textTypeface;

    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Static, so one background is shared by every instance of this class; it is reassigned from
     * CloneActivity on each resume.
     */
    static Drawable drawable;
    RelativeLayout lads;

    TextView type1;
    TextView type2;
    ListView list;
    Drawable left;
    ImageView shar;
    /**
     * Holds the stack trace of the last failed copy; it stays empty until restore_go fails, so
     * error() sends an empty message before then.
     */
    String erro = "";

    ImageView error;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Runtime permission prompts exist only from API 23, one above LOLLIPOP_MR1 (22); older
     * versions use the permissions granted at install.
     */
    private boolean shouldAskPermission() {

        return (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        context = getApplicationContext();

        prefs = PreferenceManager.getDefaultSharedPreferences (this);

        // If the prompt is needed, verifyStoragePermissions finishes this activity, but the rest
        // of onCreate still runs.
        if (shouldAskPermission()) {
            verifyStoragePermissions(this);
        }


        lads = (RelativeLayout) findViewById(R.id.lay);

        type1 = (TextView) findViewById(R.id.textView56);

        shar =  (ImageView) findViewById(R.id.imageView110) ;

        // The font preference holds either "normal", which maps to the built-in monospace face, or
        // the base name of a .ttf file in the assets fonts folder; "casandr" is used when it is
        // unset.
        String fotofont = prefs.getString (context.getString(R.string.custom_icon_key3), "casandr");

        if (fotofont.equals("normal"))
            textTypeface = Typeface.MONOSPACE;
        else
            textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");

        type1.setTypeface(textTypeface);


    }

    @Override
    public void onResume() {
        super.onResume();
        // When the two icon preferences differ, CloneActivity is started, and this method still
        // goes on to build its own drawer below.
        String regular1 = prefs.getString (getString (R.string.custom_icon_key), "");
        String regular2 = prefs.getString (getString (R.string.custom_icon_key2), "");

        if (!regular1.equals(regular2)) {
            Intent intent2 = new Intent(this, CloneActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent2);

        }


        // If either getter returns null, the checks at the end of this method close the screen
        // without animation.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        error = (ImageView) findViewById (R.id.error);

        left = CloneActivity.getDrawable2();

        mDrawerLay = findViewById(R.id.drawer_layout);

        LeftList adapter = new LeftList(BackupActivity.this, web, imageId);
        mDrawerListView = findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adapter);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions 2 and 5 are the divider entries and do nothing; position 6 makes the
                // copy in place instead of opening another screen.
                if (position == 0)  {
                    Intent intent2 = new Intent(BackupActivity.this, MyPreferenceActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 1)  {
                    Intent intent2 = new Intent(BackupActivity.this, ChoseActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 3)  {
                    Intent intent2 = new Intent(BackupActivity.this, CloneActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 4)  {
                    Intent intent2 = new Intent(BackupActivity.this, AloneActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 6)  {
                    restore_go(view);

                }


            }
        });


        if (drawable == null) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (left == null) {
            finish();
            overridePendingTransition(0, 0);
        }



    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the database file byte for byte to external storage. On success it records the copy's
     * path for share_go and shows the share icon; any exception, such as a missing database or no
     * write access, is caught and becomes a toast plus the stored stack trace.
     */
    public void restore_go (View view) {

        try {
            File data = Environment.getDataDirectory();

            // Appended to the data directory, this resolves to the app's database file; File
            // collapses the doubled separators.
            String currentDBPath = "//data//com.dorsarex.way.milky.blognoter//databases//blognoter.db";
            // The name holds day, month, two-digit year, hour, minute and second, so two copies
            // made in the same second get the same name and the second overwrites the first.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy-HHmmss");
            String currentDateandTime = sdf.format(new Date());

            File root = new File(Environment.getExternalStorageDirectory(), "blognoter");

            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up only when the FileOutputStream below throws.
            if (!root.exists()) {
                root.mkdirs();
            }
            String backupDBPath = "blognoter_" + currentDateandTime + ".db";
            File root1 = new File(root, backupDBPath);

            File currentDB = new File(data, currentDBPath);

            FileInputStream fis = new FileInputStream(currentDB);
            OutputStream output = new FileOutputStream(root1);

            Log.i ("WAKAWAKA", String.valueOf(root1));

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; for a 2500-byte file the reads
            // return 1024, 1024 and 452 before -1.
            while ((length = fis.read(buffer))>0){
                output.write(buffer, 0, length);
            }

            // The streams are flushed and closed before the toast, so the copy is complete on disk
            // when the share icon appears.
            output.flush();
            output.close();
            fis.close();

            Toast.makeText(getApplicationContext(), "Резервная копия создана!", Toast.LENGTH_SHORT).show();


            String sPath2 = root1.getAbsolutePath();
            Log.i ("WAKAWAKA2", sPath2);
            // sPath and sFileName both point at the new copy; share_go uses the first for the
            // attached stream and rebuilds the second into a file URI for the message text.
            sPath = String.valueOf(root1);

            sFileName = backupDBPath;

            shar.setVisibility(View.VISIBLE);

        } catch (Exception e) {


            e.printStackTrace();


            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            erro = errors.toString();
            // The app keeps running, so the error stays here for the error control to send.
            Toast.makeText(getApplicationContext(), "Не удалось создать резервную копию!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Null until a copy succeeds in this instance; share_go needs sPath set, or new File(sPath)
     * throws a NullPointerException.
     */
    public String sPath;
    public String sFileName;

    public void share_go (View view) {


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sPath)));
        String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "blognoter";
        File sourceFile = new File(root, sFileName);

        Uri screenshotUri = Uri.parse("file://"+sourceFile);
        share.putExtra(Intent.EXTRA_TEXT, screenshotUri.toString());
        Log.i ("WAKAWAKA3", String.valueOf(screenshotUri));

        startActivity(Intent.createChooser(share, "Отправить"));

    }

    /**
     * Lets the user send the stored stack trace as plain text, with a fixed subject, through any
     * app that accepts ACTION_SEND.
     */
    public void error (View view) {



        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, erro);

        share.putExtra(Intent.EXTRA_SUBJECT, "Ошибка");

        startActivity(Intent.createChooser(share, "Отправить"));

    }

    /**
     * Requests both storage permissions together if either one is missing, then finishes this
     * activity while the system dialog is shown, so the backup screen has to be opened again after
     * granting.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );

            finish();
        }
    }}
