/*
 * Shows one note, chosen by the "page_point" preference, and lets the user share or export it.
 * onCreate binds the views and sets the title font from preferences. Each onResume reloads the
 * note through fillData, applies background drawables taken from CloneActivity, and rebuilds the
 * drawer menu, whose row positions select the actions. fillData fills shareName, shareDesc and
 * shareChar, which share, toTxt, toHtml and toImage then read. The export methods therefore depend
 * on fillData having run first.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.richtextutils.SpannedXhtmlGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class StyleTextLook extends Activity {

	private static final String TAG = "StyleTextLook";
	private DrawerLayout mDrawerLay;
	private ListView mDrawerListView;
	 Drawable left;
	 private MainBase dbHelper;
	 private Cursor cursor;
	 String shareName;
	 TextView name;
	 TextView  desc;
	 String shareDesc;
	 CharSequence shareChar;
	 SharedPreferences prefs;
	 ListView list;
	 private static Context context;
	 static Drawable drawable;
	 RelativeLayout lads;
	 TextView sync;
	
	 
 /**
  * Parallel arrays: row i of the drawer takes its label from web[i] and its icon from imageId[i],
  * and onItemClick switches on the same index, so adding or reordering an entry means changing all
  * three together.
  */
 String[] web = {
                "Настройки",
                "Резервные копии",
                "Разделитель",
                "Оглавление",
                "Неподшитые заметки",
                "Разделитель",
                "Редактировать",
                "Поделиться содержимым",
                "Скопировать в блокнот",
                "Скопировать в веб",
                "Скопировать в изображение"
	 } ;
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
				R.drawable.to_html,
				R.drawable.topng
        
        };
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_text_look);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new MainBase(this);
		name = (TextView) findViewById(R.id.textView32);
		desc = (TextView) findViewById(R.id.textView33);
		lads = (RelativeLayout) findViewById(R.id.lay);
		
		// The default "casandr" and any value other than "normal" are loaded from assets as
		// fonts/<value>.ttf, so that asset file must exist; only the title view gets this
		// typeface.
		String fotofont = prefs.getString(getString(R.string.custom_icon_key3), "casandr");
		Typeface textTypeface;
		if (fotofont.equals("normal")) {
		  textTypeface = Typeface.MONOSPACE;
		}
		else {
			textTypeface= Typeface.createFromAsset(getAssets(), "fonts/" + fotofont + ".ttf");
		} 
		name.setTypeface(textTypeface);
		
	

	}
	
	@Override
	public void onResume() {
		super.onResume();		
		String regular1 = prefs.getString(getString(R.string.custom_icon_key), "");
		String regular2 = prefs.getString(getString(R.string.custom_icon_key2), "");
		// When the two preference values differ, CloneActivity is started, but the rest of
		// onResume still runs for this activity.
		if (!regular1.equals(regular2)) {
			 Intent intent = new Intent(this, CloneActivity.class); 
			  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			  startActivity(intent);  
		}
		
				
		// These drawables come from static getters on CloneActivity and may be null;
		// setBackground(null) just clears the background, and the null checks at the end of
		// onResume close this screen.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);
		// The note is reloaded on every resume, so changes made in the editor opened by reduct_go
		// show up on return.
		fillData();
		left = CloneActivity.getDrawable2();
		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);
	  	LeftList adapter = new LeftList(StyleTextLook.this, web,imageId);
	  	mDrawerListView = (ListView) findViewById(R.id.left_drawer);
		mDrawerListView.setBackground(left);
		mDrawerListView.setAdapter(adapter);
		

		// Positions 2 and 5 are separator rows and fall through without an action.
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent=new Intent(StyleTextLook.this, MyPreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
					startActivity(intent);
				}
				else if (position == 1) {
					Intent intent=new Intent(StyleTextLook.this, ChoseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
					startActivity(intent);
				}
				else if (position == 3) {
					Intent intent=new Intent(StyleTextLook.this, CloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
					startActivity(intent);
				}
				else if (position == 4) {
					Intent intent=new Intent(StyleTextLook.this, AloneActivity.class);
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
					// An IOException from an export is only printed, so the user sees no message.
					try {
						toTxt();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				else if (position == 9) {
					try {
						toHtml();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else if (position == 10) {
					toImage();
				}
				
			}
		});	
			// Finishes without an animation when either background from CloneActivity is missing.
			if (drawable == null){
				  		finish();
				  		overridePendingTransition(0, 0);
				  		}
				  	if (left == null){
				  		finish();
				  		overridePendingTransition(0, 0);
				  		}
			
		}

	@Override
	public void onBackPressed() {
	  // Passing 0, 0 disables the exit animation, matching the FLAG_ACTIVITY_NO_ANIMATION used
	  // when screens are opened.
	  finish();
	  overridePendingTransition(0, 0);
	}

  	
	
    /**
     * Loads the current note's title and body. The body is first decoded from a stored Parcel blob
     * and falls back to a plain-text column if that fails. page_point must hold a numeric row id,
     * because parseLong runs outside any try block here.
     */
    private void fillData() {
	String pageId = prefs.getString("page_point", "zero");
	  			Long id = Long.parseLong(pageId);
	  			// The "fulldescription" value read from this row is not shown directly; it is used
	  			// as the key for getBundle, which returns the serialized body.
	  			Cursor lister = dbHelper.getFourBar(id);
	  			shareName = lister.getString(
	                    lister.getColumnIndexOrThrow("name"));
	  			name.setText(shareName);
	  			String num = lister.getString(
	                    lister.getColumnIndexOrThrow("fulldescription"));
 				try {
				 Cursor cursor = dbHelper.getBundle(num);
				  byte[] byteArray = cursor.getBlob
							(cursor.getColumnIndex("bundle"));
					// The blob is raw Parcel data. After unmarshall, the position is reset to 0;
					// otherwise createFromParcel would start reading at the end of the data.
					Parcel parcel = Parcel.obtain();
					parcel.unmarshall(byteArray, 0, byteArray.length);
					parcel.setDataPosition(0);
					Bundle bundle = Bundle.CREATOR.createFromParcel(parcel);
					 desc.setText(bundle.getCharSequence("spanter"));
					 // shareDesc keeps a plain String for the text and TXT exports, while
					 // shareChar keeps the CharSequence with its spans for the HTML export.
					 shareDesc = String.valueOf(bundle.getCharSequence("spanter"));
					 shareChar = bundle.getCharSequence("spanter");
					 cursor.close();
					 parcel.recycle();
					 lister.close();
					}catch (Exception e) {
						// Any failure while decoding the bundle lands here, and the "dopd" column
						// is tried as plain text. A stored "zero" marks that no copy exists, so a
						// placeholder message is shown and shared instead.
						Toast.makeText(this, "Ошибка ядра. Возможно вы использовали резервную копию с другого аппарата. Востанавливаю текст записи...", Toast.LENGTH_LONG).show();
						e.printStackTrace();
				 	try {
				 	String parap = lister.getString(
	                    lister.getColumnIndexOrThrow("dopd"));
				 if (parap.equals("zero")) {
				 	desc.setText("Утраченная информация :(");
					shareDesc = "Утраченная информация :(";
					shareChar = "Утраченная информация :(";
				 }
				 else {
					desc.setText(parap);
					shareDesc = parap;
					shareChar  = parap;
				 }
				 } catch(Exception e1) {
					 // If the fallback also fails, the activity closes.
					 Toast.makeText(this, "Фатальная ошибка востановления данных. Возвращение к предыдущей сессии...", Toast.LENGTH_LONG).show();
					 finish();
				 }
				 lister.close();
			} 
				
			
		
	}
    
    public void backGer(View view) {
       	 finish();
	}
    
    public void reduct_go(View view) {
	     Intent intent = new Intent(this, CreateStyleTextActivity.class); 
	  	 // Copies the shown note id into "page_index" before starting the editor, so the editor
	  	 // knows which note to open.
	  	 prefs.edit().putString("page_index", prefs.getString("page_point", "zero")).commit();		
	     startActivity(intent);
	     
		}
    
    public void share() {
    	// The body is the title, a blank line, then the note text.
    	String shareBody = shareName + "\n" + "\n" + shareDesc;
  	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Заметка");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Поделиться заметкой")); 	
 
    }
    
  //Поделиться .TXT файлом
    public void toTxt() throws IOException {
  	  	//запись
  	  File root = new File(Environment.getExternalStorageDirectory(), "blognoter/txt");
  	    if (!root.exists()) {
  	        root.mkdirs();
  	    }
  	    // The file is named after the note title, so exporting a note again replaces its earlier
  	    // file.
  	    File file = new File(root, shareName + ".txt");
  	    if (file.exists ()) file.delete (); 
  		// The file was deleted just above, so append mode still leaves it holding only this
  		// export.
  		BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
  	  	writer.append(shareName);
  	  	// Two newLine calls leave one blank line between the title and the text.
  	  	writer.newLine();
  	  	writer.newLine();
  	  	writer.append(shareDesc);
  		writer.flush();
  		writer.close();
  	  
  	  
    // изготовление интента
  	Intent share = new Intent(android.content.Intent.ACTION_SEND);
  	share.setType("text/plain");
  	
    Uri pa = Uri.parse("file://" + file);
    share.putExtra(Intent.EXTRA_STREAM, pa);
  	startActivity(Intent.createChooser(share, "Отправить"));
  	Toast toast = Toast.makeText(this,
 			 "TXT файл " + shareName + " скопирован в папку blognoter/txt", Toast.LENGTH_LONG);
 	toast.show();
  	}
    
  //Поделиться .HTML файлом
    public void toHtml() throws IOException {
  	  	//запись
  	  File root = new File(Environment.getExternalStorageDirectory(), "blognoter/html");
  	    if (!root.exists()) {
  	        root.mkdirs();
  	    }
  	    // Uses the same title-based naming and replace-on-export rule as toTxt.
  	    File file = new File(root, shareName + ".html");
  	    if (file.exists ()) file.delete (); 
  		BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
  		SpannedXhtmlGenerator generator = new SpannedXhtmlGenerator();
  		// The plain-text fallback in fillData stores a String, so the text is wrapped as a
  		// Spanned, which keeps the spans of a decoded note.
  	  	writer.append(generator.toXhtml(new SpannableString(shareChar)));
  		writer.flush();
  		writer.close();
  	  
  	  
    // изготовление интента
  	Intent share = new Intent(android.content.Intent.ACTION_SEND);
  	// The HTML file is offered with the text/plain MIME type.
  	share.setType("text/plain");
    Uri pa = Uri.parse("file://" + file);
    share.putExtra(Intent.EXTRA_STREAM, pa);
    
  	startActivity(Intent.createChooser(share, "Отправить"));
  	Toast toast = Toast.makeText(this,
 			 "HTML файл " + shareName + " скопирован в папку blognoter/html", Toast.LENGTH_LONG);
 	toast.show();
  	}
  	  	  	
    
  	private void toImage(){	
        //создание папки и файла
  		
        File root = new File(Environment.getExternalStorageDirectory(), "blognoter/image");
        if (!root.exists()) {
            root.mkdirs();
        }
        File file = new File(root, shareName + ".png");
        if (file.exists ()) file.delete (); 
        // The image is a snapshot of the body TextView as it is currently laid out, not a new
        // rendering of the text.
        Bitmap b = loadBitmapFromView(desc);
        try {
         	     OutputStream out = new FileOutputStream(file);
         	     // PNG is lossless, so the quality argument 0 is ignored and does not reduce
         	     // quality.
         	     b.compress(Bitmap.CompressFormat.PNG, 0, out);
         	     out.flush();
         	     out.close();		         	     
  	   // изготовление интента
	    	Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    	// This share uses the image/png type, matching the written .png file.
	    	share.setType("image/png");
	        Uri pa = Uri.parse("file://" + file);
	        share.putExtra(Intent.EXTRA_STREAM, pa);
	      	startActivity(Intent.createChooser(share, "Отправить"));
	      	Toast toast = Toast.makeText(this,
		 			 "JPEG файл " + shareName + " скопирован в папку blognoter/image", Toast.LENGTH_LONG);
		 	toast.show();
         	} catch (FileNotFoundException e) {
         			e.printStackTrace();
         		} catch (IOException e) {
         			e.printStackTrace();
         		}
         	}			
      		    
  	/**
  	 * Renders a view into a new ARGB_8888 bitmap sized to its measured width and height. The view
  	 * must already have been measured, because createBitmap rejects a zero width or height.
  	 */
  	public static Bitmap loadBitmapFromView(View v) {
  	    Bitmap b = Bitmap.createBitmap( v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
  	         Canvas c = new Canvas(b);       
  	         // Filling the canvas with white first gives the PNG a white background wherever the
  	         // view itself draws nothing.
  	         c.drawColor(Color.WHITE);
  	         v.draw(c);
  	         return b;
  	}
}
