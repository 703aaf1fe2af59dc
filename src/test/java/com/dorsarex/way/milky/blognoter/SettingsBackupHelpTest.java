/*
 * Robolectric tests that drive the app's screens by taps: the settings screen reached from the
 * contents drawer, the backup and restore screens with their file dialog, and the help screen.
 * Each test seeds data through MainBase, opens a screen through Host, taps through the shared
 * helpers, then checks stored preferences, view sizes, typefaces and colours, toasts, fired
 * intents and the bytes of the database file. Settings rows and dialog choices are found by key or
 * visible text, while drawer rows are tapped by fixed position. GraphicsMode NATIVE gives real
 * drawing, which colour() needs to read pixels.
 */
package com.dorsarex.way.milky.blognoter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings (MyPreferenceActivity), backup and restore, help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsBackupHelpTest {

    private Application app;
    /**
     * The default preference store, the one the settings screen writes, so asserts read what the
     * taps saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    // ---- Settings ----

    @Test
    public void settingsChangedFromTheContentsDrawerShowOnTheContents() throws Exception {
        // One section gives the contents list a row 0 for sectionRow to read.
        section("Travel");
        // Built through a controller rather than Host.open so the same instance can be cycled
        // through its lifecycle later and reread the settings.
        ActivityController<CloneActivity> contents = Robolectric.buildActivity(CloneActivity.class).setup();
        CloneActivity clone = contents.get();
        // Baseline before any change: the title is not monospace and the row text is 20 sp.
        assertNotEquals(Typeface.MONOSPACE, title(clone).getTypeface());
        assertEquals(sp(20), sectionRow(clone).getTextSize(), 0.01f);

        MyPreferenceActivity settings = settingsFromDrawer(clone);
        // Entries are chosen by their shown text; this one is expected to store "pro3" under
        // custom_icon_key2, checked after the restart.
        pick(settings, "custom_icon_key", "Обои 3");
        pick(settings, "custom_icon_key3", "Системный моноширинный");
        pick(settings, "opa_key", "28");
        flip(settings, "razdel_razdelitel");
        // opa_key is read back as an int, while the list setting keeps the string "28"; both forms
        // are checked.
        assertEquals(28, prefs.getInt("opa_key", 0));
        assertEquals("28", ((ListPreference) settings.findPreference("opa_key")).getValue());

        // A full stop and restart lets the contents screen apply the new settings; idle then runs
        // any posted work.
        contents.pause().stop().restart().start().resume();
        Host.idle(100);
        assertEquals("pro3", prefs.getString("custom_icon_key2", ""));
        // The background is drawn and sampled, since a Drawable cannot be compared to a colour
        // directly.
        assertEquals(0xFFE4C3E0, colour(clone.findViewById(R.id.lay).getBackground()));
        assertEquals(Typeface.MONOSPACE, title(clone).getTypeface());
        TextView row = sectionRow(clone);
        assertEquals("Travel", row.getText().toString());
        assertEquals(sp(28), row.getTextSize(), 0.01f);
        assertEquals(Typeface.MONOSPACE, row.getTypeface());
        // razdel_razdelitel, flipped above, turns into a divider height of 1.
        assertEquals(1, sections(clone).getDividerHeight());

        // The stored int comes back as the list's value when the screen opens again.
        MyPreferenceActivity again = settingsFromDrawer(clone);
        assertEquals("28", ((ListPreference) again.findPreference("opa_key")).getValue());
        assertEquals("pro3", ((ListPreference) again.findPreference("custom_icon_key")).getValue());
    }

    @Test
    public void switchesAndNoteSizeShowOnTheScreensThatReadThem() throws Exception {
        prefs.edit().putBoolean("firstrun", false).commit();   // the book was named earlier
        section("Travel");
        // Seeds one unfiled note; its text "milk, bread" is the value read back from the note
        // screen below.
        new MainBase(app).createNewCharlie("999999", "Shopping", "zero", "milk, bread", "zero", "zero", "zero",
                "zero", "zero", "100", "10", "milk", "010125", "zero", "zero");
        CloneActivity clone = Host.open(CloneActivity.class);
        MyPreferenceActivity settings = settingsFromDrawer(clone);
        // Each switch starts off, so a single tap turns it on; the key is the assert message,
        // naming which switch failed.
        for (String key : new String[] {"fast_go", "gl_page", "glav_razdelitel", "simple_mod", "style_raz"}) {
            flip(settings, key);
            assertTrue(key, prefs.getBoolean(key, false));
        }
        pick(settings, "opa_key2", "60");
        assertEquals(60, prefs.getInt("opa_key2", 0));

        // Host.next is called in launch order: cover, then contents, then unfiled notes.
        Host.open(MainActivity.class);                         // fast_go: the cover opens the contents at once
        clone = Host.next(CloneActivity.class);
        AloneActivity alone = Host.next(AloneActivity.class);  // gl_page: start on the unfiled notes
        Host.idle(100);
        // Row 0 is the only note seeded above.
        click(list(alone, R.id.aloneList), 0);
        SimpleTextLook note = Host.next(SimpleTextLook.class);
        TextView text = note.findViewById(R.id.textView33);
        assertEquals("milk, bread", text.getText().toString());
        // opa_key2 is compared as raw pixels, unlike the sp conversion used for the section rows.
        assertEquals(60f, text.getTextSize(), 0.01f);          // opa_key2 in px
        assertEquals(Typeface.DEFAULT, text.getTypeface());    // simple_mod

        // Tapping the only section opens its page list, whose divider comes from glav_razdelitel.
        click(sections(clone), 0);
        GlavActivity glav = Host.next(GlavActivity.class);
        Host.idle(100);
        assertEquals(1, list(glav, R.id.glavList).getDividerHeight());

        // style_raz picks the layout in onCreate; only onCreate runs, since the editor's layout
        // listener sets its own layout params on every pass and the looper would never settle.
        CreateStyleTextActivity styled = Robolectric.buildActivity(CreateStyleTextActivity.class).create().get();
        // The parent's id shows which layout onCreate inflated.
        assertEquals(R.id.styles, ((View) styled.findViewById(R.id.toper).getParent()).getId());
    }

    // ---- Backup and restore ----

    @Test
    public void backupMadeThroughBackupActivityIsRestoredThroughTheFileDialog() throws Exception {
        section("Travel");
        // textView57 on the backup chooser opens BackupActivity.
        chose(Host.open(CloneActivity.class)).findViewById(R.id.textView57).performClick();
        BackupActivity backup = Host.next(BackupActivity.class);
        // The share icon stays hidden until a copy exists.
        assertEquals(View.GONE, backup.findViewById(R.id.imageView110).getVisibility());

        backup.findViewById(R.id.textView56).performClick();
        assertEquals("Резервная копия создана!", ShadowToast.getTextOfLatestToast());
        // Exactly one file in the folder means this tap made it and nothing was there before.
        File[] copies = new File(Environment.getExternalStorageDirectory(), "blognoter").listFiles();
        assertEquals(1, copies.length);
        File copy = copies[0];
        // Name pattern: prefix, six digits, a dash, six digits, ".db".
        assertTrue(copy.getName(), copy.getName().matches("blognoter_\\d{6}-\\d{6}\\.db"));
        // The copy must be byte for byte the live database file.
        assertArrayEquals(Files.readAllBytes(database().toPath()), Files.readAllBytes(copy.toPath()));

        View share = backup.findViewById(R.id.imageView110);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share tap fires a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = Host.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("file://" + copy.getPath(), send.getStringExtra(Intent.EXTRA_TEXT));

        // Written after the copy, so a working restore must drop it; the single row at the end
        // proves that.
        section("Written after the backup");
        // Row 1 of the backup screen's drawer leads back to the chooser.
        click(backup.findViewById(R.id.left_drawer), 1);
        ChoseActivity chose = Host.next(ChoseActivity.class);
        chose.findViewById(R.id.textView58).performClick();
        RestoreActivity restore = Host.next(RestoreActivity.class);
        restore.findViewById(R.id.textView59).performClick();
        ListView files = fileList();
        // Steps into the folder, then picks the copy by name; both rows are found by their shown
        // text.
        click(files, entries(files).indexOf("blognoter/"));
        click(files, entries(files).indexOf(copy.getName()));

        assertEquals("Операция завершена!", ShadowToast.getTextOfLatestToast());
        // After restore the live database equals the copy.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(database().toPath()));
        // A finished restore opens the contents screen again.
        CloneActivity after = Host.next(CloneActivity.class);
        Host.idle(100);
        ListView list = sections(after);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Travel", sectionRow(after).getText().toString());
    }

    @Test
    public void fileDialogListsFoldersAndDbFilesStepsInAndUpAndCancelKeepsTheDatabase() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "blognoter");
        // A subfolder, a .db file and a .txt file; the listing checked below shows only the folder
        // and the .db file.
        new File(folder, "old").mkdirs();
        Files.write(new File(folder, "one.db").toPath(), new byte[] {1});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[] {2});
        section("Travel");
        byte[] before = Files.readAllBytes(database().toPath());
        chose(Host.open(CloneActivity.class)).findViewById(R.id.textView58).performClick();
        RestoreActivity restore = Host.next(RestoreActivity.class);

        restore.findViewById(R.id.textView59).performClick();
        ListView files = fileList();
        assertTrue(entries(files).contains("blognoter/"));
        // ".." is the first row, used to step up.
        assertEquals("..", entries(files).get(0));
        click(files, entries(files).indexOf("blognoter/"));
        assertEquals(Arrays.asList("..", "old/", "one.db"), entries(files));
        // Row 1 is "old/", which is empty, so only ".." remains.
        click(files, 1);
        assertEquals(Arrays.asList(".."), entries(files));
        // Two steps up return from "old" to the storage root.
        click(files, 0);
        click(files, 0);
        assertTrue(entries(files).contains("blognoter/"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertArrayEquals(before, Files.readAllBytes(database().toPath()));
        // No screen is launched after cancelling, and the database bytes stay as they were.
        assertNull(Host.nextIntent());
    }

    @Test
    public void failedBackupKeepsItsErrorForTheErrorControl() throws Exception {
        chose(Host.open(CloneActivity.class)).findViewById(R.id.textView57).performClick();
        BackupActivity backup = Host.next(BackupActivity.class);
        // With the database gone the copy step fails, which the FileNotFoundException text below
        // confirms.
        app.deleteDatabase("blognoter.db");

        backup.findViewById(R.id.textView56).performClick();
        assertEquals("Не удалось создать резервную копию!", ShadowToast.getTextOfLatestToast());
        // The failure is reported by toast without killing the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(View.GONE, backup.findViewById(R.id.imageView110).getVisibility());

        // The error control sends the kept failure text by ACTION_SEND under the subject "Ошибка".
        backup.findViewById(R.id.error).performClick();
        Intent send = Host.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ошибка", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("FileNotFoundException"));
    }

    @Test
    public void onRestoreEmptiesEveryTable() throws Exception {
        section("Travel");
        MainBase db = new MainBase(app);
        db.onRestore();
        // The query returns two counts; "0 0" means both tables are empty after onRestore.
        assertEquals("0 0", Host.table(db, "SELECT (SELECT count(*) FROM andromeda), (SELECT count(*) FROM lacerta)"));
    }

    @Test
    public void backupAndRestoreAskForStorageAndCloseWithoutIt() throws Exception {
        ChoseActivity chose = chose(Host.open(CloneActivity.class));
        // Denied after the chooser is open, so only the backup and restore screens meet the
        // denial.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chose.findViewById(R.id.textView57).performClick();
        assertClosedAskingForStorage(Host.next(BackupActivity.class));
        chose.findViewById(R.id.textView58).performClick();
        assertClosedAskingForStorage(Host.next(RestoreActivity.class));
    }

    /**
     * Each screen must finish at once and ask for read and write storage, in that order.
     */
    private static void assertClosedAskingForStorage(Activity screen) {
        assertTrue(screen.isFinishing());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    // ---- Help ----

    @Test
    public void helpShowsEachSectionAloneFromItsDrawerRow() throws Exception {
        CloneActivity clone = Host.open(CloneActivity.class);
        openDrawer(clone);
        // Drawer row 5 opens help.
        click(clone.findViewById(R.id.left_drawer), 5);
        Instr_Activity help = Host.next(Instr_Activity.class);
        // Before any tap only section 1 is visible.
        assertEquals(Arrays.asList(1), shownSections(help));
        // Row r shows section r+1 alone, and that section's first text matches help.web[r]
        // ignoring case.
        for (int row = 0; row < 11; row++) {
            click(help.findViewById(R.id.left_drawer), row);
            assertEquals(Arrays.asList(row + 1), shownSections(help));
            View pod = help.findViewById(podId(row + 1));
            assertEquals(help.web[row].toLowerCase(), Host.texts(pod).get(0).toLowerCase());
        }
    }

    // ---- helpers ----

    private static int podId(int n) {
        // Resolves pod1 through pod11 by name; getIdentifier returns 0 when no such id exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier("pod" + n, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Lists the numbers of the visible sections among the 11, in order.
     */
    private static List<Integer> shownSections(Activity help) {
        List<Integer> shown = new ArrayList<>();
        for (int n = 1; n <= 11; n++) {
            if (help.findViewById(podId(n)).getVisibility() == View.VISIBLE) {
                shown.add(n);
            }
        }
        return shown;
    }

    private void section(String name) {
        // The name is passed twice, the second time in lower case.
        new MainBase(app).createNewAlpha("zero", name, "zero", "zero", "zero", " ", "0", "z*z*z", name.toLowerCase());
    }

    private File database() {
        // The live database file under the app's data directory, the same file backup copies and
        // restore overwrites.
        return new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/databases/blognoter.db");
    }

    private static float sp(float size) {
        // Converts sp to pixels with the app's display metrics, since getTextSize reports pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    private static int colour(Drawable drawable) {
        // Draws the drawable into an 8x8 bitmap and samples the centre pixel (4, 4).
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    private static TextView title(CloneActivity clone) {
        return clone.findViewById(R.id.textView5);
    }

    private static ListView sections(CloneActivity clone) {
        return list(clone, R.id.mainList);
    }

    private static ListView list(Activity screen, int fragmentId) {
        // The fragment must be a ListFragment; any other type fails the cast.
        return ((android.app.ListFragment) screen.getFragmentManager().findFragmentById(fragmentId)).getListView();
    }

    private static TextView sectionRow(CloneActivity clone) {
        ListView list = sections(clone);
        // getView with a null convertView builds a new row from the adapter instead of reading a
        // row on screen.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.textView9);
    }

    /** Taps the contents screen's menu icon, which opens the side drawer. */
    private static void openDrawer(CloneActivity clone) throws Exception {
        ((ViewGroup) clone.findViewById(R.id.lay)).getChildAt(0).performClick();
        Host.idle(50);
    }

    /** The contents drawer's "Резервные копии" row. */
    private static ChoseActivity chose(CloneActivity clone) throws Exception {
        openDrawer(clone);
        // Drawer row 1 is backups; Host.next picks up the chooser it starts.
        click(clone.findViewById(R.id.left_drawer), 1);
        return Host.next(ChoseActivity.class);
    }

    private static MyPreferenceActivity settingsFromDrawer(CloneActivity clone) throws Exception {
        openDrawer(clone);
        // Drawer row 0 opens the settings screen.
        click(clone.findViewById(R.id.left_drawer), 0);
        return Host.next(MyPreferenceActivity.class);
    }

    /** Taps a list row as a user would. */
    private static void click(View view, int position) {
        ListView list = (ListView) view;
        ListAdapter adapter = list.getAdapter();
        // Passes the adapter's own view and id as a real tap would, then idles the main looper so
        // posted work and dialogs settle.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    private static int row(PreferenceActivity settings, String key) {
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Matches by key among the adapter's Preference items; a missing key fails with the
            // key named.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no setting " + key);
    }

    /** Taps a switch on the settings screen. */
    private static void flip(PreferenceActivity settings, String key) {
        // A single tap toggles the switch's stored boolean.
        click(settings.getListView(), row(settings, key));
    }

    /** Taps a list setting and picks one of its entries in the dialog it opens. */
    private static void pick(PreferenceActivity settings, String key, String entry) {
        click(settings.getListView(), row(settings, key));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The entry is located by its shown text, so a change in list order does not break the
        // test.
        click(choices, entries(choices).indexOf(entry));
        // Picking an entry must close the list dialog.
        assertFalse(dialog.isShowing());
    }

    private static List<String> entries(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns each item into the text compared by the asserts, for dialogs
            // and the file list alike.
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }

    /** The list of OpenFileDialog, the latest dialog shown. */
    private static ListView fileList() {
        // The latest dialog must still be open, so a closed dialog fails here rather than later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches the dialog's view tree depth first and returns the first ListView.
        return find(dialog.getWindow().getDecorView());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the subtree holds no ListView, so the caller keeps searching sibling views.
        return null;
    }
}
