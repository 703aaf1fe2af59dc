/*
 * Lets the user pick a separator image and a priority number for a row, either creating it or
 * editing an existing one. The "razdel_index" preference sets the mode: "zero" means create under
 * the parent id in "chap_click". Any other value is the id of the row to edit, and filldata loads
 * that row's saved priority into indeX. The arrow buttons change that number, and priorin shows or
 * hides the priority controls. A tap on an image saves the row and closes the screen, while what
 * and whatprio show help popups.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GlavRazdelActivity extends Activity
{
    SharedPreferences prefs;
    private MainBase dbHelper;
    TextView indeX, sayPrio,sayRazd;
    String razdelIndex;
    RelativeLayout lads;
    /**
     * Background taken from CloneActivity on every resume.
     */
    static Drawable drawable;
    ListView list;
    /**
     * customTypeface follows the user's font setting; woodTypeface is always the bundled wood
     * font, used only for the priority number.
     */
    Typeface customTypeface, woodTypeface;
    ImageView priorityIcon, leftArrow, rightArrow;



    /**
     * Names of the 66 separator images, 7 "sep" and 59 "sepa" entries; the chosen name is what
     * gets saved with the row.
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
     * Drawables in the same order as web, so entry i of each array is the same image and a tap at
     * position i saves web[i]. Adding an image means adding it to both arrays at the same index.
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
            R.drawable.sepa59
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glav_razdel);
        CustomList adapter = new
                CustomList(GlavRazdelActivity.this, web, imageId);
        list=(ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
        prefs = PreferenceManager.getDefaultSharedPreferences((this));
        dbHelper = new MainBase(this);
        // Same font rule as the list's delete popup: "normal" gives monospace, and any other value
        // loads fonts/<value>.ttf, with "casandr" as the default.
        String fotofont = prefs.getString(getString(R.string.custom_icon_key3),"casandr");
        if (fotofont.equals("normal")){
            customTypeface = Typeface.MONOSPACE;
        }else{
            customTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/" + fotofont + ".ttf");
        }
        woodTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/wood.ttf");
        lads = (RelativeLayout)findViewById(R.id.lay);
        // "zero" selects create mode; any other value is taken as the row id to edit.
        razdelIndex = prefs.getString("razdel_index", "zero");
        leftArrow = (ImageView) findViewById(R.id.imageView17);
        rightArrow = (ImageView) findViewById(R.id.imageView18);
        indeX = (TextView) findViewById(R.id.textView18);
        sayPrio = (TextView) findViewById(R.id.textView19);
        sayRazd = (TextView) findViewById(R.id.textView20);
        priorityIcon = (ImageView) findViewById(R.id.imageView52);
        sayPrio.setTypeface(customTypeface);
        sayRazd.setTypeface(customTypeface);
        indeX.setTypeface(woodTypeface);
        // In create mode, indeX keeps the text set by the layout; only an edit loads a saved value
        // into it.
        if(!razdelIndex.equals("zero")){
            filldata();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // New rows go under the "chap_click" id with type code "20" and the current indeX
                // text as their priority. The other fields get "zero".
                if(razdelIndex.equals("zero")){
                    // The priority is saved as the exact text shown in indeX.
                    dbHelper.createNewBravo(prefs.getString("chap_click", "zero"), web[position], "zero", "zero", (String) indeX.getText(), "zero", "zero", "zero", "zero", "20");
                    finish();
                } else{
                    // This reads "razdel_index" again rather than razdelIndex; both hold the same
                    // value unless the preference changes while the screen is open. Only the image
                    // name and the priority are updated.
                    dbHelper.updateBravo(Long.parseLong(prefs.getString("razdel_index", "zero")), web[position], (String) indeX.getText());
                    finish();
                }

            }
        });
    }
    @Override
    public void onResume()
    {

        super.onResume();
        // When CloneActivity has no background, the screen closes at once without a transition.
        // The null is still passed to setBackground first.
        drawable = CloneActivity.getDrawable();
        lads.setBackground(drawable);
        if (drawable == null){
            finish();overridePendingTransition(0,0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();overridePendingTransition(0,0);}

    private void filldata()
    {
        // Reads column "dopa" of the row being edited as the starting priority, and switches the
        // header text to the edit wording.
        Cursor lister = dbHelper.getThirdBar(Long.parseLong(razdelIndex));
        indeX.setText(lister.getString(lister.getColumnIndexOrThrow("dopa")));
        sayRazd.setText("Редактировать");
        lister.close();
    }

    /**
     * indeX must hold integer text; for example "100" becomes "101". There is no upper bound, and
     * per the whatprio help text a larger number places the row lower in the list.
     */
    public void gradeUp(View view)
    {
        Integer i = Integer.valueOf((String) indeX.getText());
        i =  i + 1;
        indeX.setText(String.valueOf(i));
    }

    /**
     * Same parse as gradeUp, stepping down, for example "99" to "98". Nothing stops the value from
     * going below zero.
     */
    public void gradeDown(View view)
    {
        Integer i = Integer.valueOf((String) indeX.getText());
        i =  i - 1;
        indeX.setText(String.valueOf(i));
    }

    public void endo(View view)
    {
        finish();overridePendingTransition(0,0);
    }

    /**
     * Toggles the five priority views together, keyed on rightArrow. INVISIBLE keeps their space
     * in the layout, and the hidden number is still saved when an image is picked.
     */
    public void priorin(View view){
        if (rightArrow.getVisibility() == View.VISIBLE) {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            sayPrio.setVisibility(View.INVISIBLE);
            indeX.setVisibility(View.INVISIBLE);
            priorityIcon.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            sayPrio.setVisibility(View.VISIBLE);
            indeX.setVisibility(View.VISIBLE);
            priorityIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Help popup on separators, fixed at 500 by 500 pixels; indeX only supplies the window it is
     * shown over.
     */
    public void what(View view){
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, 500, 500);
        TextView text1 = (TextView)popupView.findViewById(R.id.textView29);
        text1.setTypeface(customTypeface);
        text1.setText("Разделители - разграничивают главы и носят чисто декоративную функцию. Они созданы ради удобства. Чтобы двигать разделитель вверх и вниз по списку назначьте ему другой приоритет вывода. ");
        ImageView btnRaz = (ImageView)popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        // The background drawable plus setOutsideTouchable let a tap outside the popup close it,
        // besides the close button.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup as what, with the priority help text: the default priority is 100, and a smaller
     * number lists a row higher.
     */
    public void whatprio(View view){
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.what, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, 500, 500);
        TextView text1 = (TextView)popupView.findViewById(R.id.textView29);
        text1.setTypeface(customTypeface);
        text1.setText("Приоритет - это средство для упорядочевания ваших записей. Стандартный приоритет записи равен '100'. Меняя значение в меньшую сторону, вы двигаете запись вверх по списку, а запись с большим значением уходит вниз. К примеру вы добавили две главы, а потом разделитель. Вы хотите, чтобы разделитель был между главами. Отредактируйте записи так, чтобы у первой главы был приоритет '98', у разделителя '99'. Таким образом записи выстроятся в нужном порядке.");
        ImageView btnRaz = (ImageView)popupView.findViewById(R.id.imageView42);
        btnRaz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
    }
}
