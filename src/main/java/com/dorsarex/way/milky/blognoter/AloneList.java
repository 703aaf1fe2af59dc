/*
 * Lists unfiled notes, the rows whose parent number is 999999, through AdapterCharlie, and reloads
 * them on every resume. onActivityCreated creates the database helper and preferences from the
 * application context, and fillData depends on both. A tap looks up the row type by id and opens a
 * viewer, passing the id in "page_point". A long press opens a popup with edit and delete. Delete
 * asks for confirmation in a second popup, removes the row and, for styled notes, its stored
 * bundle, then reloads. Rows of type "1" get stop images in place of working buttons.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AloneList extends ListFragment implements AdapterView.OnItemLongClickListener {
    private static final int ACTIVITY_EDIT = 1;
    TextView Cordinat;
    private Cursor cursor;
    private MainBase dbHelper;
    private static final String TAG = "MainList";
    AdapterCharlie charlieAdapter;
    /**
     * Static, and reassigned in both onActivityCreated and fillData.
     */
    private static Context context;
    SharedPreferences prefs;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application context keeps the helper and preferences independent of this activity's
        // lifetime.
        context= getActivity().getApplicationContext();

        dbHelper = new MainBase(context);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public void onResume() {
        super.onResume();
        fillData();
    }

    private void fillData()

    {Log.i(TAG, "fillData() start");
        // Loads the unfiled notes: the monoceros rows whose parent number is 999999.
        Long n = 999999L;
        // The list's previous cursor is closed before a new one takes its place.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dbHelper.getAllpunktsCharlieAlone(n);
        context= getActivity().getApplicationContext();
        charlieAdapter = new AdapterCharlie(context, cursor);
        setListAdapter(charlieAdapter);
        // The divider and the long-click listener are set again on every reload.
        getListView().setDividerHeight(0);
        getListView().setOnItemLongClickListener(this);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The id is the "_id" that the adapter reports. Only the type is needed, so the cursor is
        // closed before navigating.
        Cursor lister = dbHelper.getFourBar(id);
        final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();
        // Only types 10 and 20 open a viewer; a tap on any other type does nothing.
        if(itemType.equals("10")){
            Intent k  = new Intent(v.getContext(), SimpleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(k);}
        else if (itemType.equals("20")){
            Intent k  = new Intent(v.getContext(), StyleTextLook.class);
            prefs.edit().putString("page_point", String.valueOf(id)).commit();
            k.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(k);
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View popupView = layoutInflater.inflate(R.layout.popup5, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The type is looked up again here because long presses do not pass through
        // onListItemClick.
        Cursor lister = dbHelper.getFourBar(id);
        final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
        lister.close();

        ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
        // Type "1" rows get no listener, so the button shows a stop image and does nothing.
        if (!itemType.equals("1")) {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page_index holds the row id for editing, while AloneActivity stores "999999"
                    // for a new note.
                    if(itemType.equals("10")){
                        Intent i =  new Intent(v.getContext(), CreateSimpleTextActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);

                        popupWindow.dismiss();
                    }
                    else {
                        Intent i =  new Intent(v.getContext(), CreateStyleTextActivity.class);
                        prefs.edit().putString("page_index", String.valueOf(id)).commit();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);

                        popupWindow.dismiss();
                    }
                }
            });
        }
        else {
            btn1.setBackgroundResource(R.drawable.menu_red_stop);
        }

        ImageView btn2 = (ImageView) popupView.findViewById(R.id.imageView11);
        if (!itemType.equals("1")) {
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LayoutInflater layoutInflater2 = LayoutInflater.from(getActivity());
                    // A second popup asks for confirmation; the font is rebuilt from preferences
                    // each time it opens.
                    final View popupView2 = layoutInflater2.inflate(R.layout.popup3, null);
                    final PopupWindow popupWindow2 = new PopupWindow(popupView2,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow2.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow2.setOutsideTouchable(true);
                    TextView textR = (TextView) popupView2.findViewById(R.id.textView11);
                    String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
                    Typeface textTypeface;
                    if (fotofont.equals("normal")) {
                        textTypeface = Typeface.MONOSPACE;
                    } else {
                        textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fotofont + ".ttf");
                    }
                    textR.setTypeface(textTypeface);

                    ImageView btn1 = (ImageView) popupView2.findViewById(R.id.imageView11);


                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Cursor lister = dbHelper.getFourBar(id);
                            // The bundle key must be read before the row is deleted. Type 20 rows
                            // keep it in fulldescription, the same key the adapter uses to load
                            // styled text.
                            String bundleName = lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
                            if (lister.getString(lister.getColumnIndex("number")).equals("20")){
                                dbHelper.deleteBundle(bundleName);
                            }
                            lister.close();

                            dbHelper.deleteCharlie(id);
                            // fillData closes the old cursor and binds a fresh one, so the deleted
                            // row disappears.
                            fillData();
                            popupWindow2.dismiss();
                        }
                    });

                    popupWindow2.setAnimationStyle(R.style.Animation);
                    popupWindow2.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
                    // The menu popup closes as soon as the confirmation appears; the confirmation
                    // closes on confirm or on an outside touch.
                    popupWindow.dismiss();

                }

            });
        }
        else {
            btn2.setBackgroundResource(R.drawable.menu_era_stop);

        }

        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
