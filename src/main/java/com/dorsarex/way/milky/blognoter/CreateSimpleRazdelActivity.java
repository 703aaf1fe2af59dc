/*
 * Lets the user pick one of a fixed set of images from a list, and then either creates a new
 * record or updates an existing one through MainBase, carrying a priority number edited on screen.
 * The "page_index" preference, read once into watch in onCreate, picks the mode. "zero" creates a
 * record under the "glav_click" preference value, "999999" creates one with that literal value as
 * its first argument, and any other value is parsed as a row id, whose priority filldata loads and
 * which passCharlie updates. onResume takes the background from CloneActivity and closes the
 * screen when there is none. Arrow buttons step the priority, and two help buttons open a popup.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CreateSimpleRazdelActivity extends Activity {

    ListView list;
    /**
     * Names stored in the record; entry i pairs with imageId[i], and both arrays hold 66 entries
     * (7 "sep" plus 59 "sepa"). The click handler indexes web with the adapter position, so the
     * two arrays must keep the same length and order.
     */
    String[] web = {
            "sep1",
            "sep2",
            "sep3",
            "sep4",
            "sep5",
            "sep6",
            "sep7",
            "sepa1",
            "sepa2",
            "sepa3",
            "sepa4",
            "sepa5",
            "sepa6",
            "sepa7",
            "sepa8",
            "sepa9",
            "sepa10",
            "sepa11",
            "sepa12",
            "sepa13",
            "sepa14",
            "sepa15",
            "sepa16",
            "sepa17",
            "sepa18",
            "sepa19",
            "sepa20",
            "sepa21",
            "sepa22",
            "sepa23",
            "sepa24",
            "sepa25",
            "sepa26",
            "sepa27",
            "sepa28",
            "sepa29",
            "sepa30",
            "sepa31",
            "sepa32",
            "sepa33",
            "sepa34",
            "sepa35",
            "sepa36",
            "sepa37",
            "sepa38",
            "sepa39",
            "sepa40",
            "sepa41",
            "sepa42",
            "sepa43",
            "sepa44",
            "sepa45",
            "sepa46",
            "sepa47",
            "sepa48",
            "sepa49",
            "sepa50",
            "sepa51",
            "sepa52",
            "sepa53",
            "sepa54",
            "sepa55",
            "sepa56",
            "sepa57",
            "sepa58",
            "sepa59",
    };

    /**
     * Image resources the list shows, in the same order as web, so a row's image and the name
     * saved for it match.
     */
    Integer[] imageId = {
            R.drawable.sep1,
            R.drawable.sep2,
            R.drawable.sep3,
            R.drawable.sep4,
            R.drawable.sep5,
            R.drawable.sep6,
            R.drawable.sep7,
            R.drawable.sepa1,
            R.drawable.sepa2,
            R.drawable.sepa3,
            R.drawable.sepa4,
            R.drawable.sepa5,
            R.drawable.sepa6,
            R.drawable.sepa7,
            R.drawable.sepa8,
            R.drawable.sepa9,
            R.drawable.sepa10,
            R.drawable.sepa11,
            R.drawable.sepa12,
            R.drawable.sepa13,
            R.drawable.sepa14,
            R.drawable.sepa15,
            R.drawable.sepa16,
            R.drawable.sepa17,
            R.drawable.sepa18,
            R.drawable.sepa19,
            R.drawable.sepa20,
            R.drawable.sepa21,
            R.drawable.sepa22,
            R.drawable.sepa23,
            R.drawable.sepa24,
            R.drawable.sepa25,
            R.drawable.sepa26,
            R.drawable.sepa27,
            R.drawable.sepa28,
            R.drawable.sepa29,
            R.drawable.sepa30,
            R.drawable.sepa31,
            R.drawable.sepa32,
            R.drawable.sepa33,
            R.drawable.sepa34,
            R.drawable.sepa35,
            R.drawable.sepa36,
            R.drawable.sepa37,
            R.drawable.sepa38,
            R.drawable.sepa39,
            R.drawable.sepa40,
            R.drawable.sepa41,
            R.drawable.sepa42,
            R.drawable.sepa43,
            R.drawable.sepa44,
            R.drawable.sepa45,
            R.drawable.sepa46,
            R.drawable.sepa47,
            R.drawable.sepa48,
            R.drawable.sepa49,
            R.drawable.sepa50,
            R.drawable.sepa51,
            R.drawable.sepa52,
            R.drawable.sepa53,
            R.drawable.sepa54,
            R.drawable.sepa55,
            R.drawable.sepa56,
            R.drawable.sepa57,
            R.drawable.sepa58,
            R.drawable.sepa59,
    };
    SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance, but each onResume reassigns it from CloneActivity
     * before it is used.
     */
    static Drawable drawable;
    Typeface woodTypeface;
    Typeface textTypeface;
    RelativeLayout lads;
    String razdelIndex;
    TextView indeX;
    TextView sayPrio;
    TextView sayRazd;
    ImageView leftArrow;
    ImageView rightArrow;
    ImageView divider;
    /**
     * Mode value read from preferences in onCreate and checked again on each list click.
     */
    String watch;
    private MainBase dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_simple_razdel);


        // CustomList gets both parallel arrays, so list positions line up with indexes into web.
        CustomList adapter = new
                CustomList(CreateSimpleRazdelActivity.this, web, imageId);
        list=(ListView)findViewById(R.id.list);
        list.setAdapter(adapter);



        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new MainBase(this);
        woodTypeface = Typeface.createFromAsset(getAssets(), "fonts/wood.ttf");


        // Font choice from preferences, "casandr" by default. "normal" means the system monospace
        // face, and any other value is loaded as assets/fonts/<value>.ttf, so the stored value
        // must match an asset file name.
        String fotofont= prefs.getString(getString(R.string.custom_icon_key3), "casandr");
        if (fotofont.equals("normal")){
            textTypeface= Typeface.MONOSPACE;
        }else {
            textTypeface= Typeface.createFromAsset(getAssets(), "fonts/"+fotofont+".ttf");
        }



        lads = (RelativeLayout) findViewById(R.id.lay);
        leftArrow = (ImageView) findViewById(R.id.imageView17);
        rightArrow = (ImageView) findViewById(R.id.imageView18);
        indeX = (TextView) findViewById(R.id.textView18);
        sayPrio = (TextView) findViewById(R.id.textView19);
        sayRazd = (TextView) findViewById(R.id.textView20);
        divider = (ImageView) findViewById(R.id.imageView52);




        sayPrio.setTypeface(textTypeface);
        sayRazd.setTypeface(textTypeface);
        indeX.setTypeface(woodTypeface);



        // "zero" is the default when the preference is missing, so that case falls into create
        // mode.
        watch = prefs.getString("page_index", "zero");

        // In both create modes indeX keeps the text the layout gives it; only edit mode overwrites
        // it from the database.
        if(watch.equals("zero") || watch.equals("999999")){
            // ничего не делаем
        }
        else {
            filldata(watch);
        }






        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Create mode: the first argument comes from the "glav_click" preference, the
                // second is the chosen name, and the priority is the current indeX text, read even
                // while priorin has hidden it.
                if (watch.equals("zero")){

                    dbHelper.createNewCharlie(prefs.getString("glav_click", "zero"),
                            web[position]  ,
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            (String) indeX.getText(),
                            "40",
                            "zero",
                            "zero",
                            "zero",
                            "zero");

                    Toast.makeText(CreateSimpleRazdelActivity.this, "Разделитель создан", Toast.LENGTH_LONG).show();
                    finish();

                }else{


                    // Creates the same kind of record as above, except the first argument is the
                    // literal "999999" rather than a preference value.
                    if (watch.equals("999999")){
                        Log.i("WAKAWAKA2", "0000");

                    dbHelper.createNewCharlie("999999",
                            web[position]  ,
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            "zero",
                            (String) indeX.getText(),
                            "40",
                            "zero",
                            "zero",
                            "zero",
                            "zero");

                    Toast.makeText(CreateSimpleRazdelActivity.this, "Разделитель создан", Toast.LENGTH_LONG).show();
                    finish();

                    }else {

                        Log.i("WAKAWAKA2", "0000");
                        // Edit mode: watch holds a row id here, the same id filldata loaded, and
                        // the row gets the newly picked name and the current priority text.
                        dbHelper.passCharlie(Long.parseLong(watch), web[position], "zero", (String) indeX.getText());
                        finish();
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a background changed elsewhere is picked up on return.
        // setBackground accepts null, which is why the null check can come afterwards.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);

        // With no shared background the screen closes at once, and overridePendingTransition(0, 0)
        // skips the exit animation.
        if (drawable == null) {
            finish();
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Same instant close as endo, with no transition animation.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, 0);
        return;
    }


    /**
     * Edit-mode setup: the heading changes to an edit label, and the row's bravo_number fills
     * indeX. The value is read from the cursor's current position, so getFourBar's cursor must
     * already sit on the row. The cursor is closed straight away.
     */
    private void filldata(String i) {
        sayRazd.setText("Редактировать");
        Long id = Long.parseLong(i);
        Cursor lister = dbHelper.getFourBar(id);


        indeX.setText(lister.getString(lister.getColumnIndexOrThrow("bravo_number")));

        lister.close();
    }

    /**
     * Priority step up, e.g. "100" becomes "101". The text must parse as an integer and getText
     * must return a String, or the cast or Integer.valueOf throws.
     */
    public void gradeUp(View view) {
        indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText()) + 1));
    }

    /**
     * Priority step down, with no lower limit: "0" becomes "-1".
     */
    public void gradeDown(View view) {
        indeX.setText(String.valueOf(Integer.valueOf((String) indeX.getText()) - 1));
    }

    /**
     * Close button handler; it closes the screen without animation, like the back key.
     */
    public void endo(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Toggles the priority controls, using rightArrow's visibility as the state. INVISIBLE keeps
     * their layout space, and the hidden indeX still supplies the value that gets saved.
     */
    public void priorin(View view) {

        if (rightArrow.getVisibility() == View.VISIBLE) {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            sayPrio.setVisibility(View.INVISIBLE);
            indeX.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);

        } else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            sayPrio.setVisibility(View.VISIBLE);
            indeX.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Help popup about the images, 500 by 500 pixels and centred in the window. indeX is passed
     * only as the anchor that supplies the window token.
     */
    public void what(View view) {
        //прием всплывающего окна
        LayoutInflater layoutInflater
                = (LayoutInflater)getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500);



        TextView text1 = (TextView)  popupView.findViewById(R.id.textView29);
        text1.setTypeface(textTypeface);
        text1.setText("Разделители - разграничивают содержимое и носят чисто декоративную функцию. Они созданы ради удобства. " +
                "Чтобы двигать разделитель вверх и вниз по списку назначьте ему другой приоритет вывода. ");


        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A background drawable lets setOutsideTouchable dismiss the popup on touches outside it,
        // on platform versions that require one; the close image in the popup dismisses it too.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }


    /**
     * Same popup layout and setup as what, but with a text explaining how the priority number
     * orders records.
     */
    public void whatprio(View view) {
        //прием всплывающего окна
        LayoutInflater layoutInflater
                = (LayoutInflater)getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                500,
                500);

        TextView text1 = (TextView)  popupView.findViewById(R.id.textView29);
        text1.setTypeface(textTypeface);
        text1.setText("Приоритет - это средство для упорядочевания ваших записей. " +
                "Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку, а запись с большим значением уходит вниз. " +
                "К примеру вы добавили две записи, а потом разделитель. Вы хотите, чтобы разделитель был между главами. " +
                "Отредактируйте записи так, чтобы у первой главы был приоритет '98', у разделителя '99'. " +
                "Таким образом записи выстроятся в нужном порядке." );

        ImageView btnRaz = (ImageView) popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }
}
