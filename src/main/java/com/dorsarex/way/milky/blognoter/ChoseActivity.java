/*
 * Shows the choice between creating a backup and restoring one, with a side drawer that reaches
 * the app's other screens. onCreate applies the chosen font to two labels. onResume rebuilds the
 * drawer each time with backgrounds from CloneActivity's static getters and closes the screen if
 * either is missing. backup and restore_go open BackupActivity and RestoreActivity without
 * animation.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChoseActivity extends Activity {

    SharedPreferences prefs;
    TextView type1;
    TextView type2;
    ListView list;
    Drawable left;
    Typeface textTypeface;

    /**
     * Drawer labels, indexed by the click listener; imageId supplies one icon per label in the
     * same order, so both arrays must change together.
     */
    String[] web = {
            "Настройки",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки" ,
            "Разделитель" ,
            "Создать резервную копию",
            "Восстановить из резервной копии"
    } ;

   Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
           R.drawable.make_hide_down,
           R.drawable.make_hide_up
    };


    RelativeLayout lads;
    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Static, so every instance of this class shares one background, reassigned on each resume.
     */
    static Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose);

        prefs = PreferenceManager.getDefaultSharedPreferences (this);

        lads = (RelativeLayout) findViewById(R.id.lay);

        type1 = (TextView) findViewById(R.id.textView57);
        type2 = (TextView) findViewById(R.id.textView58);

        String fotofont = prefs.getString (getString (R.string.custom_icon_key3), "casandr");

        if (fotofont.equals("normal"))
            textTypeface = Typeface.MONOSPACE;
        else
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");

        type1.setTypeface(textTypeface);

        type2.setTypeface(textTypeface);


    }

    @Override
    public void onResume() {
        super.onResume();
        String regular1 = prefs.getString (getString (R.string.custom_icon_key), "");
        String regular2 = prefs.getString (getString (R.string.custom_icon_key2), "");

        // A mismatch between the two icon preferences starts CloneActivity, and the drawer below
        // is still built.
        if (!regular1.equals(regular2)) {
            Intent intent2 = new Intent(this, CloneActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent2);

        }

        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        left = CloneActivity.getDrawable2();

        mDrawerLay = findViewById(R.id.drawer_layout);

        LeftList adapter = new LeftList(ChoseActivity.this, web, imageId);
        mDrawerListView = findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adapter);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions 1 and 4 are dividers and do nothing; positions 5 and 6 open the same
                // screens as backup and restore_go.
                if (position == 0)  {
                    Intent intent2 = new Intent(ChoseActivity.this, MyPreferenceActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 2)  {
                    Intent intent2 = new Intent(ChoseActivity.this, CloneActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 3)  {
                    Intent intent2 = new Intent(ChoseActivity.this, AloneActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 5)  {
                    Intent intent2 = new Intent(ChoseActivity.this, BackupActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                else if (position == 6)  {
                    Intent intent2 = new Intent(ChoseActivity.this, RestoreActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }

            }
        });


        // With no background available the screen closes at once without a transition animation;
        // both checks can run, so finish may be called twice.
        if (drawable == null) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (left == null) {
            finish();
            overridePendingTransition(0, 0);
        }



    }

    /**
     * Closes without the default exit animation, matching the no-animation flag used when these
     * screens are opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

        /**
         * Takes a View so it can serve as a click handler; it opens the backup screen without
         * animation.
         */
        public void backup (View view) {

            Intent intent = new Intent (this, BackupActivity.class);
            intent .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

    public void restore_go (View view) {

        Intent intent = new Intent (this, RestoreActivity.class);
        intent .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }



}
