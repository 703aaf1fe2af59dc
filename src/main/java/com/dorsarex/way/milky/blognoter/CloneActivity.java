/*
 * The app's main screen. It applies a background and title font chosen by the user, offers a side
 * drawer that opens one of four other activities, and starts section creation. The background
 * drawable sits in a static field that other screens read through getDrawable. onCreate builds it
 * once per process, and onResume rebuilds it only when the chosen background preference differs
 * from the last applied value, which is kept under a second key. Back must be pressed twice within
 * two seconds to leave.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CloneActivity extends Activity {

    int progress = 0;
    LinearLayout linlaHeaderProgress;
    /**
     * Static, so it is shared by every instance and by other activities through getDrawable. It
     * stays null until onCreate builds it and keeps its value while the process lives.
     */
    static Drawable drawable;
    static Drawable drawableL;
    RelativeLayout lads;
    Typeface textTypeface;
    TextView title;
    SharedPreferences prefs;
    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    private String[] mCatTitles;
    ListView list;
    /**
     * Drawer labels, paired by index with imageId. The entries at positions 2 and 4 are
     * separators, which the click listener ignores.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Неподшитые закладки",
            "Разделитель",
            "Справка по программе"
    };
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.nebook,
            R.drawable.venz2,
            R.drawable.what
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clone);


        title = (TextView) findViewById(R.id.textView5);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        lads = (RelativeLayout) findViewById(R.id.lay);
        Resources r = getResources();
        Resources.Theme theme = getTheme();
        // On the first run both background keys get the same value, so onResume finds them equal
        // and skips a rebuild.
        if (prefs.getString("firstRun", "0").equals("0")) {
            prefs.edit().putString("firstRun", "1").commit();
            prefs.edit().putString(getString(R.string.custom_icon_key), "pro1").commit();
            prefs.edit().putString(getString(R.string.custom_icon_key2), "pro1").commit();
        }

        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "pro1");
        Log.i("AKAKKAKAKAK", "String regular1 = " + regular1);
        // The drawable is built only once per process; later preference changes are handled in
        // onResume. The checks are independent, so if the value contains several codes the last
        // match wins, and a value containing none leaves drawable null.
        if (drawable == null) {
            try {
                Log.i("WAKAWAKA", "drawable == null then " + regular1);

                if (regular1.contains("pro1")) {
                    drawable = VectorDrawableCompat.create(r, R.drawable.fon5, theme);
                }
                if (regular1.contains("pro2")) {
                    drawable = VectorDrawableCompat.create(r, R.drawable.v_wall_1, theme);
                }
                if (regular1.contains("pro3")) {
                    drawable = VectorDrawableCompat.create(r, R.drawable.v_wall_2, theme);
                }
                if (regular1.contains("pro4")) {
                    drawable = VectorDrawableCompat.create(r, R.drawable.fona2, theme);
                }
                if (regular1.contains("pro5")) {
                    drawable = VectorDrawableCompat.create(r, R.drawable.backrepeat, theme);
                }
            }
            catch (Exception e){
                // Any failure while building the vector falls back to a plain drawable resource.
                drawable = getResources().getDrawable(R.drawable.backrepeat);
            }
        }
        if (drawableL == null) {
            try {

                    drawableL = VectorDrawableCompat.create(r, R.drawable.svg_lefto, theme);

            }catch (Exception e){
                drawableL = getResources().getDrawable(R.drawable.backrepeat);
            }
        }



    // When gl_page is set, AloneActivity is started on top; this activity still finishes its own
    // setup below and stays beneath it in the stack.
    if (prefs.getBoolean("gl_page",false)){
        Intent intent = new Intent(CloneActivity.this, AloneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);}


mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
   LeftList adapter=new LeftList(this,web,imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);

        mDrawerListView.setBackground(drawableL);
        mDrawerListView.setAdapter(adapter);


      mDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener(){


          @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

         // Positions match the entries of web; positions 2 and 4 (separators) fall through with no
         // action.
         if (position==0) {
              Intent intent = new Intent(CloneActivity.this, MyPreferenceActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent);

          }
          else
         if (position==1){
              Intent intent = new Intent(CloneActivity.this, ChoseActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent);
          }
               else
              if (position==3){
                  Intent intent = new Intent(CloneActivity.this, AloneActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  startActivity(intent);
              } else
         if (position==5){
             Intent intent = new Intent(CloneActivity.this, Instr_Activity.class);
             intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
             startActivity(intent);
         }


      }

    });


      }


    @Override
public void onResume() {
        super.onResume();

        // The font is read again on every resume, so a change made in the settings screen applies
        // on return. The value "normal" maps to monospace; any other value is loaded from
        // assets/fonts/<value>.ttf.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {

            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont +".ttf");
        }
        title.setTypeface(textTypeface);
        title.setTextSize(25);

        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "pro1");
    String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "pro1");

        // custom_icon_key2 holds the background last applied. When it differs from the chosen one,
        // it is updated first and the shared drawable is rebuilt, so other screens that read
        // getDrawable see the new one.
        if (!regular1.equals(regular2)){
            Log.i("WAKAWAKA","onResume "+ regular1+ " and "+regular2);
        prefs.edit().putString(getString(R.string.custom_icon_key2), regular1).commit();

            Resources r = getResources();
            Resources.Theme theme = getTheme();
        if (regular1.contains("pro1")) {
            drawable = VectorDrawableCompat.create(r, R.drawable.fon5, theme);
        }
        if (regular1.contains("pro2")) {
            drawable = VectorDrawableCompat.create(r, R.drawable.v_wall_1, theme);
        }
        if (regular1.contains("pro3")) {
            drawable = VectorDrawableCompat.create(r, R.drawable.v_wall_2, theme);
        }
        if (regular1.contains("pro4")) {
            drawable = VectorDrawableCompat.create(r, R.drawable.fona2, theme);
        }
        if (regular1.contains("pro5")) {
            drawable = VectorDrawableCompat.create(r, R.drawable.backrepeat, theme);
        }}


        lads.setBackground(drawable);

}


    /**
     * Writing "zero" to chap_id tells CreateChapActivity to create a new section instead of
     * editing an existing one.
     */
    public void createChap(View view){
        Intent intent = new Intent(CloneActivity.this, CreateChapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        prefs.edit().putString("chap_id", "zero").commit();
        startActivity(intent);
    }

    /**
     * Time of the previous back press. It is static, so it survives across instances, and because
     * it starts at 0 the first press always shows the toast.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms stores 10000. A second press at 11500 passes because
        // 12000 > 11500, and the task moves to the back. A press at 12500 instead shows the toast
        // again and restarts the window.
        if(back_pressed + 2000 > System.currentTimeMillis()) {
            moveTaskToBack(true);
            super.onBackPressed();
        } else
                Toast.makeText(getBaseContext(), "Для выхода из программы нажмите <назад> ещё раз",Toast.LENGTH_SHORT).show();
        back_pressed = System.currentTimeMillis();
    }


    public void stand_go(View view) {

    }
    public void settings_go(View view) {

        // Opens the drawer whose list and click handling are set up in onCreate.
        mDrawerLay.openDrawer(mDrawerListView);

    }

    /**
     * Returns null until some CloneActivity has run onCreate in this process.
     */
    public static Drawable getDrawable() {
        return drawable;
    }
    public static Drawable getDrawable2() {
        return drawableL;
    }


}
