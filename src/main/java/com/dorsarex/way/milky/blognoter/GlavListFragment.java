/*
 * Shows the rows stored under the parent id in the "chap_click" preference and routes taps on
 * them. Each resume reloads the list through fillData, which swaps in a fresh cursor and applies
 * the divider preference. A tap reads the row's display mode and type code, writes the id to
 * "glav_click" and opens the viewer activity for that type. A long press opens a two-button menu.
 * Its edit button passes the id to an editor through "razdel_index". Its delete button asks for
 * confirmation, deletes the row and its dependents, then calls fillData again.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GlavListFragment extends ListFragment implements AdapterView.OnItemLongClickListener
{
    TextView Cordinat;

	private static final int ACTIVITY_EDIT = 1;
	private static final String TAG = "MainList";

	SharedPreferences prefs;

	private MainBase dbHelper;
	/**
	 * Application context, reassigned on each fillData; the delete confirmation popup also reads
	 * its assets and strings through it.
	 */
	private static Context context;
	AdapterBravo bravoAdapter;
    /**
     * Parent id, read once in onActivityCreated, so a later change to "chap_click" reaches this
     * list only when the fragment is created again.
     */
    Long rowId;

	/**
	 * Cursor behind the current adapter, kept so that fillData can close it when it replaces it.
	 */
	private Cursor cursor;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity().getApplicationContext();
		dbHelper = new MainBase(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.parseLong needs "chap_click" to hold a decimal id; the default "zero" is not one,
        // so the preference has to be set before this fragment is created.
        rowId = Long.parseLong(prefs.getString("chap_click", "zero"));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloading on every resume makes rows added, edited or deleted in the activities started
		// from here show up on return.
		fillData();
	}

	private void fillData()
	{
		Log.i(TAG, "fillData() start");

		// The list's previous cursor is closed before a new one takes its place.
		if (cursor != null) {
			cursor.close();
		}
		// The section's chapters, projects, diaries and dictionaries (libra rows)
		cursor = dbHelper.getAllpunktsBravoIndex(rowId);
		context = this.getActivity().getApplicationContext();

        bravoAdapter = new AdapterBravo(context, cursor);

		setListAdapter(bravoAdapter);
		// The "glav_razdelitel" setting picks a 1-pixel divider or none, and it is applied again
		// on each reload.
		if (prefs.getBoolean("glav_razdelitel",false))
		{
			getListView().setDividerHeight(1);
		} else{
			getListView().setDividerHeight(0);
		}
		// The long-press listener is registered here, after setListAdapter, on the list that
		// fillData rebinds.
		getListView().setOnItemLongClickListener(this);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The row's "dope" value becomes the shared "glav_vision" mode: only "raz" is kept as it
		// is, and any other value, "std" included, stores "std".
		Cursor lister = dbHelper.getThirdBar(id);
        String vis = lister.getString(lister.getColumnIndexOrThrow("dope"));
		if(vis.equals("std")) {
			prefs.edit().putString("glav_vision", "std").commit();
		} else{

			if (vis.equals("raz")){
				prefs.edit().putString("glav_vision", "raz").commit();
			} else{
				prefs.edit().putString("glav_vision", "std").commit();
			}


		}
		// The type code picks the viewer: "10" page, "30" project, "40" diary, "50" dictionary.
		// Any other code, such as "20", starts nothing; only glav_vision has been written.
		String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
		lister.close();
		if(itemType.equals("10")) {
			Intent intent = new Intent(v.getContext(), PageActivity.class);

			// The id travels through the "glav_click" preference rather than the intent, and it is
			// written before startActivity.
			prefs.edit().putString("glav_click", String.valueOf(id)).commit();

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);
		} else {
			if (itemType.equals("30")) {
				Intent intent = new Intent(v.getContext(), ProjectActivity.class);

				prefs.edit().putString("glav_click", String.valueOf(id)).commit();

				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				startActivity(intent);
			} else {
				if (itemType.equals("40")) {
					Intent intent = new Intent(v.getContext(), DiaryActivity.class);

					prefs.edit().putString("glav_click", String.valueOf(id)).commit();

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					startActivity(intent);
				} else {
					if (itemType.equals("50")) {
						Intent intent = new Intent(v.getContext(), DictionaryActivity.class);

						prefs.edit().putString("glav_click", String.valueOf(id)).commit();

						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Builds the edit/delete menu for the pressed row. Returning true consumes the long press, so
	 * onListItemClick does not also fire for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View popupView = inflater.inflate(R.layout.popup5, null);

		final PopupWindow popupWindow = new PopupWindow(
				popupView, LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);

		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		Cursor lister = dbHelper.getThirdBar(id);
		final String itemType = lister.getString(lister.getColumnIndexOrThrow("number"));
		lister.close();

		ImageView btn1 = (ImageView) popupView.findViewById(R.id.imageView10);
		// Rows with type code "1" get no actions: neither button gets a listener, and both show
		// stop images instead.
		if(!itemType.equals("1")) {
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each editor gets the row id through "razdel_index". A code outside "10" to "50"
				// leaves the click without effect, and the menu stays open.
				if(itemType.equals("10")) {
							Intent intent = new Intent(v.getContext(), GlavCreateActivity.class);

							prefs.edit().putString("razdel_index", String.valueOf(id)).commit();

							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

							startActivity(intent);
							popupWindow.dismiss();
				} else{
					if(itemType.equals("20")) {
								Intent intent = new Intent(v.getContext(), GlavRazdelActivity.class);

								prefs.edit().putString("razdel_index", String.valueOf(id)).commit();

								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

								startActivity(intent);
								popupWindow.dismiss();
					} else{
						if(itemType.equals("30")) {
									Intent intent = new Intent(v.getContext(), ProjectCreateActivity.class);

									prefs.edit().putString("razdel_index", String.valueOf(id)).commit();

									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

									startActivity(intent);
									popupWindow.dismiss();
						} else{
							if(itemType.equals("40")) {
										Intent intent = new Intent(v.getContext(), DiaryCreateActivity.class);

										prefs.edit().putString("razdel_index", String.valueOf(id)).commit();

										intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

										startActivity(intent);
										popupWindow.dismiss();
							} else{
								if(itemType.equals("50")) {
											Intent intent = new Intent(v.getContext(), DictionaryCreateActivity.class);

											prefs.edit().putString("razdel_index", String.valueOf(id)).commit();

											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

											startActivity(intent);
											popupWindow.dismiss();
								}
							}
						}
					}
				}
			}
		});
		} else{btn1.setBackgroundResource(R.drawable.menu_red_stop);}
		ImageView btn2 = (ImageView) popupView.findViewById(R.id.imageView11);
		if(!itemType.equals("1")) {
		// Delete does not act at once; it opens a second popup whose button performs the deletion.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());

				View popupView1 = inflater.inflate(R.layout.popup3, null);
				final PopupWindow popupWindow1 = new PopupWindow(
						popupView1, LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);

				popupWindow1.setBackgroundDrawable(new BitmapDrawable());
				popupWindow1.setOutsideTouchable(true);

				TextView textR = (TextView) popupView1.findViewById(R.id.textView11);
				// The "normal" setting picks monospace; any other value, "casandr" by default,
				// loads fonts/<value>.ttf from the assets.
				String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3),"casandr");
				Typeface textTypeface;
				if (fotofont.equals("normal")){
					textTypeface = Typeface.MONOSPACE;
				}else{
					textTypeface = Typeface.createFromAsset(context.getAssets(),
							"fonts/" + fotofont + ".ttf");
				}

				textR.setTypeface(textTypeface);

				ImageView btn1 = (ImageView) popupView1.findViewById(R.id.imageView11);
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Deletion goes down one level first. When the row has code "10", its
                        // charlie rows are deleted, and for any charlie row with code "20" the
                        // bundle named in "fulldescription" is deleted too. The row itself is
                        // deleted after the loop.
                        Cursor cursor1 = dbHelper.getThirdBar(id);
                        if (cursor1.moveToFirst()) {
                            do {
                                Long n = Long.parseLong(cursor1.getString(cursor1.getColumnIndex("_id")));
                                String rowType = cursor1.getString(cursor1.getColumnIndexOrThrow("number"));
                                if (rowType.equals("10")) {
                                    Cursor lister = dbHelper.getAllpunktsCharlieIndex(n);
                                    if (lister.moveToFirst()) {
                                        do {
                                            String bundleName = lister.getString(lister.getColumnIndexOrThrow("fulldescription"));
                                            String oper = lister.getString(lister.getColumnIndex("number"));
                                            Long k = Long.parseLong(lister.getString(lister.getColumnIndex("_id")));
                                            if (oper.equals("20")) {
                                                dbHelper.deleteBundle(bundleName);
                                            }
                                            dbHelper.deleteCharlie(k);
                                        }
                                        while (lister.moveToNext());
                                    }
                                    lister.close();
                                }
                            }
                            while (cursor1.moveToNext());
                        }
                        cursor1.close();
                        // The row itself is deleted last, after its dependents. fillData then
                        // closes the old cursor and rebinds the list without the row.
                        dbHelper.deleteBravo(id);
                        fillData();
						popupWindow1.dismiss();
					}});

				popupWindow1.setAnimationStyle(R.style.Animation);
				popupWindow1.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
				// The first menu closes only after the confirmation popup is on screen.
				popupWindow.dismiss();


			}
		});
		} else{ btn2.setBackgroundResource(R.drawable.menu_era_stop);}
		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);



		return true;
	}
}
