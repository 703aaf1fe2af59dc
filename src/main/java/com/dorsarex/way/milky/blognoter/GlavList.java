/*
 * Lists the chapters of the section whose id is stored under "chap_click", rebuilding the list
 * from the database when the fragment's activity is created and again on every resume. A tap
 * stores the row id as "glav_click" and opens PageActivity. A long press opens a small popup with
 * two buttons: edit stores the id as "chap_id" and opens CreateChapActivity, and delete opens a
 * second confirmation popup that removes the row and reloads the list.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GlavList extends ListFragment implements AdapterView.OnItemLongClickListener{//Список глав выбранного раздела
	
    private static final String TAG = "MainList";
    private static final int ACTIVITY_EDIT=1;
    
    AdapterBravo bravoAdapter;
    private  MainBase dbHelper;
    /**
     * Current list cursor, owned here and closed before fillData replaces it.
     */
    private Cursor cursor;
    /**
     * Static, so it is shared by all instances; it holds the application context, which outlives
     * the activity.
     */
    private static Context context;
    SharedPreferences prefs;
    TextView Cordinat;
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        
        context = getActivity().getApplicationContext();
        dbHelper = new MainBase(context);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        
      fillData();
    }

    @Override 
    public void onResume() {//обновление данных при возвращении к активити
    	super.onResume();
    	fillData();
    }
    
    
    private void fillData() {//заполнение данными списка
    	 Log.i(TAG, "fillData() start");   
    	 // The section id defaults to "0" when nothing is stored, which parses to 0 rather than
    	 // failing.
    	 Long l=Long.parseLong(prefs.getString("chap_click",  "0"));
    	 // The list's previous cursor is closed before a new one takes its place.
    	 if (cursor != null) {
    	 	cursor.close();
    	 }
    	 cursor = dbHelper.getAllpunktsBravo(l);
    	 context = getActivity().getApplicationContext();
       // A new adapter is built on each reload instead of swapping the cursor into the old one.
       bravoAdapter = new AdapterBravo(context, cursor);
        setListAdapter(bravoAdapter);
        // Set on every reload because fillData runs again after deletions and on each resume.
        getListView().setDividerHeight(0);
        // Long presses are routed to onItemLongClick below.
        getListView().setOnItemLongClickListener(this);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // commit() writes synchronously, so the id is already stored when PageActivity starts.
        prefs.edit().putString("glav_click", String.valueOf(id)).commit();
       Intent i = new Intent(v.getContext(), PageActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    	
    }
    

    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int pos, final long id) {//Долгий клик по элементу списка: меню редактирования и удаления.
		View pops = LayoutInflater.from(getActivity()).inflate(R.layout.popup2, null);
		   final PopupWindow popup=new PopupWindow(pops,300,300);
		    popup.setBackgroundDrawable(new BitmapDrawable());
		   popup.setOutsideTouchable(true);
		    ImageView btn1 = (ImageView) pops.findViewById(R.id.imageView10);
		    btn1.setOnClickListener(new View.OnClickListener() {
		      
		      @Override
		      public void onClick(View v) {
		    	  Intent i = new Intent(v.getContext(), CreateChapActivity.class);
		          i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		          // Saved before startActivity for the same ordering reason as glav_click.
		          prefs.edit().putString("chap_id", String.valueOf(id)).commit();
		         startActivity(i);
		        popup.dismiss();
		      }
		    });
		    
		    ImageView btn2 = (ImageView) pops.findViewById(R.id.imageView11);
		    btn2.setOnClickListener(new View.OnClickListener() {
			      
			      @Override
			      public void onClick(View v) {
			    	  // The second popup confirms deletion; its text uses the same preference font
			    	  // rule as GlavCreateActivity, where "normal" means monospace.
			    	  View pops1 = LayoutInflater.from(getActivity()).inflate(R.layout.popup3, null);
					   final PopupWindow popup1=new PopupWindow(pops1,300,300);
					    popup1.setBackgroundDrawable(new BitmapDrawable());
					   popup1.setOutsideTouchable(true);
					   TextView textR = (TextView) pops1.findViewById(R.id.textView11);
						 String fotofont = prefs.getString(context.getString(R.string.custom_icon_key3),"casandr");
						 Typeface custom_font;
						 if(fotofont.equals("normal")){
								custom_font = Typeface.MONOSPACE;
							}else{
								custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/"+fotofont+".ttf");
							}
						 textR.setTypeface(custom_font);
					   // This button belongs to the second layout and shares its id name with the
					   // delete button of the first layout.
					   ImageView btn1 = (ImageView) pops1.findViewById(R.id.imageView11);
					    btn1.setOnClickListener(new View.OnClickListener() {
					      
					      @Override
					      public void onClick(View v) {
					    	  dbHelper.deleteBravo(id);
					          // Reloading after the delete closes the old cursor and rebuilds the
					          // adapter, so the removed row disappears.
					          fillData();
					        popup1.dismiss();
					      }
					    });   
			      
			        
			        popup1.setAnimationStyle(R.style.Animation);
			        popup1.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			        // The first popup is dismissed once the confirmation is shown, so only one
			        // popup is on screen at a time.
			        popup.dismiss();
			      }
			    }); 
		    popup.setAnimationStyle(R.style.Animation);
	         popup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			return true;
		}
    
    
}
