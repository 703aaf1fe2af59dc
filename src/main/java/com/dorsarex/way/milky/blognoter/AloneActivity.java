/*
 * Hosts the unfiled-notes screen, with a title, a navigation drawer and a full-screen popup for
 * creating notes. onCreate loads preferences, the database helper and the title font. onResume
 * first sends the user to CloneActivity when two icon preferences differ. It then takes both
 * background drawables from CloneActivity's static getters, builds the drawer, and finishes the
 * screen if either drawable is null. The creation popup stores page_index "999999", the parent
 * number AloneList loads, before opening an editor.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

public class AloneActivity extends Activity {
    ListView list;
    /**
     * Static, so the background is shared by every instance and is replaced from CloneActivity on
     * each resume.
     */
    static Drawable drawable;
    TextView title;
    Drawable left;
    LinearLayout lads;
    SharedPreferences prefs;
    private MainBase dbHelper;
    Typeface textTypeface;
    String glavId = "zero";
    String razdelIndex;
    long lastNumber;
    long lastLong;

    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Order matters: labels line up with imageId and with the click positions below, where
     * position 2 matches no branch.
     */
    String[] web = {"Настройки","Резервные копии","Разделитель","Оглавление"};

    Integer[] imageId = {
           R.drawable.settings3,R.drawable.restore,R.drawable.venz2,R.drawable.book
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alone);



        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new MainBase(this);

        title = (TextView)findViewById(R.id.textView25);

        // Same font rule as the list adapter: "normal" gives monospace, and anything else loads
        // fonts/<value>.ttf.
        String fotofont = prefs.getString(this.getString(R.string.custom_icon_key3),"casandr");
        if (fotofont.equals( "normal"))
        {textTypeface = Typeface.MONOSPACE; }
        else {
            textTypeface=Typeface.createFromAsset(getAssets(), "fonts/"+fotofont+".ttf");
        }

        title.setTypeface(textTypeface);
        title.setTextSize(25);
        lads=(LinearLayout)findViewById(R.id.lay);


    }

    public void backGer(View view){
        // Calling overridePendingTransition(0,0) right after finish suppresses the close
        // animation; back presses use the same pair.
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the two stored values differ, CloneActivity is started first; this method still
        // runs to its end.
        String regular1 = prefs.getString(this.getString(R.string.custom_icon_key),"");
        String regular2 = prefs.getString(this.getString(R.string.custom_icon_key2),"");

        if(!regular1.equals(regular2)){
            Intent k = new Intent(this, CloneActivity.class);
            k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(k);}

        drawable=CloneActivity.getDrawable();
        // A null drawable clears the background here, and the checks at the end of this method
        // then close the screen.
        lads.setBackground(drawable);

        left=CloneActivity.getDrawable2();
        mDrawerLay = (DrawerLayout)findViewById(R.id.drawer_layout);
        LeftList adp1 = new LeftList(this, web,imageId);
        mDrawerListView = (ListView)findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);
        mDrawerListView.setAdapter(adp1);
        mDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position==0){

                    Intent k  = new Intent(AloneActivity.this, MyPreferenceActivity.class);
                    k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(k);
                }
                else if(position==1){
                    Intent k  = new Intent(AloneActivity.this, ChoseActivity.class);
                    k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(k);
                }

                else if(position==3){
                    Intent k  = new Intent(AloneActivity.this, CloneActivity.class);
                    k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(k);
                }

            }
        });

        if (drawable==null){
            // finish only schedules closing, so the drawer setup above has already run.
            finish();
            overridePendingTransition(0,0);
        }
        if (left==null){
            finish();
            overridePendingTransition(0,0);
        }
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * mDrawerLay is only assigned in onResume, so this must not run before the first resume.
     */
    public void settings_go(View view){

        mDrawerLay.openDrawer(mDrawerListView);
    }
    /**
     * Builds a full-screen popup with three buttons: simple note, styled note and close.
     */
    public void createGlavOr(View view)
    {    final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup6, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView text1 = (TextView) popupView.findViewById(R.id.textView12);
        TextView text2 = (TextView) popupView.findViewById(R.id.textView13);
        TextView text3 = (TextView) popupView.findViewById(R.id.textView14);
        TextView text4 = (TextView) popupView.findViewById(R.id.textView26);
        text1.setTypeface(textTypeface);
        text2.setTypeface(textTypeface);
        text3.setTypeface(textTypeface);
        text4.setTypeface(textTypeface);

        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView13);

        btnRaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i =  new Intent(v.getContext(), CreateSimpleTextActivity.class);
                // commit() writes synchronously, so "999999" is stored before the editor starts;
                // the same number is the parent AloneList queries.
                prefs.edit().putString("page_index", "999999").commit();
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

                popupWindow.dismiss();
            }
        });

        ImageView btnGl = (ImageView) popupView.findViewById(R.id.imageView14);
        btnGl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i =  new Intent(v.getContext(), CreateStyleTextActivity.class);
                prefs.edit().putString("page_index", "999999").commit();
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

                popupWindow.dismiss();
            }
        });


        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView15);


        // The third button only closes the popup.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popupWindow.dismiss();
            }
        });

        // A background drawable is what lets setOutsideTouchable dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9000FFFF")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        // The title view supplies the window token; the popup fills the screen, so Gravity.END
        // barely affects placement.
        popupWindow.showAtLocation(title, Gravity.END, 0, 0);

    }

}
