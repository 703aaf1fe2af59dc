/*
 * Lets the user pick a `.db` file and copy it over the app's own database file, then opens
 * CloneActivity. onCreate applies the font chosen in preferences and, on API 23 and above, checks
 * storage permissions, closing the screen if either is missing. Each onResume reads the background
 * drawables from CloneActivity's static getters and rebuilds the side drawer and its click
 * handling. It sends the user to CloneActivity when two preference strings differ, and finishes if
 * either drawable is null. Drawer position 6 starts the restore: restore_go shows the file picker,
 * and addFile copies the chosen file.
 */
package com.dorsarex.way.milky.blognoter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class RestoreActivity extends Activity {

    /**
     * Drawer background, taken from CloneActivity.getDrawable2() on every resume; if it is null
     * the activity finishes.
     */
    Drawable left;
    /**
     * Static, so it is shared by every instance of this activity; it is reassigned from
     * CloneActivity.getDrawable() in each onResume.
     */
    static Drawable drawable;
    RelativeLayout lads;
    SharedPreferences prefs;
    Typeface textTypeface;

    TextView type1,type2;

    ListView list;


    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Drawer labels, indexed by the same positions the click handler tests. The "Разделитель"
     * entries at 2 and 5 have no branch, so tapping them does nothing.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки",
            "Разделитель",
            "Восстановить из резервной копии"
    };
    /**
     * Icons in the same order and length (seven) as web, since both arrays are passed together to
     * LeftList and matched by position.
     */
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
            R.drawable.restore
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lads = (RelativeLayout) findViewById(R.id.lay);

        type1 = (TextView)findViewById(R.id.textView59);
        // True only above LOLLIPOP_MR1, i.e. API 23 and later, where storage permissions are
        // granted at run time.
        if (shouldAskPermission()) {
            verifyStoragePermissions(this);
        }

        // A font name of "normal" selects the built-in monospace face; any other name, such as the
        // default "casandr", loads assets/fonts/casandr.ttf.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal"))
            textTypeface = Typeface.MONOSPACE;
        else {
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
        type1.setTypeface(textTypeface);



    }

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    public void onResume() {
        super.onResume();

        // When the two stored strings differ, CloneActivity is started, but this method still runs
        // on and builds the drawer below.
        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
        String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
        if ((!(regular1.equals(regular2)))) {

            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        // Backgrounds are re-read on each resume, so a change made in CloneActivity shows up when
        // the user returns here.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
        left = CloneActivity.getDrawable2();
        mDrawerLay = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // A new adapter and listener are built on every resume, replacing the previous ones.
        LeftList adapter = new LeftList(RestoreActivity.this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);

        mDrawerListView.setAdapter(adapter);
        // Set the list's click listener
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1, 3 and 4 open settings, backups, contents and loose notes;
                // position 6 starts the restore from this screen.
                if (position == 0) {

                    Intent intent = new Intent(RestoreActivity.this, MyPreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                } 
                else if (position == 1) {

                    Intent intent = new Intent(RestoreActivity.this, ChoseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 3) {

                    Intent intent = new Intent(RestoreActivity.this, CloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 4) {

                    Intent intent = new Intent(RestoreActivity.this, AloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 6) {

                     restore_go(view);

                }

            }
        });



        // Runs after the drawer is set up, so a null background still ends the screen, with no
        // closing animation.
        if (drawable == null)
        {
            this.finish();
            overridePendingTransition(0, 0);

        }
        if (left == null)
        {
            this.finish();
            overridePendingTransition(0, 0);

        }



    }


    /**
     * Closes without the default transition animation, matching the no-animation flag used for the
     * screens this one opens.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(0, 0);


    }

    public void restore_go(View view) {

        try {
            // The filter is a pattern for names ending in `.db`; the chosen path goes to addFile.
            OpenFileDialog fileDialog = new OpenFileDialog(this)
                    .setFilter(".*\\.db")
                    .setOpenDialogListener(new OpenFileDialog.OpenDialogListener() {
                        @Override
                        public void OnSelectedFile(String fileName) {
                            addFile(fileName);
                        }
                    });
            fileDialog.show();
        } catch (Exception e)
        {
            // If building or showing the dialog throws, the user is told to restart and the app
            // kills its own process. A second toast appears only if the kill itself throws.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Перезагрузите приложения для того, чтобы изменения вступили в силу!", Toast.LENGTH_SHORT).show();

            try{android. os.Process. killProcess(android.os.Process. myPid());}
            catch (Exception eri){eri.printStackTrace();
                Toast.makeText(getApplicationContext(), "Не удалось перезагрузить приложение. Сделайте это вручную!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void addFile(String fileName){

        try {
            File data = Environment.getDataDirectory();




                // java.io.File collapses the doubled separators; with a data directory of /data
                // this yields /data/data/com.dorsarex.way.milky.blognoter/databases/blognoter.db.
                File currentDB = new File(
                        data, "//data//com.dorsarex.way.milky.blognoter//databases//blognoter.db");
            Log.i("WAKAWAKA", String.valueOf(currentDB));
               Log.i("WAKAWAKA2", fileName);

            FileChannel src = new FileInputStream(fileName).getChannel();
            // Opening a FileOutputStream truncates the existing database file, so the copy fully
            // replaces its old contents.
            FileChannel dst = new FileOutputStream(currentDB).getChannel();
            // Copies src.size() bytes from the picked file, starting at offset 0 of the
            // destination.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            // Shown only after both channels are closed, followed by a jump to CloneActivity
            // without animation.
            Toast.makeText(getApplicationContext(),"Операция завершена!",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);



        } catch (Exception e) {
            // Failures, such as an unreadable source file, are only printed; the user gets no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Checks if the app has permission to read and write device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions
     * and this activity is closed
     *
     * @param activity
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permission_write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permission_read = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // If either permission is missing, both are requested together under request code 1.
        if (permission_write != PackageManager.PERMISSION_GRANTED || permission_read != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );

            // Finishes straight after issuing the request, without waiting for the user's answer.
            this.finish();
        }
    }

    private boolean shouldAskPermission(){

        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

}
