/*
 * Shows one section's page screen. onCreate loads the title row chosen by the "glav_click"
 * preference and sets the font from preferences. onResume rebuilds a navigation drawer and applies
 * background drawables fetched from CloneActivity. If two icon preferences differ, onResume starts
 * CloneActivity, and if either drawable is null the activity finishes itself. createGlavOr,
 * settings_go and backGer take a single View, the signature Android needs for layout onClick
 * methods. createGlavOr opens a full-screen popup whose two create buttons both store "page_index"
 * as "zero" before starting an editor.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PageActivity extends Activity {

    private MainBase dbHelper;
    SharedPreferences prefs;
    TextView title;
    String razdelIndex;
    ListView list;
    LinearLayout lads;
    long pageNumber;
    long pageLong;
    Typeface typeface;
    /**
     * Default for the "glav_click" lookup in onCreate.
     */
    String glavId = "zero";
    /**
     * Static, so all instances of this activity share one background drawable. onResume refreshes
     * it from CloneActivity each time.
     */
    static Drawable drawable;
    Drawable left;

    private ListView mDrawerListView;
    private DrawerLayout mDrawerLay;

    /**
     * Drawer labels, paired by index with imageId. onItemClick branches on these positions, so
     * reordering either array changes which screen each row opens.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки"

    };
    /**
     * Each entry is the icon for the label at the same index in web.
     */
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new MainBase(this);

        title = (TextView) findViewById(R.id.textView25);

        // A font preference of "normal" picks monospace; otherwise fonts/<value>.ttf is loaded, so
        // the default "casandr" loads fonts/casandr.ttf. The result is kept in a field so
        // createGlavOr can reuse it.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            typeface = Typeface.MONOSPACE;
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
        title.setTypeface(typeface);
        title.setTextSize(25);

        razdelIndex = prefs.getString("glav_click", glavId);
        // The stored id is parsed as a long and used to fetch the section row whose "name" becomes
        // the title.
        Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
        lads = (LinearLayout) findViewById(R.id.lay);
        // Management starts and stops at once, so the activity no longer tracks the cursor when
        // the next line closes it.
        this.startManagingCursor(lister);
        title.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
        this.stopManagingCursor(lister);
        lister.close();
    }

    public void backGer(View view) {
        this.finish();
        // Passing 0, 0 removes the exit animation, matching the no-animation flag on the intents
        // this screen starts.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both keys default to an empty string, so two absent values count as equal and
        // CloneActivity is not started.
        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
        String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
        if (!regular1.equals(regular2)) {
            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // startActivity returns at once, so the lines below still run in this pass and read
            // whatever drawables CloneActivity holds now.
            startActivity(intent);
        }

        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        left = CloneActivity.getDrawable2();

        // The drawer adapter and click listener are rebuilt on every resume.
        mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
        LeftList adapter = new LeftList(PageActivity.this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of web and imageId. Position 2 starts nothing.
                if (position == 0) {
                    Intent intent = new Intent(PageActivity.this, MyPreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(PageActivity.this, ChoseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(PageActivity.this, CloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(PageActivity.this, AloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });

        // These checks run after the drawer is set up. Either drawable being null closes the
        // screen without an animation.
        if (drawable == null) {
            this.finish();
            overridePendingTransition(0, 0);
        }
        if (left == null) {
            this.finish();
            overridePendingTransition(0, 0);
        }
    }

    public void onBackPressed() {
        this.finish();
        overridePendingTransition(0, 0);
    }

    public void settings_go(View view) {
        mDrawerLay.openDrawer(mDrawerListView);
    }

    public void createGlavOr(View view) {

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflaterAndroid.inflate(R.layout.popup6, null);
        // MATCH_PARENT in both directions makes the popup cover the window. It is shown through
        // title's window at Gravity.END.
        PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView text1 = (TextView) popupView.findViewById(R.id.textView12);
        TextView text2 = (TextView) popupView.findViewById(R.id.textView13);
        TextView text3 = (TextView) popupView.findViewById(R.id.textView14);
        TextView text4 = (TextView) popupView.findViewById(R.id.textView26);
        // Reuses the typeface picked in onCreate.
        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        text4.setTypeface(typeface);

        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView13);
        btnRaz.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
                // Both create buttons store "zero" under "page_index", whereas PageList's edit
                // action stores a real row id under the same key.
                prefs.edit().putString("page_index", "zero").commit();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        ImageView btnGl = (ImageView) popupView.findViewById(R.id.imageView14);
        btnGl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
                prefs.edit().putString("page_index", "zero").commit();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView15);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button only closes the popup.
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9000FFFF")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(title, Gravity.END, 0, 0);
    }
}
