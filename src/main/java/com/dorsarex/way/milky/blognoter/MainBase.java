/*
 * Keeps a local SQLite store of six tables that are created together on first open and all dropped
 * and rebuilt on any version upgrade. Five tables hold text-only records that share a common
 * column set plus table-specific number columns; the sixth stores a serialized Bundle blob under a
 * name. Every insert, update and delete method opens the writable database, builds a ContentValues
 * from positional string arguments through a private helper, and runs one statement. Every query
 * method except getAlpha returns a Cursor already moved to its first row. Several queries and
 * deleteBravoOfAlpha select second- and third-table rows by matching their alpha_number column
 * against a caller-supplied id.
 */
package com.dorsarex.way.milky.blognoter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate when the database file does not yet
 * exist and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
public class MainBase extends SQLiteOpenHelper {

	private static final String TAG = "TMB";
	private static final String DATABASE_NAME = "blognoter.db";
	/**
	 * Raising this value makes the next open run onUpgrade, which drops every table and all of its
	 * rows.
	 */
	private static final int DATABASE_VERSION = 100;


	 /**
	  * Returns DATABASE_VERSION whatever argument is passed.
	  */
	 public int returnVersus (int versus) {
			return DATABASE_VERSION;
		}
	 
	/**
	 * The primary key of every table is named _id, so these six constants all name the same column
	 * string; Android's CursorAdapter classes require a column with exactly this name.
	 */
	public static final String ALPHA_ID = "_id";
	public static final String FOXTROT_ID = "_id";
	public static final String BRAVO_ID = "_id";
	public static final String CHARLIE_ID = "_id";
	public static final String DELTA_ID = "_id";
	public static final String ECHO_ID = "_id";

	public static final String ALPHA_ICON = "icon"; 	
	public static final String BRAVO_ICON = "icon"; 	
	public static final String CHARLIE_ICON = "icon"; 
	public static final String DELTA_ICON = "icon"; 
	public static final String ECHO_ICON = "icon"; 
	
	public static final String ALPHA_PIC = "pic";  
	public static final String BRAVO_PIC = "pic";  	
	public static final String CHARLIE_PIC = "pic";
	public static final String DELTA_PIC = "pic";
	public static final String ECHO_PIC = "pic";
	
	public static final String ALPHA_L_DESCRIPTION = "description";
	public static final String BRAVO_L_DESCRIPTION = "description";
	public static final String CHARLIE_L_DESCRIPTION = "description";		
	public static final String DELTA_L_DESCRIPTION = "description";
	public static final String ECHO_L_DESCRIPTION = "description";
	
	public static final String ALPHA_F_DESCRIPTION = "fulldescription";
	public static final String BRAVO_F_DESCRIPTION = "fulldescription";
	public static final String CHARLIE_F_DESCRIPTION = "fulldescription";		
	public static final String DELTA_F_DESCRIPTION = "fulldescription";
	public static final String ECHO_F_DESCRIPTION = "fulldescription";
	
	/**
	 * The number columns differ per table. The first, fourth and fifth tables have only number;
	 * the second has alpha_number and number; the third has alpha_number, bravo_number and number.
	 * Constants with different prefixes can hold the same column string, so renaming a column
	 * means changing every constant that holds it.
	 */
	public static final String ALPHA_NUM = "number";
	public static final String BRAVO_NUM = "alpha_number";
	public static final String CHARLIE_NUM = "alpha_number";
	public static final String BRAVO_NUM_B = "number";
	public static final String DELTA_NUM = "number";
	public static final String CHARLIE_NUM_C = "number";
	
	public static final String CHARLIE_NUM_B = "bravo_number";
	public static final String ECHO_NUM = "number";
	
	public static final String ALPHA_NAME = "name";
	public static final String FOXTROT_NAME = "name";
	public static final String BRAVO_NAME = "name";
	public static final String CHARLIE_NAME = "name";
	public static final String DELTA_NAME = "name";
	public static final String ECHO_NAME = "name";
	
	/**
	 * The columns dopa to dope exist in all five text tables; dopf, dopg and doph exist only in
	 * the third table.
	 */
	public static final String ALPHA_DOP_A = "dopa";
	public static final String BRAVO_DOP_A = "dopa";
	public static final String CHARLIE_DOP_A = "dopa";
	public static final String DELTA_DOP_A = "dopa";
	public static final String ECHO_DOP_A = "dopa";
	
	public static final String ALPHA_DOP_B = "dopb";
	public static final String BRAVO_DOP_B = "dopb";
	public static final String CHARLIE_DOP_B = "dopb";
	public static final String DELTA_DOP_B = "dopb";
	public static final String ECHO_DOP_B = "dopb";
	
	public static final String ALPHA_DOP_C = "dopc";
	public static final String BRAVO_DOP_C = "dopc";
	public static final String CHARLIE_DOP_C = "dopc";
	public static final String DELTA_DOP_C = "dopc";
	public static final String ECHO_DOP_C = "dopc";
	
	public static final String ALPHA_DOP_D = "dopd";
	public static final String BRAVO_DOP_D = "dopd";
	public static final String CHARLIE_DOP_D = "dopd";
	public static final String DELTA_DOP_D = "dopd";
	public static final String ECHO_DOP_D = "dopd";
	
	public static final String ALPHA_DOP_E = "dope";
	public static final String BRAVO_DOP_E = "dope";
	public static final String CHARLIE_DOP_E = "dope";
	public static final String DELTA_DOP_E = "dope";
	public static final String ECHO_DOP_E = "dope";
	
	public static final String CHARLIE_DOP_F = "dopf";
	public static final String CHARLIE_DOP_G = "dopg";
	public static final String CHARLIE_DOP_H = "doph";
	
	/**
	 * The only column of the sixth table that is not text; it holds the marshalled Parcel bytes
	 * written by updateBundleValues.
	 */
	public static final String FOXTROT_BUNDLE = "bundle";
 
		
	/**
	 * Every statement uses these constants except the search query in getSearch, which names
	 * monoceros and doph literally, so renaming TABLE3 or CHARLIE_DOP_H also means editing that
	 * query string.
	 */
	private static final String TABLE1 = "andromeda";
	private static final String TABLE2 = "libra";
	private static final String TABLE3 = "monoceros";
	private static final String TABLE4 = "sagitta";
	private static final String TABLE5 = "eridanus";
	private static final String TABLE6 = "lacerta";
	
	/**
	 * Every column except _id is declared not null. An insert whose ContentValues leaves one of
	 * them out, or carries null for it, fails, and SQLiteDatabase.insert then returns -1. The
	 * insert builders below fill every column.
	 */
	private static final String DATABASE1_CREATE = "create table " +  TABLE1 + "(" 
			+ ALPHA_ID + " integer primary key autoincrement, " 
			+ ALPHA_NAME + " text not null, " 
			+ ALPHA_NUM + " text not null, " 
			+ ALPHA_L_DESCRIPTION + " text not null, " 
			+ ALPHA_F_DESCRIPTION + " text not null, " 
			+ ALPHA_ICON + " text not null, " 
			+ ALPHA_PIC + " text not null, "
			+ ALPHA_DOP_A + " text not null, "
			+ ALPHA_DOP_B + " text not null, " 
			+ ALPHA_DOP_C + " text not null, " 
			+ ALPHA_DOP_D + " text not null, " 
			+ ALPHA_DOP_E + " text not null" 
			+ ")";
	
	/**
	 * The same layout as the first table, with alpha_number added alongside number.
	 */
	private static final String DATABASE2_CREATE = "create table " +  TABLE2 + "(" 
			+ BRAVO_ID + " integer primary key autoincrement, " 
			+ BRAVO_NAME + " text not null, "
			+ BRAVO_NUM + " text not null, "
			+ BRAVO_NUM_B + " text not null, "
			+ BRAVO_L_DESCRIPTION + " text not null, " 
			+ BRAVO_F_DESCRIPTION + " text not null, " 
			+ BRAVO_ICON + " text not null, "
			+ BRAVO_PIC + " text not null, "
			+ BRAVO_DOP_A + " text not null, "
			+ BRAVO_DOP_B + " text not null, " 
			+ BRAVO_DOP_C + " text not null, " 
			+ BRAVO_DOP_D + " text not null, " 
			+ BRAVO_DOP_E + " text not null" 
			+ ")";
	
	/**
	 * Holds 16 columns besides _id: three number columns, name, the two descriptions, icon, pic
	 * and the eight dop columns dopa to doph.
	 */
	private static final String DATABASE3_CREATE = "create table " +  TABLE3 + "(" 
			+ CHARLIE_ID + " integer primary key autoincrement, " 
			+ CHARLIE_NAME + " text not null, "
			+ CHARLIE_NUM + " text not null, "
			+ CHARLIE_NUM_B + " text not null, "
			+ CHARLIE_NUM_C + " text not null, "
			+ CHARLIE_L_DESCRIPTION + " text not null, " 
			+ CHARLIE_F_DESCRIPTION + " text not null, " 
			+ CHARLIE_ICON + " text not null, "
			+ CHARLIE_PIC + " text not null, "
			+ CHARLIE_DOP_A + " text not null, "
			+ CHARLIE_DOP_B + " text not null, " 
			+ CHARLIE_DOP_C + " text not null, " 
			+ CHARLIE_DOP_D + " text not null, " 
			+ CHARLIE_DOP_E + " text not null, " 
			+ CHARLIE_DOP_F + " text not null, "
			+ CHARLIE_DOP_G + " text not null, "
			+ CHARLIE_DOP_H + " text not null"
			+ ")";
	
	/**
	 * The same column layout as the first table.
	 */
	private static final String DATABASE4_CREATE = "create table " +  TABLE4 + "(" 
			+ DELTA_ID + " integer primary key autoincrement, " 
			+ DELTA_NAME + " text not null, "
			+ DELTA_NUM + " text not null, " 
			+ DELTA_L_DESCRIPTION + " text not null, "
			+ DELTA_F_DESCRIPTION + " text not null, " 
			+ DELTA_ICON + " text not null, " 
			+ DELTA_PIC + " text not null, " 
			+ DELTA_DOP_A + " text not null, "
			+ DELTA_DOP_B + " text not null, " 
			+ DELTA_DOP_C + " text not null, " 
			+ DELTA_DOP_D + " text not null, " 
			+ DELTA_DOP_E + " text not null" 
			+ ")";
	
	/**
	 * The same column layout as the first table.
	 */
	private static final String DATABASE5_CREATE = "create table " +  TABLE5 + "(" 
			+ ECHO_ID + " integer primary key autoincrement, " 
			+ ECHO_NAME + " text not null, "
			+ ECHO_NUM + " text not null, " 
			+ ECHO_L_DESCRIPTION + " text not null, "
			+ ECHO_F_DESCRIPTION + " text not null, " 
			+ ECHO_ICON + " text not null, " 
			+ ECHO_PIC + " text not null, " 
			+ ECHO_DOP_A + " text not null, "
			+ ECHO_DOP_B + " text not null, " 
			+ ECHO_DOP_C + " text not null, " 
			+ ECHO_DOP_D + " text not null, " 
			+ ECHO_DOP_E + " text not null" 
			+ ")";
	
	/**
	 * Pairs a required name with the bundle column; that column has no not null constraint, so a
	 * row can exist without a blob.
	 */
	private static final String DATABASE6_CREATE = "create table " +  TABLE6 + "(" 
			+ FOXTROT_ID + " integer primary key autoincrement, " 
			+ FOXTROT_NAME + " text not null, "
			+ FOXTROT_BUNDLE + " value blob" 
			+ ")";
	
	public MainBase(Context context) {
		// Opening is lazy: the database file is created or upgraded on the first
		// getWritableDatabase or getReadableDatabase call, not in this constructor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates all six tables in an empty database. onUpgrade and onRestore also call this
		// method after dropping the tables, so it runs only when none of the tables exists.
		db.execSQL(DATABASE1_CREATE);
		db.execSQL(DATABASE2_CREATE);
		db.execSQL(DATABASE3_CREATE);
		db.execSQL(DATABASE4_CREATE);
		db.execSQL(DATABASE5_CREATE);
		db.execSQL(DATABASE6_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every row, because the tables are dropped rather than
		// altered and are then recreated empty; oldVersion and newVersion are not consulted.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE1);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE2);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE3);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE4);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE5);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE6);
		onCreate(db);

	}



	
	/**
	 * Returns the new row's _id, or -1 when the insert fails, for example when an argument is null
	 * and lands in a not null column. A null two throws NullPointerException in the builder before
	 * any insert is attempted. The database is closed after each call and reopened by the next
	 * one.
	 */
	public long createNewAlpha (String one, String two, String three, String four, String five, String six, String seven, String eight, String nine) {
	Log.i (TAG, "ALPHA INSERT");
	
	SQLiteDatabase mDatabase = getWritableDatabase();
	ContentValues mInitialValues = createContentValuesALPHAALL (one, two, three, four, five, six, seven, eight, nine);
	long mRowId = mDatabase.insert(TABLE1, null, mInitialValues);
	
	mDatabase.close();
	return mRowId;
	}
	
	/**
	 * Maps the positional arguments to columns. one goes to number; two goes to name and,
	 * lowercased, to dopa; three and four go to the two descriptions; six to nine go to dopb
	 * through dope. pic and icon are derived from one: one = "3" gives alphapic3 and alphaicon3.
	 */
	private ContentValues createContentValuesALPHAALL (String one, String two, String three, String four, String five, String six, String seven, String eight, String nine){
		Log.i (TAG, "\u0441\u0442\u0430\u0440\u0442\u0443\u0435\u043c createContentValuesALL");
		String pic = "alphapic" + one;
		String icon = "alphaicon" + one;
		
		
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(ALPHA_NUM, one);
		mContentValues.put(ALPHA_NAME, two);
		mContentValues.put(ALPHA_L_DESCRIPTION, three);
		mContentValues.put(ALPHA_F_DESCRIPTION, four);
		// toLowerCase without an argument uses the device's default locale.
		mContentValues.put(ALPHA_DOP_A, two.toLowerCase());
		mContentValues.put(ALPHA_DOP_B, six);
		mContentValues.put(ALPHA_DOP_C, seven);
		mContentValues.put(ALPHA_DOP_D, eight);
		mContentValues.put(ALPHA_DOP_E, nine);
		mContentValues.put(ALPHA_PIC, pic);
		mContentValues.put(ALPHA_ICON, icon);

		return mContentValues;
	}
	
	/**
	 * Follows the same insert pattern as createNewAlpha against the second table, returning the
	 * new row id or -1.
	 */
	public long createNewBravo (String one, String two, String three, 
			String four, String five, String six, String seven, String eight, String nine, String ten) {
		Log.i (TAG, "BRAVO INSERT");
		
		SQLiteDatabase mDatabase2 = getWritableDatabase();
		ContentValues mInitialValues = createContentValuesBRAVOALL (one, two, three, four, five, six, seven, eight, nine, ten);
		long mRowId = mDatabase2.insert(TABLE2, null, mInitialValues);
		
		mDatabase2.close();
		return mRowId;
	}
	
	/**
	 * one goes to alpha_number and ten to number, and both shape the resource names: one = "2"
	 * with ten = "5" gives bravopic2i5 and bravoicon2i5. Here five fills dopa, and the lowercased
	 * name goes into dopc instead.
	 */
	private ContentValues createContentValuesBRAVOALL (String one, String two, String three, 
			String four, String five, String six, String seven, String eight, String nine, String ten){
		Log.i (TAG, "\u0441\u0442\u0430\u0440\u0442\u0443\u0435\u043c createContentValuesALL");
		String pic = "bravopic" + one + "i" + ten;
		String icon = "bravoicon" + one + "i" + ten;
		
		
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(BRAVO_NUM, one);
		mContentValues.put(BRAVO_NUM_B, ten);
		mContentValues.put(BRAVO_NAME, two);
		mContentValues.put(BRAVO_L_DESCRIPTION, three);
		mContentValues.put(BRAVO_F_DESCRIPTION, four);
		mContentValues.put(BRAVO_DOP_A, five);
		mContentValues.put(BRAVO_DOP_B, six);
		mContentValues.put(BRAVO_DOP_C, two.toLowerCase());
		mContentValues.put(BRAVO_DOP_D, eight);
		mContentValues.put(BRAVO_DOP_E, nine);
		mContentValues.put(BRAVO_PIC, pic);
		mContentValues.put(BRAVO_ICON, icon);
		

		return mContentValues;
	}
	
	/**
	 * A third-table insert: one, ten and eleven fill alpha_number, bravo_number and number
	 * respectively, and the new _id or -1 is returned.
	 */
	public long createNewCharlie (String one, String two, String three, 
			String four, String five, String six, String seven, String eight, String nine, String ten,
			String eleven, String twelve, String thirteen, String fourteen, String fifteen) {
		Log.i (TAG, "CharlIE INSERT");
		
		SQLiteDatabase mDatabase3 = getWritableDatabase();
		ContentValues mInitialValues = createContentValuesCharlieALL (one, two, three, four, five, six, seven, eight, nine, ten, eleven, twelve, thirteen, fourteen, fifteen);
		long mRowId = mDatabase3.insert(TABLE3, null, mInitialValues);
		
		mDatabase3.close();
		return mRowId;
	}
	
	/**
	 * Besides the number columns, five to nine fill dopa to dope, twelve and thirteen fill dopf
	 * and dopg, and doph receives the lowercased name.
	 */
	private ContentValues createContentValuesCharlieALL (String one, String two, String three, 
			String four, String five, String six, String seven, String eight, String nine, String ten,
			String eleven, String twelve, String thirteen, String fourteen, String fifteen){
		Log.i (TAG, "\u0441\u0442\u0430\u0440\u0442\u0443\u0435\u043c createContentValuesALL");
		// pic is built from the number column value, e.g. eleven = "7" gives "charliepic7". The
		// icon column is filled verbatim from fifteen.
		String pic = "charliepic" + eleven;
		
		
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(CHARLIE_NUM, one);
		mContentValues.put(CHARLIE_NUM_B, ten);
		mContentValues.put(CHARLIE_NUM_C, eleven);
		mContentValues.put(CHARLIE_NAME, two);
		mContentValues.put(CHARLIE_L_DESCRIPTION, three);
		mContentValues.put(CHARLIE_F_DESCRIPTION, four);
		mContentValues.put(CHARLIE_DOP_A, five);
		mContentValues.put(CHARLIE_DOP_B, six);
		mContentValues.put(CHARLIE_DOP_C, seven);
		mContentValues.put(CHARLIE_DOP_D, eight);
		mContentValues.put(CHARLIE_DOP_E, nine);
		mContentValues.put(CHARLIE_DOP_F, twelve);
		mContentValues.put(CHARLIE_DOP_G, thirteen);
		// doph is the column that getSearch matches its search text against.
		mContentValues.put(CHARLIE_DOP_H, two.toLowerCase());

		
		mContentValues.put(CHARLIE_PIC, pic);
		mContentValues.put(CHARLIE_ICON, fifteen);
	
		
		return mContentValues;
	}

	/**
	 * Returns every first-table row in no specified order. Unlike the other queries, this one
	 * neither moves to the first row nor closes the database, so the caller starts positioned
	 * before the first row.
	 */
	public Cursor getAlpha() {
		
					SQLiteDatabase mDatabases = getWritableDatabase();
		
		return  mDatabases.query(TABLE1, new String[] {ALPHA_ID, ALPHA_NAME, ALPHA_ICON, ALPHA_F_DESCRIPTION, ALPHA_L_DESCRIPTION, ALPHA_PIC, ALPHA_DOP_A, ALPHA_DOP_B, ALPHA_DOP_C, ALPHA_DOP_D, ALPHA_DOP_E, ALPHA_NUM}, null, null, null, null, null, null);
		
	}
	
	/**
	 * Fetches the first-table row whose _id equals rowId and positions on it. When no row matches,
	 * the Cursor is empty and moveToFirst leaves it with no current row.
	 */
	public Cursor getSecondBar(long rowId) throws SQLException {
		Log.i(TAG, "getBar"+rowId);
		SQLiteDatabase mDatabase = getReadableDatabase();

		// rowId is a long, so concatenating it adds only digits and an optional minus sign to the
		// where clause, for example "_id=12".
		Cursor mCursor = mDatabase.query(true, TABLE1, new String[] {
						ALPHA_ID, ALPHA_NAME, ALPHA_F_DESCRIPTION, ALPHA_L_DESCRIPTION, ALPHA_ICON, ALPHA_PIC, ALPHA_DOP_A, ALPHA_DOP_B, ALPHA_DOP_C, ALPHA_DOP_D, ALPHA_DOP_E, ALPHA_NUM }, ALPHA_ID + "="
								+ rowId, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		mDatabase.close();
		return mCursor;

	}
	
	/**
	 * Returns the sixth-table rows selected by the where clause built from name, positioned on the
	 * first of them.
	 */
	public Cursor getBundle(String name) throws SQLException {
		SQLiteDatabase mDatabase = getReadableDatabase();

		Cursor mCursor = mDatabase.query(true, TABLE6, new String[] {
						FOXTROT_ID, FOXTROT_NAME, FOXTROT_BUNDLE }, FOXTROT_NAME + "="
								+ name, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		mDatabase.close();
		return mCursor;

	}
	
/**
 * Fetches the second-table row whose _id equals rowId, including both of its number columns.
 */
public Cursor getThirdBar(long rowId) throws SQLException {
		Log.i(TAG, "getBar"+rowId);
		SQLiteDatabase mDatabase = getReadableDatabase();

		Cursor mCursor = mDatabase.query(true, TABLE2, new String[] {
						BRAVO_ID, BRAVO_NAME, BRAVO_F_DESCRIPTION, BRAVO_L_DESCRIPTION, BRAVO_ICON, BRAVO_PIC, BRAVO_DOP_A, BRAVO_DOP_B, BRAVO_DOP_C, BRAVO_DOP_D, BRAVO_DOP_E, BRAVO_NUM, BRAVO_NUM_B }, BRAVO_ID + "="
								+ rowId, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		mDatabase.close();
		return mCursor;

	}

/**
 * Fetches the third-table row whose _id equals rowId. The projection includes the three number
 * columns and dopa to dope, but not dopf to doph.
 */
public Cursor getFourBar(long rowId) throws SQLException {
	Log.i(TAG, "getBar"+rowId);
	SQLiteDatabase mDatabase = getReadableDatabase();

	Cursor mCursor = mDatabase.query(true, TABLE3, new String [] {
					CHARLIE_ID, CHARLIE_NAME, CHARLIE_F_DESCRIPTION, CHARLIE_L_DESCRIPTION, CHARLIE_ICON, CHARLIE_PIC, CHARLIE_DOP_A, CHARLIE_DOP_B, CHARLIE_DOP_C, CHARLIE_DOP_D, CHARLIE_DOP_E, CHARLIE_NUM, CHARLIE_NUM_B, CHARLIE_NUM_C }, CHARLIE_ID + "="
							+ rowId, null, null, null, null, null);

	if (mCursor != null) {
		mCursor.moveToFirst();
	}
	mDatabase.close();
	return mCursor;

}
	
	/**
	 * Returns the second-table rows whose alpha_number equals all, in no specified order. Because
	 * the column has TEXT affinity, SQLite converts the numeric literal to text before comparing,
	 * so all = 3 matches a stored "3" but not "03".
	 */
	public Cursor getAllpunktsBravo(long all) {
		
					SQLiteDatabase mDatabases = getWritableDatabase();
		
		Cursor CursorP = mDatabases.query(TABLE2, new String[] {BRAVO_ID, BRAVO_NAME, BRAVO_ICON, BRAVO_F_DESCRIPTION, BRAVO_L_DESCRIPTION, BRAVO_PIC, BRAVO_DOP_A, BRAVO_DOP_B, BRAVO_DOP_C, BRAVO_DOP_D, BRAVO_DOP_E, BRAVO_NUM, BRAVO_NUM_B}, BRAVO_NUM + "="+ all, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Uses the same filter, ordered by dopa descending. dopa is text, so the order is by string
	 * comparison: "9" comes before "10".
	 */
	public Cursor getAllpunktsBravoIndex(long all) {
		
		SQLiteDatabase mDatabases = getWritableDatabase();

Cursor CursorP = mDatabases.query(TABLE2, new String[] {BRAVO_ID, BRAVO_NAME, BRAVO_ICON, BRAVO_F_DESCRIPTION, BRAVO_L_DESCRIPTION, BRAVO_PIC, BRAVO_DOP_A, BRAVO_DOP_B, BRAVO_DOP_C, BRAVO_DOP_D, BRAVO_DOP_E, BRAVO_NUM, BRAVO_NUM_B}, BRAVO_NUM + "="+ all, null, null, null, BRAVO_DOP_A + " DESC");
if (CursorP != null){
CursorP.moveToFirst();
}
mDatabases.close();
return CursorP	;
}
	
	
	/**
	 * Returns the third-table rows whose alpha_number equals one, compared as text, with a reduced
	 * projection that has no dop columns and no fulldescription.
	 */
	public Cursor getAllpunktsCharlie(long one) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_L_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_NUM_B, CHARLIE_NUM_C}, CHARLIE_NUM + "="+ one, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Uses the same filter, ordered by bravo_number descending as text, so "2" comes before "10".
	 * The projection adds fulldescription and dopb, dopc, dopf and dopg.
	 */
	public Cursor getAllpunktsCharlieIndex(long one) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_L_DESCRIPTION, CHARLIE_F_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_DOP_B, CHARLIE_DOP_F, CHARLIE_DOP_G, CHARLIE_DOP_C, CHARLIE_NUM_B, CHARLIE_NUM_C}, CHARLIE_NUM + "="+ one, null, null, null, CHARLIE_NUM_B + " DESC");
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Returns the same rows and projection as getAllpunktsCharlieIndex, ordered by name ascending
	 * under SQLite's default BINARY collation, so every uppercase ASCII letter sorts before any
	 * lowercase one.
	 */
	public Cursor getAllpunktsCharlieIndex2(long one) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_L_DESCRIPTION, CHARLIE_F_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_DOP_B, CHARLIE_DOP_F, CHARLIE_DOP_G, CHARLIE_DOP_C, CHARLIE_NUM_B, CHARLIE_NUM_C}, CHARLIE_NUM + "="+ one, null, null, null, CHARLIE_NAME + " ASC");
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Uses the same filter and bravo_number ordering as getAllpunktsCharlieIndex, but without the
	 * dop columns.
	 */
	public Cursor getAllpunktsCharlieAlone (long one) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_L_DESCRIPTION, CHARLIE_F_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_NUM_B, CHARLIE_NUM_C}, CHARLIE_NUM + "="+ one, null, null, null, CHARLIE_NUM_B + " DESC");
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	
	/**
	 * Narrows the rows to those with alpha_number equal to one and bravo_number equal to two, each
	 * compared as text as in getAllpunktsBravo.
	 */
	public Cursor getAllpunktsCharlie(long one, long two) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_L_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_NUM_B, CHARLIE_NUM_C}, CHARLIE_NUM + "="+ one + " AND "+ CHARLIE_NUM_B + "=" + two, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Matches on the number column rather than _id and returns every column except description.
	 * When several rows share that number, the Cursor is positioned on whichever comes first.
	 */
	public Cursor getCharlieDirect(long one) {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_F_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, CHARLIE_NUM_B, 
				CHARLIE_NUM_C, CHARLIE_DOP_A, CHARLIE_DOP_B, CHARLIE_DOP_C, CHARLIE_DOP_E, CHARLIE_DOP_D, CHARLIE_DOP_F, CHARLIE_DOP_G, CHARLIE_DOP_H}, CHARLIE_NUM_C + "="+ one, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
	}
	
	/**
	 * Returns only the name column of every third-table row, in no specified order.
	 */
	public Cursor fillnames () {
	SQLiteDatabase mDatabases = getWritableDatabase();
	Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_NAME}, null, null, null, null, null);
	if (CursorP != null){
		CursorP.moveToFirst();
	}
	mDatabases.close();
	return CursorP	;
	}
	
	/**
	 * Returns only the description column of every third-table row.
	 */
	public Cursor fillminidesc () {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_L_DESCRIPTION}, null, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
		}
	
	/**
	 * Returns only the fulldescription column of every third-table row.
	 */
	public Cursor fillfulldesc () {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_F_DESCRIPTION}, null, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
		}
	
	/**
	 * Returns only the dopd column of every third-table row.
	 */
	public Cursor fillchar () {
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_DOP_D}, null, null, null, null, null);
		if (CursorP != null){
			CursorP.moveToFirst();
		}
		mDatabases.close();
		return CursorP	;
		}
	
	/**
	 * Returns the third-table rows whose doph matches the pattern one. When one is shorter than
	 * three characters, or when nothing matches, it returns the whole table instead, so the result
	 * has rows unless the table is empty. one must not be null, because length() is called on it
	 * in the same condition that checks for emptiness.
	 */
	public Cursor getSearch (String one) {
		Log.i (TAG, "\u0418\u0449\u0435\u043c "+one);
		SQLiteDatabase mDatabases = getWritableDatabase();
		Cursor CursorP;
		boolean empty = TextUtils.isEmpty(one);
		
		// The single | evaluates both operands, so one.length() runs even when empty is true.
		if ((one.length() <= 2) |empty ) { 
			
			CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_F_DESCRIPTION, CHARLIE_L_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, 
					CHARLIE_NUM_B, 
					CHARLIE_NUM_C, CHARLIE_DOP_A, CHARLIE_DOP_B, CHARLIE_DOP_C, CHARLIE_DOP_E, CHARLIE_DOP_D, CHARLIE_DOP_F, CHARLIE_DOP_G, CHARLIE_DOP_H}, null, null, null, null, null);
			if (CursorP != null){
				CursorP.moveToFirst();
			}
		} else {
			Log.d(TAG,"FINDER");
			 // one is bound as the LIKE pattern with no wildcards added, so it matches only whole
			 // values unless the caller includes % or _. SQLite's LIKE ignores ASCII case by
			 // default, so "abc" and "ABC" both match a stored "abc". SELECT * returns the columns
			 // in table order, which differs from the projection of the fallback queries, so
			 // callers must look columns up by name.
			 String getQuery="SELECT * FROM monoceros WHERE UPPER(doph) LIKE ? ";
			 
			 
			 

	    
		    String[] fSelectionArgs = new String[] {one};
		    
	    CursorP = mDatabases.rawQuery(getQuery, fSelectionArgs);
	    
	    Log.i (TAG, "CursorP = "+CursorP);
	    // An empty result is closed and replaced by the full-table query, so a search with no
	    // match behaves like a search that is too short.
	    if ((CursorP != null) && (CursorP.getCount() > 0)) {
	    CursorP.moveToFirst();
	    } else { 
	    	Log.d(TAG,"WAFAIL");
	    	CursorP.close();
	    
	    	CursorP = mDatabases.query(TABLE3, new String[] {CHARLIE_ID, CHARLIE_NAME, CHARLIE_ICON, CHARLIE_F_DESCRIPTION, CHARLIE_L_DESCRIPTION, CHARLIE_PIC, CHARLIE_NUM, 
				CHARLIE_NUM_B, 
				CHARLIE_NUM_C, CHARLIE_DOP_A, CHARLIE_DOP_B, CHARLIE_DOP_C, CHARLIE_DOP_E, CHARLIE_DOP_D, CHARLIE_DOP_F, CHARLIE_DOP_G, CHARLIE_DOP_H}, null, null, null, null, null);
	    	if (CursorP != null){
	    		CursorP.moveToFirst();}
	    }
		}
	    
		mDatabases.close();
		return CursorP	;
	}
	
/**
 * Sets name and dope on the first-table row with that _id. Returns true when at least one row
 * changed and false when no row has that _id.
 */
public boolean updateAlpha(long rowId, String one, String two) {
	SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
		 
		ContentValues mUpdateValues = updateAlphaValues (one, two);
		// Adding the char '=' to a String concatenates it, so rowId 5 gives the clause "_id=5".
		return mDatabaseUpdate.update(TABLE1, mUpdateValues, ALPHA_ID + '=' + rowId, null) > 0;

	}

	private ContentValues updateAlphaValues (String one, String two){

		ContentValues mContentValues = new ContentValues();
		mContentValues.put(ALPHA_NAME, one);
		mContentValues.put(ALPHA_DOP_E, two);
		return mContentValues;
	}

/**
 * Sets name and dopa on one second-table row, returning whether any row changed.
 */
public boolean updateBravo(long rowId, String one, String two) {
	SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
		 
		ContentValues mUpdateValues = updateBravoValues (one, two);
		return mDatabaseUpdate.update(TABLE2, mUpdateValues, BRAVO_ID + '=' + rowId, null) > 0;

	}

	private ContentValues updateBravoValues (String one, String two){

		ContentValues mContentValues = new ContentValues();
		mContentValues.put(BRAVO_NAME, one);
		mContentValues.put(BRAVO_DOP_A, two);
		return mContentValues;
	}
	
	/**
	 * Sets dopb in addition to the two columns that updateBravo sets.
	 */
	public boolean updateBravoNum(long rowId, String one, String two, String three) {
		SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
			 
			ContentValues mUpdateValues = updateBravoValuesNum (one, two, three);
			return mDatabaseUpdate.update(TABLE2, mUpdateValues, BRAVO_ID + '=' + rowId, null) > 0;

		}

		private ContentValues updateBravoValuesNum (String one, String two, String three){

			ContentValues mContentValues = new ContentValues();
			mContentValues.put(BRAVO_NAME, one);
			mContentValues.put(BRAVO_DOP_A, two);
			mContentValues.put(BRAVO_DOP_B, three);
			return mContentValues;
		}
		
		/**
		 * Sets name, dopa and dopb, and sets dope from the parameter five.
		 */
		public boolean updateBravoNum2(long rowId, String one, String two, String three, String five) {
			SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
				 
				ContentValues mUpdateValues = updateBravoValuesNum2 (one, two, three, five);
				return mDatabaseUpdate.update(TABLE2, mUpdateValues, BRAVO_ID + '=' + rowId, null) > 0;

			}

			private ContentValues updateBravoValuesNum2 (String one, String two, String three, String five){

				ContentValues mContentValues = new ContentValues();
				mContentValues.put(BRAVO_NAME, one);
				mContentValues.put(BRAVO_DOP_A, two);
				mContentValues.put(BRAVO_DOP_B, three);
				mContentValues.put(BRAVO_DOP_E, five);
				return mContentValues;
			}
		
		/**
		 * Writes three into dopc, four into dopd and five into dopb of one first-table row; the
		 * parameter order does not follow the column order.
		 */
		public boolean passAlpha(long rowId, String three, String four, String five) {
			SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
				 
				ContentValues mUpdateValues = passAlphaValues (three, four, five);
				return mDatabaseUpdate.update(TABLE1, mUpdateValues, ALPHA_ID + '=' + rowId, null) > 0;

			}

			private ContentValues passAlphaValues (String three, String four, String five){

				ContentValues mContentValues = new ContentValues();
				
				mContentValues.put(ALPHA_DOP_C, three);
				mContentValues.put(ALPHA_DOP_D, four);
				mContentValues.put(ALPHA_DOP_B, five);
				return mContentValues;
			}	
			
			/**
			 * Updates name, fulldescription and bravo_number of one third-table row through
			 * passCharlieValues, which is declared further down.
			 */
			public boolean passCharlie(long rowId, String one, String three, String four) {
				SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
					 
					ContentValues mUpdateValues = passCharlieValues (one, three, four);
					return mDatabaseUpdate.update(TABLE3, mUpdateValues, CHARLIE_ID + '=' + rowId, null) > 0;

				}
			
			/**
			 * Sets the same three columns as passCharlie, plus dopf from five.
			 */
			public boolean passCharlienew(long rowId, String one, String three, String four, String five) {
				SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
					 
					ContentValues mUpdateValues = passCharlienewValues (one, three, four, five);
					return mDatabaseUpdate.update(TABLE3, mUpdateValues, CHARLIE_ID + '=' + rowId, null) > 0;

				}

				private ContentValues passCharlienewValues (String one, String three, String four, String five){

					ContentValues mContentValues = new ContentValues();
					mContentValues.put(CHARLIE_NAME, one);
					mContentValues.put(CHARLIE_F_DESCRIPTION, three);
					mContentValues.put(CHARLIE_NUM_B, four);
					mContentValues.put(CHARLIE_DOP_F, five);
					
					return mContentValues;
				}

				
			/**
			 * Sets name, fulldescription and bravo_number first, then two goes to dopb and nine to
			 * dopc; the arguments are passed to the builder in the same odd order.
			 */
			public boolean passCharlieImg(long rowId, String one, String three, String four, String two, String nine) {
				SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
					 
					ContentValues mUpdateValues = passCharlieImgValues (one, three, four, two, nine);
					return mDatabaseUpdate.update(TABLE3, mUpdateValues, CHARLIE_ID + '=' + rowId, null) > 0;

				}

				private ContentValues passCharlieImgValues (String one, String three, String four, String two, String nine){

					ContentValues mContentValues = new ContentValues();
					mContentValues.put(CHARLIE_NAME, one);
					mContentValues.put(CHARLIE_F_DESCRIPTION, three);
					mContentValues.put(CHARLIE_NUM_B, four);
					mContentValues.put(CHARLIE_DOP_B, two);
					mContentValues.put(CHARLIE_DOP_C, nine);
					

					return mContentValues;
				}
				
				
				/**
				 * Leaves fulldescription untouched: after name, three goes to bravo_number and
				 * four to dopf.
				 */
				public boolean passCharlie2(long rowId, String one, String three, String four) {
					SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
						 
						ContentValues mUpdateValues = passCharlie2Values (one, three, four);
						return mDatabaseUpdate.update(TABLE3, mUpdateValues, CHARLIE_ID + '=' + rowId, null) > 0;

					}

					private ContentValues passCharlie2Values (String one, String three, String four){

						ContentValues mContentValues = new ContentValues();
						mContentValues.put(CHARLIE_NAME, one);
						
						mContentValues.put(CHARLIE_NUM_B, three);
						mContentValues.put (CHARLIE_DOP_F, four);
					
						return mContentValues;
					}

				/**
				 * Sets the same columns as passCharlie2, plus dopd from five.
				 */
				public boolean passCharlie3(long rowId, String one, String three, String four, String five) {
				SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
					 
					ContentValues mUpdateValues = passCharlie3Values (one, three, four, five);
					return mDatabaseUpdate.update(TABLE3, mUpdateValues, CHARLIE_ID + '=' + rowId, null) > 0;

					}

				private ContentValues passCharlie3Values (String one, String three, String four, String five){

						ContentValues mContentValues = new ContentValues();
						mContentValues.put(CHARLIE_NAME, one);
						
						mContentValues.put(CHARLIE_NUM_B, three);
						mContentValues.put (CHARLIE_DOP_F, four);
						mContentValues.put(CHARLIE_DOP_D, five);
					
						return mContentValues;
					}	
				
			
			private ContentValues passCharlieValues (String one, String three, String four){

				ContentValues mContentValues = new ContentValues();
				mContentValues.put(CHARLIE_NAME, one);
				mContentValues.put(CHARLIE_F_DESCRIPTION, three);
				mContentValues.put(CHARLIE_NUM_B, four);
			
				return mContentValues;
			}
			
			
			/**
			 * Only updates: it returns false and stores nothing when no row matches name.
			 */
			public boolean passBundle(String name, Bundle bundle) {
				SQLiteDatabase mDatabaseUpdate = getWritableDatabase();
					 
					ContentValues mUpdateValues = updateBundleValues (bundle);
					return mDatabaseUpdate.update(TABLE6, mUpdateValues, FOXTROT_NAME + '=' + name, null) > 0;

				}


	/**
	 * Serializes bundle by writing it into a Parcel and marshalling the Parcel to bytes, which
	 * Parcel.unmarshall can read back. If writing the bytes throws IOException, the error is
	 * logged and an empty ContentValues is returned, because put runs only after the write
	 * succeeds.
	 */
	private ContentValues updateBundleValues (Bundle bundle){

		ContentValues mContentValues = new ContentValues();
		
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try 
	    {
	                Parcel parcel = Parcel.obtain();
	            bundle.writeToParcel(parcel,0);
	            baos.write(parcel.marshall());
	            // recycle returns the Parcel to the pool once marshall has produced the byte copy,
	            // so the parcel is not touched afterwards.
	            parcel.recycle();
	            mContentValues.put(FOXTROT_BUNDLE, baos.toByteArray());
	         baos.close();
	     } catch (IOException e) {
	            Log.e("error writing object", e.toString());
	         }
		
		return mContentValues;
	}	

	/**
	 * Drops all six tables, losing their rows, and creates them again empty, as onUpgrade does.
	 */
	public void onRestore() {
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS " + TABLE1);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE2);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE3);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE4);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE5);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE6);
	
		// The tables are recreated only after all six drops, because each create statement would
		// fail if its table still existed.
		onCreate(database);
		database.close();
		
	
}

	/**
	 * Deletes only the first-table row with that _id; second-table rows with a matching
	 * alpha_number are removed separately by deleteBravoOfAlpha.
	 */
	public void deleteAlpha (long rowId) {
		SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE1, ALPHA_ID + "=" + rowId, null);
		mDatabaseDelete.close();
	}
	
public void deleteBravo (long rowId) {
	SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE2, BRAVO_ID + "=" + rowId, null);
		mDatabaseDelete.close();
	}
	
	/**
	 * deleteCharlieWithAll below runs the same single-row delete on the third table.
	 */
	public void deleteCharlie (long rowId) {
		SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE3, CHARLIE_ID + "=" + rowId, null);
		mDatabaseDelete.close();
	}
	
public void deleteCharlieWithAll (long rowId) {
		SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE3, CHARLIE_ID + "=" + rowId, null);
		mDatabaseDelete.close();
	}
	
/**
 * Deletes the sixth-table rows selected by name; when nothing matches, nothing is deleted and no
 * error is raised.
 */
public void deleteBundle (String name) {
	SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE6, FOXTROT_NAME + "=" + name, null);
		mDatabaseDelete.close();
			
	}

/**
 * Removes every second-table row whose alpha_number equals alphaId, compared as text as in
 * getAllpunktsBravo; third-table rows are not touched.
 */
public void deleteBravoOfAlpha(long alphaId) {
	SQLiteDatabase mDatabaseDelete = getWritableDatabase();
		mDatabaseDelete.delete(TABLE2, BRAVO_NUM + "=" + alphaId, null);
		mDatabaseDelete.close();
	}


}
