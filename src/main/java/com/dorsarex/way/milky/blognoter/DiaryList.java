/*
 * Lists the entries of the currently selected chapter and routes taps to viewer or editor screens.
 * onActivityCreated sets up the database helper and preferences, and onResume then calls fillData,
 * which reads the chapter id from the "glav_click" preference and binds a fresh adapter and
 * cursor. A tap looks up the row's "number" type code, writes the row id to "page_point" and opens
 * the viewer for that type. A long press opens a popup whose edit button writes "page_index" and
 * opens an editor. Its delete button asks for confirmation, removes the row and then calls
 * fillData again.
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

public class DiaryList extends ListFragment implements AdapterView.OnItemLongClickListener {

    private static final int ACTIVITY_EDIT = 1;
    private MainBase dbHelper;
    /**
     * The cursor currently backing the adapter; fillData closes it before replacing it, so at most
     * one list cursor is open at a time.
     */
    private Cursor cursor;
    TextView coordinates;
    SharedPreferences prefs;
    /**
     * Static and refreshed in both onActivityCreated and fillData; the delete confirmation reads
     * it for string resources and asset fonts.
     */
    private static Context context;
    AdapterDiary diaryAdapter ;
    private static final String TAG = "MainList";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment lifecycle runs onActivityCreated before onResume, so dbHelper and prefs
        // already exist when fillData first runs.
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
        dbHelper = new MainBase(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    @Override
    public void onResume(){
        super.onResume();
        // The list is rebuilt on every resume, so changes made in the screens started from here
        // show up on return.
        fillData();
    }

    private void fillData(){
        Log.i(TAG,"fillData() start");
        // Both preferences are stored as strings and parsed to longs, so a non-numeric value
        // throws NumberFormatException; an unset key parses "0". Only n, from "glav_click", feeds
        // the query: "glav_click" = "7" loads the entries for id 7.
        Long by = Long.parseLong(prefs.getString("chap_click","0"));
        Long n = Long.parseLong(prefs.getString("glav_click", "0"));
        // The list's previous cursor is closed before a new one takes its place.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dbHelper.getAllpunktsCharlieIndex(n);
        context = getActivity().getApplicationContext();
        // A new adapter is built each time around the new cursor; the divider height and
        // long-click listener are set again on the list view.
        diaryAdapter = new AdapterDiary(context,cursor);
        setListAdapter(diaryAdapter);
        getListView().setDividerHeight(0);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, final long id){

        super.onListItemClick(l, v, position, id);

        // The tapped row is fetched by id only to read its "number" type code, and the cursor is
        // closed right after.
        Cursor row  = dbHelper.getFourBar(id);
        String itemType = row.getString(row.getColumnIndexOrThrow("number"));
        row.close();



        // Only type codes "10", "20" and "30" open a screen; any other code makes the tap do
        // nothing.
        if(itemType.equals("10")) {
            Intent intent = new Intent(v.getContext(), SimpleTextLook.class);
            // commit() writes synchronously, so "page_point" already holds this row id when the
            // started activity reads it; for id 42 of type "20", StyleTextLook opens with
            // "page_point" = "42".
            prefs.edit()
                    .putString("page_point", String.valueOf(id))
                    .commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (itemType.equals("20")){
            Intent intent = new Intent(v.getContext(), StyleTextLook.class);
            prefs.edit()
                    .putString("page_point", String.valueOf(id))
                    .commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (itemType.equals("30")){
            Intent intent = new Intent(v.getContext(), CharlieZoomActivity.class);
            prefs.edit()
                    .putString("page_point", String.valueOf(id))
                    .commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.popup5, null);
        // Setting a background drawable together with outside touchability lets a touch outside
        // the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow (mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        Cursor row  = dbHelper.getFourBar(id);
        // Final so that both button listeners below can branch on the same type code.
        final String itemType = row.getString(row.getColumnIndexOrThrow("number"));
        row.close();




        //Редактирование


        ImageView btn1 = (ImageView) mView.findViewById(R.id.imageView10);
        // For type "1" the edit button only shows a stop icon and gets no click listener, so
        // tapping it does nothing.
        if (itemType.equals("1")) {
            btn1.setBackgroundResource(R.drawable.menu_red_stop);
        } else {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemType.equals("10")) {
                        Intent intent = new Intent(v.getContext(), CreateSimpleTextActivity.class);
                        // Editors receive the id through "page_index", a different key from the
                        // "page_point" key read by the viewers; the popup is dismissed only in the
                        // branches that start an editor.
                        prefs.edit()
                                .putString("page_index", String.valueOf(id))
                                .commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();
                    } else if (itemType.equals("20")) {
                        Intent intent = new Intent(v.getContext(), CreateStyleTextActivity.class);
                        prefs.edit()
                                .putString("page_index", String.valueOf(id))
                                .commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();
                    } else if (itemType.equals("30")) {
                        Intent intent = new Intent(v.getContext(), CreateSimpleImageActivity.class);
                        prefs.edit()
                                .putString("page_index", String.valueOf(id))
                                .commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();

                    } else if (itemType.equals("40")) {
                        Intent intent = new Intent(v.getContext(), CreateSimpleRazdelActivity.class);
                        prefs.edit()
                                .putString("page_index", String.valueOf(id))
                                .commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();
                    } else if (itemType.equals("50")) {
                        Intent intent = new Intent(v.getContext(), CreateSimpleHeaderAcrivity.class);
                        prefs.edit()
                                .putString("page_index", String.valueOf(id))
                                .commit();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        popupWindow.dismiss();

                    }
                }
            });
        }

        //УДАЛЕНИЕ
        ImageView btn2 = (ImageView) mView.findViewById(R.id.imageView11);
        if (itemType.equals("1")) {
            btn2.setBackgroundResource(R.drawable.menu_era_stop);
        } else {
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Deleting goes through a second popup, so one tap never removes a row.
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                    View mView = layoutInflaterAndroid.inflate(R.layout.popup3, null);
                    final PopupWindow confirmWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    confirmWindow.setBackgroundDrawable(new BitmapDrawable());
                    confirmWindow.setOutsideTouchable(true);
                    final TextView textR = (TextView) mView.findViewById(R.id.textView11);



                    // The font name comes from preferences: "normal" selects the built-in
                    // monospace face, and any other name is loaded from assets, so the default
                    // "casandr" loads "fonts/casandr.ttf".
                    String fontStylo = prefs.getString(context.getString(R.string.custom_icon_key3), "casandr");
                    Typeface customType;
                    if (fontStylo.equals("normal")) {
                        customType = Typeface.MONOSPACE;
                    } else {
                        customType = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontStylo + ".ttf");
                    }
                    textR.setTypeface(customType);


                    ImageView btn1 = (ImageView) mView.findViewById(R.id.imageView11);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is read again at confirm time to get its "fulldescription"
                            // and type before the row itself is deleted.
                            Cursor row  = dbHelper.getFourBar(id);
                            String description = row.getString(row.getColumnIndexOrThrow("fulldescription"));
                            String rowType = row.getString(row.getColumnIndex("number"));
                            // For type "20" rows the related data keyed by the description is
                            // removed first; the row is deleted only after its cursor is closed.
                            if (rowType.equals("20")) {
                                dbHelper.deleteBundle(description);
                            }
                            row.close();
                            dbHelper.deleteCharlie(id);

                            // fillData closes the old cursor and rebinds the list, so the deleted
                            // entry disappears while the confirmation is still open.
                            fillData();
                            confirmWindow.dismiss();

                        }
                    });


                    confirmWindow.setAnimationStyle(R.style.Animation);
                    confirmWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
                    // The action popup is dismissed only after the confirmation is shown, so one
                    // popup stays on screen throughout.
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);


        // Returning true marks the long press as handled, so it does not also fire as a regular
        // item click.
        return true;
    }
}
