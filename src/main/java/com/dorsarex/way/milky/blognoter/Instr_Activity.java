/*
 * Shows help pages as eleven stacked ScrollViews, with one visible at a time, chosen by taps in a
 * left drawer list. onCreate binds the pages and makes the first one visible. onResume may open
 * CloneActivity, applies backgrounds taken from CloneActivity's static getters, and builds the
 * drawer from the parallel web and imageId arrays. nullVis hides every page, so the drawer click
 * handler can then show exactly one.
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
import android.widget.ScrollView;

public class Instr_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instr);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        lads = (RelativeLayout) findViewById(R.id.lay);

        // A missing key gives "casandr"; "normal" selects the system monospace face, and any other
        // value is used as a file name under fonts/ with ".ttf" appended.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")) {
            textTypeface = Typeface.MONOSPACE;
        } else {
            textTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }


        pod1 = (ScrollView) findViewById(R.id.pod1);
        pod2 = (ScrollView) findViewById(R.id.pod2);
        pod3 = (ScrollView) findViewById(R.id.pod3);
        pod4 = (ScrollView) findViewById(R.id.pod4);
        pod5 = (ScrollView) findViewById(R.id.pod5);
        pod6 = (ScrollView) findViewById(R.id.pod6);
        pod7 = (ScrollView) findViewById(R.id.pod7);
        pod8 = (ScrollView) findViewById(R.id.pod8);
        pod9 = (ScrollView) findViewById(R.id.pod9);
        pod10 = (ScrollView) findViewById(R.id.pod10);
        pod11 = (ScrollView) findViewById(R.id.pod11);
        // The first page is the one shown on open; the other pages keep the visibility the layout
        // gives them until a drawer tap.
        pod1.setVisibility(View.VISIBLE);

    }


    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences comm;
        comm = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values default to the empty string, so if neither key is set they compare equal and
        // CloneActivity is not started.
        String regular1 = comm.getString(getString(R.string.custom_icon_key), "");
        String regular2 = comm.getString(getString(R.string.custom_icon_key2), "");
        if (!regular1.equals(regular2)) {
            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The method carries on after this call, so backgrounds and the drawer are still set
            // up on this activity.
            startActivity(intent);
        }
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        drawableL = CloneActivity.getDrawable2();
//Это настройки для левой полоски
        mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Position i of the adapter must line up with web[i], imageId[i] and page pod(i+1), so all
        // three lists keep the same order and length.
        LeftList ladapter = new LeftList(Instr_Activity.this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(drawableL);
        mDrawerListView.setAdapter(ladapter);
        mDrawerListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Hiding all pages first means only the tapped page stays visible, e.g.
                        // tapping "Настройки" (position 2) leaves just pod3 shown.
                        nullVis();
                        if (position == 0) {
                            pod1.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            pod2.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            pod3.setVisibility(View.VISIBLE);
                        } else if (position == 3) {
                            pod4.setVisibility(View.VISIBLE);
                        } else if (position == 4) {
                            pod5.setVisibility(View.VISIBLE);
                        } else if (position == 5) {
                            pod6.setVisibility(View.VISIBLE);
                        } else if (position == 6) {
                            pod7.setVisibility(View.VISIBLE);
                        } else if (position == 7) {
                            pod8.setVisibility(View.VISIBLE);
                        } else if (position == 8) {
                            pod9.setVisibility(View.VISIBLE);
                        } else if (position == 9) {
                            pod10.setVisibility(View.VISIBLE);
                        } else if (position == 10) {
                            pod11.setVisibility(View.VISIBLE);
                        }


                    }
                });
        // A null background ends the activity with no exit animation; the drawer and click
        // listener have already been set by this point.
        if (drawable == null) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (drawableL == null) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * GONE, unlike INVISIBLE, also drops the pages from layout, so the single page that is shown
     * afterwards gets the whole space.
     */
    public void nullVis() {
        pod1.setVisibility(View.GONE);
        pod2.setVisibility(View.GONE);
        pod3.setVisibility(View.GONE);
        pod4.setVisibility(View.GONE);
        pod5.setVisibility(View.GONE);
        pod6.setVisibility(View.GONE);
        pod7.setVisibility(View.GONE);
        pod8.setVisibility(View.GONE);
        pod9.setVisibility(View.GONE);
        pod10.setVisibility(View.GONE);
        pod11.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Passing 0, 0 removes the exit animation, matching the no-animation finishes in onResume.
        overridePendingTransition(0, 0);

    }
    RelativeLayout lads;
    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    Typeface textTypeface;
    /**
     * Both drawables are static, so they are shared by every instance of this class and reassigned
     * on each onResume.
     */
    static Drawable drawable;
    static Drawable drawableL;

    ScrollView pod1;
    ScrollView pod2;
    ScrollView pod3;
    ScrollView pod4;
    ScrollView pod5;
    ScrollView pod6;
    ScrollView pod7;
    ScrollView pod8;
    ScrollView pod9;
    ScrollView pod10;
    ScrollView pod11;

    SharedPreferences prefs;
    private static long back_pressed;
    ListView list;



    /**
     * Drawer labels in display order; entry i opens page pod(i+1).
     */
    String[] web = {
            "Введение",
            "Закрытие раздела",
            "Настройки",
            "Резервное копирование",
            "Приоритет",
            "Главы и разделители",
            "Текстовая заметка",
            "Стильная запись",
            "Проект",
            "Дневник",
            "словарь"


    };
    /**
     * Drawer icons, in the same order as web.
     */
    Integer[] imageId = {
            R.drawable.book,
            R.drawable.k_zamok,
            R.drawable.settings2,
            R.drawable.restore,
            R.drawable.k_sort,
            R.drawable.k_raz,
            R.drawable.fast_text,
            R.drawable.style_text,
            R.drawable.proj,
            R.drawable.k_diary,
            R.drawable.k_slovar


    };

}
