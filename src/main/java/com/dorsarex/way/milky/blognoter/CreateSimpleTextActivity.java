package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateSimpleTextActivity extends Activity {
	private static long back_pressed;
	EditText editName, editText; // editText — основное многострочное, editName
									// — заголовок
	String multiLines; // Для преобразования введённого текста в массив по
						// разделителю
	String[] lines; // Сюда преобразованый текст, первый элемент которого
						// будет основным в записи о заметке
	String delimiter = "\n";
	TextView indeX; // Для ввода и отображения "баллов" важности заметки
	String vIcon = "zero"; // Переменная для логотипа заметки
	String vFont = "zero";
	Drawable left;
	RelativeLayout lads;
	static Drawable drawable;
	private DrawerLayout mDrawerLay;
	private ListView mDrawerListView;
	ListView list;
	SharedPreferences prefs;
	String watch; // Индекс открытой заметки из настроек (page_index)
	Date currentDate = new Date();
	SimpleDateFormat dateFormat = null;
	String dataFlex;
	DateFormatSymbols myDateFormatSymbols;

	private MainBase dbHelper;
	Typeface noteTypeface;
	LinearLayout priorityLayout;
	ImageView save;

	/**
	 * web and imageId are read in parallel by position, so both arrays must keep the same length
	 * and order.
	 */
	String[] web = { "Настройки", "Резервные копии", "Разделитель", "Оглавление",
	 "Неподшитые заметки", "Разделитель", "Справка", "Приоритет",
			"Создать запись" };

	Integer[] imageId = {
			 R.drawable.settings3,
	 R.drawable.restore,
	 R.drawable.venz2,
	 R.drawable.book,
	 R.drawable.nebook,
			R.drawable.venz2,
			 R.drawable.k_help,
			R.drawable.k_sort,
			R.drawable.menu_red

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_simple_text);

		dbHelper = new MainBase(this);
		// Overriding getMonths makes MMMM produce genitive forms such as "января", which read
		// correctly after a day number.
		myDateFormatSymbols = new DateFormatSymbols() {
			@Override
			public String[] getMonths() {
				// Месяцы в родительном падеже
				return new String[] { "января", "февраля", "марта", "апреля",
						"мая", "июня", "июля", "августа", "сентября",
						"октября", "ноября", "декабря" };
			}
		};
		editName = (EditText) findViewById(R.id.editText13);
		editText = (EditText) findViewById(R.id.editText14);
		indeX = (TextView) findViewById(R.id.textView28);
		priorityLayout = (LinearLayout) findViewById(R.id.linearLayout3);
		save = (ImageView) findViewById(R.id.imageView36);
		lads = (RelativeLayout) findViewById(R.id.lay);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Ниже шрифт, которым отображается текст заметки
		String fotofont = prefs.getString(
				getString(R.string.custom_icon_key3), "casandr");
		// A stored font of "normal" selects the built-in monospace face. Any other value,
		// including the default "casandr", is loaded as assets/fonts/<value>.ttf.
		if (fotofont.equals("normal")) {
			noteTypeface = Typeface.MONOSPACE;
		} else {
			noteTypeface = Typeface.createFromAsset(getAssets(), "fonts/"
					+ fotofont + ".ttf");
		}

		// page_index tells this screen whether it was opened empty or from a note in the list.
		watch = prefs.getString("page_index", "zero"); // Для проверки на
														// запускаем мы
														// пустую заметку или
														// была нажата
														// заметка из списка

		// Если открыта существующая заметка, то заполняем поля
		if (!watch.equals("zero") && !watch.equals("999999")) {
			filldata(watch);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The backgrounds are taken from CloneActivity on every resume. When either is null, the
		// checks further down fall back to white.
		drawable = CloneActivity.getDrawable();
		lads.setBackground(drawable);

		// Пробуем вставить список слева
		left = CloneActivity.getDrawable2();

		mDrawerLay = (DrawerLayout) findViewById(R.id.drawer_layout);

		LeftList adapter = new LeftList(CreateSimpleTextActivity.this, web,
				imageId);

		mDrawerListView = (ListView) findViewById(R.id.left_drawer);
		mDrawerListView.setBackground(left);

		mDrawerListView.setAdapter(adapter);

		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The positions match the indexes in web. Positions 2 and 5 are separators and do
				// nothing when tapped.
				if (position == 0) {
					Intent intent = new Intent(CreateSimpleTextActivity.this,
							MyPreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(CreateSimpleTextActivity.this,
							ChoseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 3) { // Оглавление
					Intent intent = new Intent(CreateSimpleTextActivity.this,
							CloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Убрать
																		// все
																		// анимации
																		// при
																		// вызове
																		// и
																		// закрытии
																		// окна
					startActivity(intent);

				} else if (position == 4) { // Неподшитые заметки
					Intent intent = new Intent(CreateSimpleTextActivity.this,
							AloneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else if (position == 6) { // What is it
					what(view);
				} else if (position == 7) { // Приоритет
					priorin(view);
				} else if (position == 8) { // Save
					goPro(view);

				}

			}
		});

		if (drawable == null) {

			lads.setBackgroundColor(Color.WHITE);
		}
		if (left == null) {

			mDrawerListView.setBackgroundColor(Color.WHITE);
		}

	}

	// Заполнение данных при редактировании
	private void filldata(String watch) {
		// While editing an existing note, the save button shows the save-and-exit icon instead of
		// the default one.
		save.setBackground(getResources().getDrawable(R.drawable.k_save_exit));
		// watch must be a numeric row id here; any other text makes parseLong throw
		// NumberFormatException.
		Long id = Long.parseLong(watch);
		// The cursor must expose the columns name, fulldescription and bravo_number, or
		// getColumnIndexOrThrow throws. It is closed once the three fields are copied.
		Cursor lister = dbHelper.getFourBar(id); // Берём курсор, который
													// вернул все данные,
													// которые попали при
													// отработке запроса getFourBar

		editName.setText(lister.getString(lister
				.getColumnIndexOrThrow("name"))); // По
																	// id
																	// с
																	// колонки
																	// выдаём
																	// содержимое
																	// в
																	// поле
																	// name
		editText.setText(lister.getString(lister // По id с колонки выдаём
													// содержимое в поле
													// fulldescription
				.getColumnIndexOrThrow("fulldescription")));

		indeX.setText(lister.getString(lister // По id с колонки выдаём
													// содержимое в поле
													// bravo_number
				.getColumnIndexOrThrow("bravo_number")));

		lister.close(); // Закрываем курсор
	}

	public void forceClose(View v) {
		finish(); // Закрытие текущей активити
		// Passing 0, 0 suppresses the closing animation.
		overridePendingTransition(0, 0); // Без анимации перехода
	}

	@Override
	public void onBackPressed() { // Метод ловит нажатие кнопки назад

		// back_pressed is static, so the two-press window is shared by every instance of this
		// screen. A second press within 2000 ms of the previous one finishes the screen; for
		// example, presses at 10000 and 11500 ms close it, while a second press at 12500 ms only
		// shows the warning again.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			finish(); // Закрытие текущей активити
			overridePendingTransition(0, 0); // Без анимации перехода
		} else {
			Toast.makeText(
					getBaseContext(),
					"Если хотите отказаться от изменений и вернуться, нажмите <назад> ещё раз",
					Toast.LENGTH_SHORT).show();

		}
		// The timestamp is refreshed on every press, including the one that finishes, so each
		// warning restarts the 2000 ms window.
		back_pressed = System.currentTimeMillis(); // Дважды нажать на назад
													// чтобы выйти
		overridePendingTransition(0, 0);
	}

	public void gradeUp(View v) {
		// The priority label must hold integer text, since a non-numeric value makes valueOf
		// throw. Each tap changes it by one, so "3" becomes "4".
		int priority = Integer.valueOf((String) indeX.getText());
		indeX.setText(String.valueOf(priority + 1));
	}

	public void gradeDown(View v) {
		// Nothing bounds the value, so repeated taps can take it below zero.
		int priority = Integer.valueOf((String) indeX.getText());
		indeX.setText(String.valueOf(priority - 1));
	}

	public void goPro(View v) {

		String name = editName.getText().toString();

		String field = editText.getText().toString();

		// Both the title and the body must be non-empty before anything is written; otherwise only
		// a toast is shown and the screen stays open.
		if (TextUtils.isEmpty(name)) { // Не даём сохранить если EditText
										// пуст или null
			Toast.makeText(this,
					"Вы оставили поле загаловка незаполненным!",
					Toast.LENGTH_LONG).show();

		} else if (TextUtils.isEmpty(field)) { // Не даём сохранить если
												// EditText пуст или null
			Toast.makeText(this, "Вы оставили основное поле незаполненным!",
					Toast.LENGTH_LONG).show();

		} else {
			// The pattern gives the day, the month name in genitive from myDateFormatSymbols, the
			// year, the literal " года, " and the 24-hour time. currentDate is set when the
			// activity is created, so the stamp reflects when the screen was opened.
			dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
					myDateFormatSymbols);

			dataFlex = dateFormat.format(currentDate);

			multiLines = field;

			// The text is split on line breaks, and only the first line (lines[0]) is stored
			// separately as the note's leading entry. The limit -1 keeps empty lines, so a body of
			// line breaks alone still gives an (empty) first line.
			lines = multiLines.split(delimiter, -1); // При помощи delimiter
													// преобразуем поле
													// multiLines в массив

			if (!watch.equals("zero")) {

				if (watch.equals("999999")) {
					Log.i("WAKAWAKA2", "0000");
					// Новая заметка с разделом 999999
					dbHelper.createNewCharlie("999999", name, "zero", field,
							vFont, "zero", "zero", "zero", "zero",
							(String) indeX.getText(), "10", lines[0],
							dataFlex, "zero", vIcon

							);
					Toast.makeText(
							this,
							"Заметка " + name + " подшита.", Toast.LENGTH_LONG)
							.show();
					finish();

				} else {
					Log.i("WAKAWAKA2", "0000");
					dbHelper.passCharlienew(Long.parseLong(watch), name, field,
							(String) indeX.getText(), lines[0]);
					finish();
				}

			} else {
				// Если нажата была кнопка создания новой Заметки
				dbHelper.createNewCharlie(prefs.getString("glav_click", "zero"),
						name, "zero", field, vFont, "zero", "zero", "zero",
						"zero", (String) indeX.getText(), "10", lines[0],
						dataFlex, "zero", vIcon


				);
				Toast.makeText(this,
						"Заметка " + name + " подшита.", Toast.LENGTH_LONG)
						.show();
				finish();
			}

		}
	}

	public void priorin(View v) {
		// The button toggles the priority controls between shown and hidden.
		if (priorityLayout.getVisibility() == View.GONE) {
			priorityLayout.setVisibility(View.VISIBLE);
		} else {
			priorityLayout.setVisibility(View.GONE);
		}

	}

	public void what(View v) { // Попап со справкой о текстовой заметке

		// The LayoutInflater is taken from the base context
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.what, null);

		// The size is given in pixels, so the popup's physical size depends on screen density.
		final PopupWindow popupWindow = new PopupWindow(layout, 500, 500);

		TextView text1 = (TextView) layout.findViewById(R.id.textView29);
		text1.setTypeface(noteTypeface);

		text1.setText("Текстовая заметка - это простая запись, состоящая из заголовка и сопутствующего текста, который имеет небольшие возможности форматирования. Как и другие записи, вы можете двигать заметку, выставляя ей приоритет.");

		ImageView btnRaz = (ImageView) layout.findViewById(R.id.imageView42);
		btnRaz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // Закрытие попапа
				popupWindow.dismiss();

			}
		});

		// The popup is given a background drawable so that setOutsideTouchable can dismiss it on a
		// touch outside.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
	}

	public void styleF(View v) { // Попап с тремя кнопками, каждая из которых
								// закрывает его

		// The LayoutInflater is taken from the base context
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.popup9, null);

		// The three buttons inside this popup only dismiss it.
		final PopupWindow popupWindow = new PopupWindow(layout, 300, 300);

		// First button: dismisses the popup
		ImageView btnRaz = (ImageView) layout.findViewById(R.id.imageView19);
		btnRaz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // Закрытие попапа
				popupWindow.dismiss();

			}
		});

		// Second button: dismisses the popup
		ImageView btnDva = (ImageView) layout.findViewById(R.id.imageView10);
		btnDva.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // Закрытие попапа
				popupWindow.dismiss();

			}
		});

		// Third button: dismisses the popup
		ImageView btnTri = (ImageView) layout.findViewById(R.id.imageView11);
		btnTri.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // Закрытие попапа
				popupWindow.dismiss();

			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // if you want
																	// to
																	// dismiss
																	// when
																	// touching
																	// outside
																	// of it

		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.Animation);
		popupWindow.showAtLocation(indeX, Gravity.CENTER, 0, 0);
	}

	/**
	 * The same date formatting as saving is used here, and the result is shown in a toast.
	 */
	public void kurultay(View v) {
		dateFormat = new SimpleDateFormat("d MMMM yyyy ' года, ' HH:mm",
				myDateFormatSymbols);
		dataFlex = dateFormat.format(currentDate);
		Toast.makeText(this, " " + dataFlex, Toast.LENGTH_LONG).show();
	}

}
