/*
 * Shows one note from MainBase, whose id is stored as a string under "page_point": the title goes
 * into one TextView and the full text into another. onCreate sets up the database helper, the
 * views and the title font. Each onResume reapplies the background, text size and typeface mode,
 * reloads the note, and rebuilds the side drawer. The drawer links to other screens and can edit,
 * share or export the note, grow or shrink the text, and toggle its font. fillData stores the
 * title and text in shareName and shareDesc, which share and toTxt later read.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SimpleTextLook extends Activity {
    private static final String TAG = "SimpleTextLook";

    private MainBase dbHelper;
    private Cursor cursor;
    private static Context context;

    TextView name,desc;
    Drawable left;
    static Drawable drawable;
    RelativeLayout lads;
    SharedPreferences prefs;

    /**
     * Filled by fillData on each resume. share and toTxt use them as the note's title and body.
     */
    String shareName,shareDesc;


    private DrawerLayout mDrawerLay;
    private ListView mDrawerListView;
    /**
     * Thirteen labels matched by position to imageId and to the click handler. The "Разделитель"
     * entries at 2, 5 and 9 have no branch.
     */
    String[] web = {
            "Настройки",
            "Резервные копии",
            "Разделитель",
            "Оглавление",
            "Неподшитые заметки",
            "Разделитель",
            "Редактировать",
            "Поделиться",
            "Скопировать в блокнот",
            "Разделитель",
            "Увеличить текст",
            "Уменьшить текст",
            "Переключить шрифт"
    };
    Integer[] imageId = {
            R.drawable.settings3,
            R.drawable.restore,
            R.drawable.venz2,
            R.drawable.book,
            R.drawable.nebook,
            R.drawable.venz2,
            R.drawable.menu_red,
            R.drawable.share,
            R.drawable.to_txt,
            R.drawable.venz2,
            R.drawable.make_biger,
            R.drawable.make_min,
            R.drawable.make_bold
    };
    /**
     * Loaded once in onCreate, then reused by onResume and by the font toggle at drawer position
     * 12.
     */
    Typeface noteTypeface;
    ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text_look);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new MainBase(this);

        name = (TextView)findViewById(R.id.textView32);
        desc = (TextView)findViewById(R.id.textView33);
        lads = (RelativeLayout)findViewById(R.id.lay);


        // Same rule as elsewhere: "normal" gives monospace, and any other name loads
        // assets/fonts/<name>.ttf.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal"))
            noteTypeface = Typeface.MONOSPACE;
        else {
            noteTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
        }
        // Only the title gets the font here; the body's typeface is chosen in onResume from
        // "simple_mod".
        name.setTypeface(noteTypeface);





    }
    @Override
    public void onResume() {
        super.onResume();

        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);


        // The stored size is in pixels, default 40.
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, prefs.getInt("opa_key2", 40));

        // When "simple_mod" is true, the body uses the system default face instead of the custom
        // font.
        if (prefs.getBoolean("simple_mod",false))
        desc.setTypeface(Typeface.DEFAULT);
        else
            desc.setTypeface(noteTypeface);

        // Reloads the note on every resume, so edits saved in CreateSimpleTextActivity appear when
        // the user comes back.
        fillData();


        // A mismatch between these two stored strings opens CloneActivity, while this screen still
        // finishes its own setup.
        String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
        String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
        if ((!(regular1.equals(regular2)))) {

            Intent intent = new Intent(this, CloneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        left = CloneActivity.getDrawable2();
        mDrawerLay = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        LeftList adapter = new LeftList(SimpleTextLook.this, web, imageId);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerListView.setBackground(left);

        mDrawerListView.setAdapter(adapter);
        // Set the list's click listener
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    Intent intent = new Intent(SimpleTextLook.this, MyPreferenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 1) {

                    Intent intent = new Intent(SimpleTextLook.this, ChoseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 3) {

                    Intent intent = new Intent(SimpleTextLook.this, CloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 4) {

                    Intent intent = new Intent(SimpleTextLook.this, AloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
                else if (position == 6) {

                    reduct_go(view);

                }
                else if (position == 7) {

                    share();
                }
                else if (position == 8) {

                    try
                    {
                        toTxt();
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();

                    }
                }
                else if (position == 10) {

                    // Adds 20 px per tap: from the default 40 px one tap gives 60 px. The change
                    // is not saved, so the next onResume resets it to "opa_key2".
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc.getTextSize()+20);
                }
                else if (position == 11) {

                    // Subtracts 20 px per tap, for example 40 px becomes 20 px.
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc.getTextSize()-20);
                }
                else if (position == 12) {

                    // Compares by identity with Typeface.DEFAULT, so it switches between the
                    // default face and noteTypeface.
                    if (desc.getTypeface() == Typeface.DEFAULT)
                    desc.setTypeface(noteTypeface);
                    else
                        desc.setTypeface(Typeface.DEFAULT);
                }
            }
        });



        // Either background drawable being null closes the screen without animation, after the
        // drawer has been set up.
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

    @Override
    public void onBackPressed() {
        // Finishes with no exit animation.
        this.finish();
        overridePendingTransition(0, 0);


    }






    private void fillData() {


        String pageId = prefs.getString("page_point", "zero");
        // The stored id is a decimal string. If the key is absent, the default "zero" makes
        // Long.parseLong throw NumberFormatException.
        Long id = Long.parseLong(pageId);


                // Columns are looked up by name; getColumnIndexOrThrow throws
                // IllegalArgumentException if "name" or "fulldescription" is missing.
                Cursor lister = dbHelper.getFourBar(id);
                shareName=lister.getString(lister.getColumnIndexOrThrow("name"));
                name.setText(shareName);
                shareDesc=lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
                desc.setText(shareDesc);

        lister.close();





    }

    public void backGer(View view) {


        // Same as the back button: close with no transition.
        this.finish();
        overridePendingTransition(0, 0);

    }

    public void reduct_go(View view) {

        Intent intent = new Intent(this, CreateSimpleTextActivity.class);
        // Copies the current note id into "page_index". commit writes synchronously, so the value
        // is stored before the editor is started.
        prefs.edit().putString("page_index", prefs.getString("page_point", "zero")).commit();
        startActivity(intent);


    }

    public void share()
    {
        // Title, a blank line, then the body: for title "Shop" and text "milk" this gives
        // "Shop\n\nmilk".
        String shareBody = shareName+"\n\n"+shareDesc;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Заметка");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Поделиться заметкой"));




    }

    public void toTxt() throws IOException {

            // Builds blognoter/txt under external storage, creating missing parent folders as
            // well.
            File root = new File(Environment.getExternalStorageDirectory(), "blognoter/txt");
            if (!root.exists())
                root.mkdirs();
            // The file is named after the note title, so exporting the same note again overwrites
            // the earlier file after the delete below.
            File file = new File(root, shareName+".txt");
            if (file.exists())
                file.delete();
            // The file was just deleted, so opening in append mode starts from an empty file.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.append(shareName);
            writer.newLine();
            writer.newLine();
            writer.append(shareDesc);
            writer.flush();
            writer.close();
            Intent share1 = new Intent(Intent.ACTION_SEND);
            share1.setType("text/plain");
            Uri uri = Uri.parse("file://" + file);
            share1.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share1, "Отправить"));
        // The toast is shown after the chooser is started. An IOException thrown earlier skips it
        // and reaches the drawer handler, which only prints it.
        Toast.makeText(this, "TXT файл "+shareName+" скопирован в папку blognoter/txt", Toast.LENGTH_LONG).show();


    }

}
