/*
 * Robolectric tests that drive the project, diary and dictionary screens as a user would and then
 * check both the visible rows and the database rows. openItem creates a section and one item whose
 * code chooses the screen, then opens the contents screen, the section and the item in turn.
 * Helpers add entries through a screen's "Создать запись" popup and an editor, and back() replays
 * the lifecycle so onResume reloads the list. The list helpers lay rows out before reading them,
 * because the taps and row texts index the list's children by position. Started activities are
 * followed by reading the next started intent.
 */
package com.dorsarex.way.milky.blognoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ListFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.isseiaoki.simplecropview.CropImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** Projects, diaries, dictionaries and their separator and header entries. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private Application app;
    private SharedPreferences prefs;
    private MainBase db;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, before the application and preferences are fetched.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A database helper on the application context, used to seed rows and to read what the
        // screens wrote.
        db = new MainBase(app);
    }

    @Test
    public void projectHoldsEntriesMadeThroughItsPopupAndOpensDeletesThem() throws Exception {
        // Code "30" opens the item as a ProjectActivity; next() asserts that class on the started
        // intent.
        ActivityController<ProjectActivity> project = openItem(ProjectActivity.class, "30", "Дом");
        ProjectActivity screen = project.get();
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("Дом"));
        // The default "glav_vision" is "std", so onResume put popup8 on the container.
        assertEquals(R.drawable.popup8, shadowOf(screen.findViewById(R.id.konteiner).getBackground())
                .getCreatedFromResId());

        addPlain(project, "План", "Фундамент\nСтены");
        addHeader(project, "Этап первый");
        ListView list = list(screen, R.id.projectList);
        // Sorted because only the set of rows is checked, not their order; each row's texts are
        // joined with "|", so a plain entry reads name|text.
        assertEquals(List.of("План|Фундамент\nСтены", "Этап первый"), sorted(rowTexts(list)));

        int plain = rowTexts(list).indexOf("План|Фундамент\nСтены");
        tap(list, plain);
        Host.next(SimpleTextLook.class);
        // Opening an entry stores its row id under "page_point" before the viewer starts.
        assertEquals(String.valueOf(list.getItemIdAtPosition(plain)), prefs.getString("page_point", ""));

        longPress(list, plain).getContentView().findViewById(R.id.imageView11).performClick();
        // The first popup's button asks for a confirmation, and the button on the second popup
        // deletes.
        popup().getContentView().findViewById(R.id.imageView11).performClick();
        assertEquals(List.of("Этап первый"), rowTexts(list(screen, R.id.projectList)));
        // Only the header, stored with code 50, is left under the project.
        assertEquals(List.of("50"), codes(prefs.getString("glav_click", "")));
    }

    @Test
    public void diaryShowsEntriesWithTheirDatesAndDeletesStyledOneWithItsText() throws Exception {
        // Code "40" opens a DiaryActivity.
        ActivityController<DiaryActivity> diary = openItem(DiaryActivity.class, "40", "Лето");
        addPlain(diary, "Море", "Тёплое");
        addFromPopup(diary, R.id.imageView14);
        assertEquals(CreateStyleTextActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
        // The styled entry is written straight to the database after checking that the popup
        // choice starts CreateStyleTextActivity.
        String key = styledEntry(prefs.getString("glav_click", ""), "Горы", "Высокие");
        back(diary);

        ListView list = list(diary.get(), R.id.diaryList);
        List<String> rows = rowTexts(list);
        // The test does not fix the order of the two rows, so it finds the styled one by its
        // texts.
        int styled = rows.get(0).endsWith("Горы|Высокие") ? 0 : 1;
        // A row starts with the date in words, then "года, " and the time; the styled row adds its
        // name and text.
        assertTrue(rows.get(styled), rows.get(styled).matches("\\d+ [а-я]+ \\d{4}  года, .*\\|Горы\\|Высокие"));
        assertTrue(rows.get(1 - styled), rows.get(1 - styled).matches("\\d+ [а-я]+ \\d{4}  года, .*\\|Море\\|Тёплое"));
        tap(list, styled);
        Host.next(StyleTextLook.class);
        assertEquals(String.valueOf(list.getItemIdAtPosition(styled)), prefs.getString("page_point", ""));

        longPress(list, styled).getContentView().findViewById(R.id.imageView11).performClick();
        popup().getContentView().findViewById(R.id.imageView11).performClick();
        // Code "10" belongs to the remaining plain entry; the styled row is gone.
        assertEquals(List.of("10"), codes(prefs.getString("glav_click", "")));
        Cursor bundle = db.getBundle(key);
        // Deleting the styled entry also removed its text bundle saved under the same key.
        assertEquals(0, bundle.getCount());
        bundle.close();

        // A pending restart asks for it on the diary, once.
        prefs.edit().putString("reload_go", "2").commit();
        // Resuming the diary with "reload_go" set to "2" shows the restart popup.
        back(diary);
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.imageView11).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The flag is reset to "0", so the next resume does not ask again.
        assertEquals("0", prefs.getString("reload_go", null));
    }

    @Test
    public void dictionaryListsEntriesInNameOrderUnderLetterHeaders() throws Exception {
        // Code "50" opens a DictionaryActivity.
        ActivityController<DictionaryActivity> dictionary = openItem(DictionaryActivity.class, "50", "Фрукты");
        addPlain(dictionary, "Яблоко", "apple");
        addPlain(dictionary, "Арбуз", "watermelon");
        addPlain(dictionary, "Арбалет", "crossbow");

        ListView list = list(dictionary.get(), R.id.dictionaryList);
        // Names are sorted, and the first entry of a letter gets headers with its first and second
        // letter; "Арбуз" follows "Арбалет" under the same "А", so it gets none.
        assertEquals(List.of("А|р|Арбалет|crossbow", "Арбуз|watermelon", "Я|б|Яблоко|apple"), rowTexts(list));
        // Rows built again out of order, as on scrolling back, keep their own headers.
        assertEquals("", Host.text(list.getAdapter().getView(1, null, list), R.id.dia));
        // Building row 1 before row 0 proves each row's header is worked out from its own
        // position.
        assertEquals("А", Host.text(list.getAdapter().getView(0, null, list), R.id.dia));
        tap(list, 2);
        Host.next(SimpleTextLook.class);
        // The long-press popup's imageView10 opens the entry in its editor with the name filled
        // in.
        longPress(list, 2).getContentView().findViewById(R.id.imageView10).performClick();
        assertEquals("Яблоко", ((EditText) Host.next(CreateSimpleTextActivity.class).findViewById(R.id.editText13))
                .getText().toString());
    }

    @Test
    public void separatorAndHeaderEntriesAreCreatedAndEditedWithTheirPriority() throws Exception {
        ActivityController<DiaryActivity> diary = openItem(DiaryActivity.class, "40", "Осень");
        addFromPopup(diary, R.id.imageView135);
        CreateSimpleRazdelActivity separator = Host.next(CreateSimpleRazdelActivity.class);
        separator.findViewById(R.id.imageView17).performClick();
        ListView pictures = (ListView) separator.findViewById(R.id.list);
        layOut(pictures);
        // Picture position 2 makes a separator stored under the name sep3.
        tap(pictures, 2);
        assertEquals("Разделитель создан", ShadowToast.getTextOfLatestToast());
        assertTrue(separator.isFinishing());
        back(diary);
        addHeader(diary, "Глава");

        String diaryId = prefs.getString("glav_click", "");
        // Entries by id: the separator gets code 40 and priority 99, and the header made by
        // addHeader with one "+" tap gets code 50 and priority 101.
        assertEquals(List.of("sep3|40|99", "Глава|50|101"), entries(diaryId));
        ListView list = list(diary.get(), R.id.diaryList);
        // The separator row has no text, so its joined texts are the empty string.
        int sep = rowTexts(list).indexOf("");
        assertEquals(R.drawable.sep3, shadowOf(list.getChildAt(sep).findViewById(R.id.imageView25).getBackground())
                .getCreatedFromResId());

        longPress(list, sep).getContentView().findViewById(R.id.imageView10).performClick();
        separator = Host.next(CreateSimpleRazdelActivity.class);
        assertEquals("Редактировать", ((TextView) separator.findViewById(R.id.textView20)).getText().toString());
        pictures = (ListView) separator.findViewById(R.id.list);
        layOut(pictures);
        tap(pictures, 0);
        // With only two rows, 1 - sep is the header's position.
        longPress(list, 1 - sep).getContentView().findViewById(R.id.imageView10).performClick();
        CreateSimpleHeaderAcrivity header = Host.next(CreateSimpleHeaderAcrivity.class);
        EditText title = header.findViewById(R.id.editText13);
        assertEquals("Глава", title.getText().toString());
        title.setText("Глава вторая");
        header.findViewById(R.id.imageView36).performClick();
        // Choosing picture 0 renamed the separator to sep1, and editing kept both codes and
        // priorities.
        assertEquals(List.of("sep1|40|99", "Глава вторая|50|101"), entries(diaryId));
    }

    @Test
    public void imageNoteIsPickedRotatedCroppedSavedAndShown() throws Exception {
        ActivityController<ProjectActivity> project = openItem(ProjectActivity.class, "30", "Сад");
        addFromPopup(project, R.id.imageView16);
        CreateSimpleImageActivity editor = Host.next(CreateSimpleImageActivity.class);
        pick(editor, Activity.RESULT_OK);
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relopt).getVisibility());
        // The picked PNG is 40 by 20, and a 90° turn swaps width and height.
        assertEquals(40, crop.getDrawable().getIntrinsicWidth());
        tapText(editor.getWindow().getDecorView(), "↻ 90°");
        assertEquals(20, crop.getDrawable().getIntrinsicWidth());
        assertEquals(40, crop.getDrawable().getIntrinsicHeight());
        tapText(editor.getWindow().getDecorView(), "1:1");
        ((EditText) editor.findViewById(R.id.editText13)).setText("Яблоня");
        ((EditText) editor.findViewById(R.id.editText14)).setText("Весной");
        editor.findViewById(R.id.imageView36).performClick();
        assertEquals("Заметка Яблоня подшита.", ShadowToast.getTextOfLatestToast());

        // The row for the item that glav_click points to; code "30" here is the image note's code.
        Cursor row = db.getAllpunktsCharlieIndex(Long.parseLong(prefs.getString("glav_click", "")));
        assertEquals("30", row.getString(row.getColumnIndexOrThrow("number")));
        String file = row.getString(row.getColumnIndexOrThrow("dopb"));
        File png = new File(Environment.getExternalStorageDirectory(), "blognoter/Image/images/" + file);
        // "dopb" holds the bare file name and "dopc" its full path under blognoter/Image/images.
        assertEquals(png.getAbsolutePath(), row.getString(row.getColumnIndexOrThrow("dopc")));
        row.close();
        // The name is 13 to 15 digits plus ".PNG", and the file must hold data.
        assertTrue(file, file.matches("\\d{13,15}\\.PNG") && png.length() > 0);

        back(project);
        ListView list = list(project.get(), R.id.projectList);
        assertEquals(List.of("Яблоня", "Весной"), Host.texts(list.getChildAt(0)));
        assertTrue(((RoundRectCornerImageView) list.getChildAt(0).findViewById(R.id.imageView137))
                .getDrawable() != null);
        tap(list, 0);
        CharlieZoomActivity zoom = Host.next(CharlieZoomActivity.class);
        assertEquals(List.of("Яблоня", "Весной"), Host.texts(zoom.getWindow().getDecorView()));
        assertTrue(shadowOf((WebView) zoom.findViewById(R.id.webView2)).getLastLoadDataWithBaseURL().data
                .contains("file://" + png.getAbsolutePath()));
    }

    @Test
    public void imageNoteAndHeaderRefuseWithoutTitleOrPicture() throws Exception {
        ActivityController<DiaryActivity> diary = openItem(DiaryActivity.class, "40", "Зима");
        addFromPopup(diary, R.id.imageView16);
        // As when the process was restarted under the editor: no wallpapers are loaded yet.
        CloneActivity.drawable = null;
        CloneActivity.drawableL = null;
        CreateSimpleImageActivity editor = Host.next(CreateSimpleImageActivity.class);
        // Without wallpapers the editor falls back to a white background.
        assertEquals(Color.WHITE, ((ColorDrawable) editor.findViewById(R.id.lay).getBackground()).getColor());
        editor.findViewById(R.id.imageView36).performClick();
        // Saving with no title is refused first.
        assertEquals("Вы оставили поле загаловка незаполненным!", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.editText13)).setText("Снег");
        pick(editor, Activity.RESULT_CANCELED);
        editor.findViewById(R.id.imageView36).performClick();
        // A cancelled pick leaves no picture, so saving is refused and the editor stays open.
        assertEquals("Изображение отсутствует", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Storage that can't take the picture: no entry is written and the editor stays.
        pick(editor, Activity.RESULT_OK);
        // A plain file created where the images folder should be, so the PNG can't be written
        // there.
        File images = new File(Environment.getExternalStorageDirectory(), "blognoter/Image/images");
        images.getParentFile().mkdirs();
        images.createNewFile();
        editor.findViewById(R.id.imageView36).performClick();
        assertEquals("Не удалось сохранить изображение", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        addFromPopup(diary, R.id.imageView136);
        CreateSimpleHeaderAcrivity header = Host.next(CreateSimpleHeaderAcrivity.class);
        header.findViewById(R.id.imageView36).performClick();
        assertEquals("Вы оставили поле загаловка незаполненным!", ShadowToast.getTextOfLatestToast());
        assertFalse(header.isFinishing());
        // None of the refused saves wrote an entry under the diary.
        assertEquals(List.of(), entries(prefs.getString("glav_click", "")));
    }

    @Test
    public void imageEditorAsksForStorageAndRestartsTheAppOnceGranted() throws Exception {
        ActivityController<ProjectActivity> project = openItem(ProjectActivity.class, "30", "Фото");
        // Both storage permissions are denied, so the image editor must ask for them when it
        // starts.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addFromPopup(project, R.id.imageView16);
        CreateSimpleImageActivity editor = Host.next(CreateSimpleImageActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // Sorted because the order of the requested permissions is not checked.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                sorted(List.of(asked.requestedPermissions)));

        // The permission answer is given by calling the callback directly with both granted.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Android 6.0 требует перезагрузки приложения... скажите спасибо Google",
                ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // After granting, the editor finishes and the app's process is killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // --- helpers ---

    /** Opens the contents screen, the section and then the section's item of the given type. */
    private <T extends Activity> ActivityController<T> openItem(Class<T> type, String code, String name)
            throws Exception {
        // Creates the section that the contents screen lists as its first row.
        long section = db.createNewAlpha("zero", "Раздел", "zero", "zero", "zero", " ", "0", "z*z*z", "раздел");
        // The item lives under that section; its last argument, the code, decides the screen
        // opened from GlavActivity (30 project, 40 diary, 50 dictionary in these tests).
        db.createNewBravo(String.valueOf(section), name, "zero", "zero", "100", "zero", "zero", "zero", "std",
                code);
        Activity contents = Host.open(CloneActivity.class);
        // Each tap is on row 0, because the section and the item are the only rows in their lists.
        tap(list(contents, R.id.mainList), 0);
        Activity glav = Host.next(GlavActivity.class);
        tap(list(glav, R.id.glavList), 0);
        return next(type);
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = Host.nextIntent();
        // Fails the test at once when the app opened a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is fully shown.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user comes back to the screen from the one it opened. */
    private static void back(ActivityController<?> screen) throws Exception {
        // Runs the lifecycle as if the user returned, so onResume runs again and reloads the list.
        screen.pause().stop().restart().start().resume();
        Host.idle(50);
    }

    /** Taps the screen's "Создать запись" and then the given choice of its popup. */
    private static void addFromPopup(ActivityController<?> screen, int choice) {
        tapText(screen.get().getWindow().getDecorView(), "Создать запись");
        // The popup is the latest one the application shows, opened by the tap above.
        popup().getContentView().findViewById(choice).performClick();
    }

    /**
     * Depth-first search of the view tree; the first TextView whose text equals the given one is
     * clicked, and the search stops there.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Makes a plain entry through the screen's popup and the plain editor. */
    private void addPlain(ActivityController<?> screen, String name, String text) throws Exception {
        // imageView13 is the plain-text choice of the entry popup.
        addFromPopup(screen, R.id.imageView13);
        CreateSimpleTextActivity editor = Host.next(CreateSimpleTextActivity.class);
        ((EditText) editor.findViewById(R.id.editText13)).setText(name);
        ((EditText) editor.findViewById(R.id.editText14)).setText(text);
        // imageView36 saves the entry; back() then returns to the screen so the new row is listed.
        editor.findViewById(R.id.imageView36).performClick();
        back(screen);
    }

    private static ListView list(Activity screen, int fragment) {
        // Finds the ListFragment by its id in the layout and lays out its list so rows exist as
        // children.
        ListView list = ((ListFragment) screen.getFragmentManager().findFragmentById(fragment)).getListView();
        layOut(list);
        return list;
    }

    /** Lays the list out on a tall screen, each row once and in order, as a device shows it. */
    private static void layOut(ListView list) {
        // Exact 480 by 4000 pixels is tall enough that every row in these tests is laid out from
        // position 0, so child i is row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static void tap(ListView list, int position) {
        // Uses the child at the same index, which holds because layOut starts from the first row.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static PopupWindow longPress(ListView list, int position) {
        // Calls the long-click listener directly and returns the popup it opened.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position,
                list.getItemIdAtPosition(position));
        return popup();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the editor's picture and answers the picker as the system would. */
    private void pick(CreateSimpleImageActivity editor, int result) throws Exception {
        editor.findViewById(R.id.imageView133).performClick();
        // Tapping the picture must start a GET_CONTENT pick for a result.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File png = new File(app.getCacheDir(), "picked.png");
        // A 40 by 20 PNG written to the cache is sent back as the picked file with the given
        // result code.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(editor).receiveResult(asked.intent, result, new Intent().setData(Uri.fromFile(png)));
    }

    /** A styled entry as the styled editor stores it: the row, and its text in a parcelled bundle. */
    private String styledEntry(String item, String name, String text) {
        // Fixed key used both in the entry's row and as the "name" of its "lacerta" bundle row, so
        // the test can look the bundle up after deleting.
        String key = "240101120000";
        db.createNewCharlie(item, name, "zero", key, "zero", "zero", "zero", text, "zero", "100", "20", text,
                "1 января 2024  года, 12:00", "zero", "zero");
        Bundle bundle = new Bundle();
        // The text goes under "spanter" in a parcelled Bundle stored as bytes in "bundle".
        bundle.putCharSequence("spanter", text);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("bundle", parcel.marshall());
        db.getWritableDatabase().insert("lacerta", null, values);
        return key;
    }

    private void addHeader(ActivityController<?> screen, String name) throws Exception {
        addFromPopup(screen, R.id.imageView136);
        CreateSimpleHeaderAcrivity header = Host.next(CreateSimpleHeaderAcrivity.class);
        ((EditText) header.findViewById(R.id.editText13)).setText(name);
        tapText(header.getWindow().getDecorView(), "+");
        header.findViewById(R.id.imageView36).performClick();
        back(screen);
    }

    /** name|code|priority of each entry under the given item, by id. */
    private List<String> entries(String item) {
        List<String> out = new ArrayList<>();
        Cursor c = db.getAllpunktsCharlie(Long.parseLong(item));
        // moveToFirst is false on an empty cursor, so no entries give an empty list.
        for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
            // Column "number" holds the code and "bravo_number" the priority.
            out.add(c.getString(c.getColumnIndexOrThrow("name")) + "|" + c.getString(c.getColumnIndexOrThrow("number"))
                    + "|" + c.getString(c.getColumnIndexOrThrow("bravo_number")));
        }
        c.close();
        return out;
    }

    private List<String> codes(String item) {
        List<String> out = new ArrayList<>();
        for (String entry : entries(item)) {
            // Element 1 of name|code|priority is the code.
            out.add(entry.split("\\|")[1]);
        }
        return out;
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // One string per child row: all of its texts joined with "|".
            out.add(String.join("|", Host.texts(list.getChildAt(i))));
        }
        return out;
    }

    private static List<String> sorted(List<String> list) {
        // Copied first, so the given list is not reordered and List.of results can be passed in.
        List<String> out = new ArrayList<>(list);
        Collections.sort(out);
        return out;
    }
}
