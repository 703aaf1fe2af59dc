/*
 * Shows the title of the chapter selected in the "glav_click" preference, with a side drawer of
 * app screens and a popup for creating new pages. onCreate picks the user's font and reads the
 * chapter name from the database. onResume applies the background drawables supplied by
 * CloneActivity and builds the drawer. It closes the screen when either drawable is null, and
 * starts CloneActivity when two theme preference values differ. createGlavOr writes "page_index" =
 * "zero" before starting a page editor.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DictionaryActivity extends Activity {

    LinearLayout contentLayout;
    static Drawable drawable;
    Drawable leftDrawable;
    String glavId = "zero";
    String vision = "std";
    TextView titleView;
    RelativeLayout container;
    Typeface typeface;
    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Labels and icons are matched by index and handed together to LeftList; drawer positions 0 to
     * 4 follow this order.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки"
    };
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook
    };
    long savedLong;
    long savedNumber;
    SharedPreferences prefs;
    String razdelIndex;
    private MainBase dbHelper;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        prefs = PreferenceManager.getDefaultSharedPreferences(DictionaryActivity.this);
        dbHelper = new MainBase(this);
        titleView = (TextView) findViewById(R.id.textView25);
        container = (RelativeLayout) findViewById(R.id.konteiner);


        // Chosen once here and kept in the typeface field, so createGlavOr reuses it for the popup
        // texts; "normal" gives monospace, and any other name is loaded as "fonts/<name>.ttf".
        String fontStylo = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fontStylo.equals("normal")) {
            typeface = Typeface.MONOSPACE;
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontStylo + ".ttf");
        }
        titleView.setTypeface(typeface);
        titleView.setTextSize(25);

        //Получить индекс выделенной оглавления

        razdelIndex = prefs.getString("glav_click", "zero");

        // "glav_click" must hold a numeric id; Long.parseLong throws NumberFormatException on its
        // "zero" default when the key is unset.
        Cursor lister  = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
        contentLayout = (LinearLayout) findViewById(R.id.lay);
        // The cursor is only needed for one string: it is managed, its "name" column becomes the
        // title, then it is released from management and closed.
        startManagingCursor(lister);

        titleView.setText(lister.getString(lister.getColumnIndexOrThrow("name")));
        stopManagingCursor(lister);
        lister.close();


    }

    public void backGer(View view) {
        finish();
        // Passing 0 for both animations closes the screen with no transition; onBackPressed does
        // the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume(){
        super.onResume();

        //Если изменена тема повторить активити для изменения path
        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
        String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
        // The two theme keys disagree after a theme change; CloneActivity is started then, while
        // this activity still finishes its own onResume below.
        if (!regular1.equals(regular2)){
            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        // Both drawables are read from CloneActivity's static getters on every resume, so a theme
        // change made elsewhere is picked up on return.
        drawable = CloneActivity.getDrawable();
        contentLayout.setBackground(drawable);

        leftDrawable = CloneActivity.getDrawable2();
        mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
        LeftList adapter = new LeftList(this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(leftDrawable);
        mDrawerListView.setAdapter(adapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 2 has no branch, so tapping that drawer entry does nothing.
                if (position == 0) {
                    Intent intent = new Intent(DictionaryActivity.this, MyPreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(DictionaryActivity.this, ChoseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(DictionaryActivity.this, CloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(DictionaryActivity.this, AloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });

        // With no background available the screen closes at once; both checks run only after the
        // drawer is set up.
        if(drawable==null) {
            finish();
            overridePendingTransition(0, 0);
        }
        if(leftDrawable==null) {
            finish();
            overridePendingTransition(0, 0);
        }



    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void settings_go(View view) {
        // Opens the drawer built in onResume, so it relies on onResume having run first.
        mDrawerLay.openDrawer(mDrawerListView);
    }

    public void createGlavOr(View view) {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popup6, null);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView text1 = (TextView) mView.findViewById(R.id.textView12);
        TextView text2 = (TextView) mView.findViewById(R.id.textView13);
        TextView text3 = (TextView) mView.findViewById(R.id.textView14);
        TextView text4 = (TextView) mView.findViewById(R.id.textView26);

        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        text4.setTypeface(typeface);

        //Простой оглавление
        ImageView btnRaz = (ImageView) mView.findViewById(R.id.imageView13);
        btnRaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
                // Writing "zero" rather than a row id makes the editor start a new page instead of
                // loading an existing one, as it would for the ids written by DiaryList.
                prefs.edit()
                        .putString("page_index", "zero")
                        .commit();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });

        //Стилистическая Оглавление
        ImageView btnGl = (ImageView) mView.findViewById(R.id.imageView14);
        btnGl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
                prefs.edit()
                        .putString("page_index", "zero")
                        .commit();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });

        // This third button only closes the popup without starting anything.
        ImageView btn1 = (ImageView) mView.findViewById(R.id.imageView15);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }

        });


        // A background drawable is set so that the outside-touch setting on the next line can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9000FFFF")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        // The popup is shown in the title view's window with end gravity and no offset.
        popupWindow.showAtLocation(titleView, Gravity.END, 0, 0);
    }

}
