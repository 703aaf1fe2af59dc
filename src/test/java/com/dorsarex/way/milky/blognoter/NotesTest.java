/*
 * Drives the chapter-page, unfiled-note and plain-note screens under Robolectric. Each test checks
 * what a user would see (list rows, toasts, popups, the next requested screen) and what lands in
 * the monoceros and lacerta tables. Every test starts from Host.setUp and a fresh MainBase, then
 * walks screens through Host. The addPlain and addStyled helpers write notes through the create
 * popup and the two editors. Preferences are read back between steps, because the app leaves row
 * ids under page_point and page_index before starting the next screen. Lists are read only after
 * Host.returnTo has replayed the list screen's stop and resume.
 */
package com.dorsarex.way.milky.blognoter;

import static com.dorsarex.way.milky.blognoter.Host.choose;
import static com.dorsarex.way.milky.blognoter.Host.drawer;
import static com.dorsarex.way.milky.blognoter.Host.longPress;
import static com.dorsarex.way.milky.blognoter.Host.popup;
import static com.dorsarex.way.milky.blognoter.Host.tap;
import static com.dorsarex.way.milky.blognoter.Host.tapRow;
import static com.dorsarex.way.milky.blognoter.Host.text;
import static com.dorsarex.way.milky.blognoter.Host.toast;
import static com.dorsarex.way.milky.blognoter.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Chapter pages, unfiled notes and plain notes. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Built anew for each test over the Robolectric application. It is used both to seed rows and,
     * through table, to query them.
     */
    private MainBase db;
    /**
     * The app's default preferences, where it leaves the ids and flags that the tests read back or
     * preset.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs first, so the data-directory link and the granted permissions exist before the
        // database or any screen is created.
        Host.setUp();
        // Frames are drawn when a test plays them: the styled editor asks for a new layout after each one.
        ShadowChoreographer.setPaused(true);
        // A fresh MainBase for each test, so no rows carry over from another test.
        db = new MainBase(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A chapter lists its plain and styled notes by priority; they open, edit and delete from there. */
    @Test
    public void chapterPagesAreCreatedOpenedEditedAndDeleted() throws Exception {
        // Seeds section Travel with chapter Roads and walks from the contents screen through the
        // section screen. The controller is kept so returnTo can replay this screen's lifecycle
        // later.
        ActivityController<PageActivity> chapter = Host.openChapter(db);
        PageActivity page = chapter.get();
        assertEquals("Roads", text(page, R.id.textView25));
        // The create popup is opened and closed through imageView15 only to check that this button
        // dismisses it without starting anything.
        tap(page, "createGlavOr");
        PopupWindow menu = popup();
        choose(R.id.imageView15);
        assertFalse(menu.isShowing());

        // Hills gets two gradeUp taps and Sea none, which is why Hills lists first below.
        addPlain(page, "Hills", "Green\nhills", 2);
        addStyled(page, "Sea", "Blue sea");
        // Replays stop and resume so the chapter list is rebuilt with the two new notes before it
        // is read.
        Host.returnTo(chapter);
        ListView list = Host.list(page, R.id.pageList);
        assertEquals(List.of("Hills", "Sea"), names(list));
        assertEquals("Green\nhills", text(Host.row(list, 0), R.id.textView30));
        // Only a plain note's row shows its text in textView30; the styled note's row hides that
        // view.
        assertFalse(Host.row(list, 1).findViewById(R.id.textView30).isShown());

        // Both arrays are indexed by list position: row 0 is the plain note Hills, row 1 the
        // styled note Sea.
        Class<?>[] viewers = {SimpleTextLook.class, StyleTextLook.class};
        Class<?>[] editors = {CreateSimpleTextActivity.class, CreateStyleTextActivity.class};
        for (int position = 0; position < 2; position++) {
            String id = String.valueOf(list.getItemIdAtPosition(position));
            tapRow(list, position);
            // A tap leaves the row's id under page_point before the viewer starts.
            assertEquals(id, prefs.getString("page_point", null));
            // Host.next fails unless the app asked for exactly this viewer class. activity() only
            // narrows Class<?> to the bound that Host.next requires.
            Host.next(activity(viewers[position]));
            longPress(list, position);
            // imageView10 in the long-press menu is the edit choice, which leaves the row id under
            // page_index instead.
            choose(R.id.imageView10);
            assertEquals(id, prefs.getString("page_index", null));
            Activity editor = Host.next(activity(editors[position]));
            // The two editors keep the title in different fields: editText13 for plain notes,
            // editText15 for styled ones.
            assertEquals(names(list).get(position), text(editor, position == 0 ? R.id.editText13 : R.id.editText15));
        }

        // Sea's fulldescription names its lacerta bundle row, which is read before the delete so
        // its removal can be checked.
        String bundle = table("SELECT fulldescription FROM monoceros WHERE name='Sea'");
        longPress(list, 1);
        // The first imageView11 asks for confirmation; the second, in the confirmation popup,
        // deletes.
        choose(R.id.imageView11);
        choose(R.id.imageView11);
        assertEquals(List.of("Hills"), names(Host.list(page, R.id.pageList)));
        assertEquals("0", table("SELECT count(*) FROM lacerta WHERE name=?", bundle));

        // Drawer entry 4 leads to the unfiled notes screen.
        drawer(page, 4);
        Host.next(AloneActivity.class);
        // backGer finishes the chapter screen itself.
        tap(page, "backGer");
        assertTrue(page.isFinishing());
    }

    /** With gl_page the contents screen opens the unfiled notes, which are filed under 999999. */
    @Test
    public void unfiledNotesOpenAtStartAndKeepTheirOwnNotes() throws Exception {
        // commit writes synchronously, so the flag is in place before the contents screen reads it
        // on create.
        prefs.edit().putBoolean("gl_page", true).commit();
        Host.open(CloneActivity.class);
        // Host.screen fails unless the contents screen at once asked for AloneActivity.
        ActivityController<AloneActivity> screen = Host.screen(AloneActivity.class);
        AloneActivity alone = screen.get();
        addPlain(alone, "Memo", "Milk", 0);
        addStyled(alone, "Idea", "Fly");
        // The create popup here leaves 999999 under page_index, and both notes are stored with
        // alpha_number 999999, as the query below checks.
        assertEquals("999999", prefs.getString("page_index", null));
        Host.returnTo(screen);

        ListView list = Host.list(alone, R.id.aloneList);
        // The names are sorted before comparing because the order of these unfiled notes is not
        // asserted.
        assertEquals(List.of("Idea", "Memo"), sorted(names(list)));
        assertEquals("999999 Idea, 999999 Memo", table("SELECT alpha_number, name FROM monoceros ORDER BY name"));
        // With exactly two rows, memo is 0 or 1, and 1 - memo is the other note, Idea.
        int memo = names(list).indexOf("Memo");
        tapRow(list, memo);
        assertEquals("Memo", text(Host.next(SimpleTextLook.class), R.id.textView32));
        longPress(list, memo);
        choose(R.id.imageView10);
        assertEquals("Milk", text(Host.next(CreateSimpleTextActivity.class), R.id.editText14));

        longPress(list, 1 - memo);
        choose(R.id.imageView11);
        choose(R.id.imageView11);
        assertEquals(List.of("Memo"), names(Host.list(alone, R.id.aloneList)));
        // Counts all of lacerta: after Idea is deleted no bundle row is left, so the plain note
        // Memo holds none.
        assertEquals("0", table("SELECT count(*) FROM lacerta"));
    }

    /** The plain note editor refuses empty fields and offers its panels, popups and exits. */
    @Test
    public void plainNoteEditorRefusesEmptyFieldsAndOffersItsControls() throws Exception {
        PageActivity page = Host.openChapter(db).get();
        tap(page, "createGlavOr");
        choose(R.id.imageView13);
        CreateSimpleTextActivity editor = Host.next(CreateSimpleTextActivity.class);
        // The empty title is refused first; only once a title is typed is the empty body refused
        // with its own toast.
        tap(editor, "goPro");
        assertEquals("Вы оставили поле загаловка незаполненным!", toast());
        type(editor, R.id.editText13, "Hills");
        tap(editor, "goPro");
        assertEquals("Вы оставили основное поле незаполненным!", toast());
        assertFalse(editor.isFinishing());
        // Neither refusal stored a row.
        assertEquals("0", table("SELECT count(*) FROM monoceros"));

        // priorin toggles linearLayout3. One gradeDown from the starting value shows -1 in
        // textView28.
        tap(editor, "priorin");
        assertTrue(editor.findViewById(R.id.linearLayout3).isShown());
        tap(editor, "gradeDown");
        assertEquals("-1", text(editor, R.id.textView28));
        tap(editor, "priorin");
        assertFalse(editor.findViewById(R.id.linearLayout3).isShown());
        // The help popup's text in textView29 starts with the plain-note description, and
        // imageView42 closes it.
        tap(editor, "what");
        assertTrue(text(popup().getContentView(), R.id.textView29).startsWith("Текстовая заметка"));
        choose(R.id.imageView42);
        // The style popup is reopened for each of its three buttons, and each one is checked to
        // close it.
        for (int button : new int[] {R.id.imageView19, R.id.imageView10, R.id.imageView11}) {
            tap(editor, "styleF");
            PopupWindow style = popup();
            choose(button);
            assertFalse(style.isShowing());
        }
        tap(editor, "kurultay");
        // kurultay toasts the current date and time. The pattern accepts a one- or two-digit day,
        // a lower-case Cyrillic month word, a four-digit year and HH:MM. The toast itself is the
        // failure message.
        assertTrue(toast(), toast().matches(" \\d{1,2} [а-я]+ \\d{4}  года,  \\d\\d:\\d\\d"));

        // The first back press only warns and keeps the editor open; the second finishes it.
        editor.onBackPressed();
        assertEquals("Если хотите отказаться от изменений и вернуться, нажмите <назад> ещё раз", toast());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        tap(page, "createGlavOr");
        choose(R.id.imageView13);
        CreateSimpleTextActivity other = Host.next(CreateSimpleTextActivity.class);
        // forceClose finishes the editor without the double back press.
        tap(other, "forceClose");
        assertTrue(other.isFinishing());

        // A body of line breaks only is accepted, and dopf is stored as an empty string. A NULL
        // would make the concatenation NULL, and table would then show null instead of [].
        addPlain(page, "Dots", "\n\n", 0);
        assertEquals("Dots []", table("SELECT name, '[' || dopf || ']' FROM monoceros"));
    }

    /** The viewer shows the note in its size and font; its drawer edits, shares and exports it. */
    @Test
    public void plainNoteViewerShowsSharesAndExportsTheNote() throws Exception {
        // Text size 30 and simple_mod are preset and committed before the chapter opens, so the
        // viewer starts with them.
        prefs.edit().putInt("opa_key2", 30).putBoolean("simple_mod", true).commit();
        ActivityController<PageActivity> chapter = Host.openChapter(db);
        PageActivity page = chapter.get();
        addPlain(page, "Hills", "Green\nhills", 0);
        Host.returnTo(chapter);
        ListView list = Host.list(page, R.id.pageList);
        tapRow(list, 0);
        SimpleTextLook look = Host.next(SimpleTextLook.class);
        TextView body = look.findViewById(R.id.textView33);
        assertEquals("Green\nhills", body.getText().toString());
        assertEquals(30f, body.getTextSize(), 0);
        assertSame(Typeface.DEFAULT, body.getTypeface());
        // Drawer entry 10 grows the text by 20, from 30 to 50. Entry 11 shrinks it by 20, so two
        // taps give 50 - 20 - 20 = 10.
        drawer(look, 10);
        assertEquals(50f, body.getTextSize(), 0);
        drawer(look, 11);
        drawer(look, 11);
        assertEquals(10f, body.getTextSize(), 0);
        // Entry 12 toggles the font away from Typeface.DEFAULT and back again.
        drawer(look, 12);
        assertNotSame(Typeface.DEFAULT, body.getTypeface());
        drawer(look, 12);
        assertSame(Typeface.DEFAULT, body.getTypeface());

        // Entry 7 shares title, blank line and body as plain text through a chooser.
        drawer(look, 7);
        Intent share = sent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hills\n\nGreen\nhills", share.getStringExtra(Intent.EXTRA_TEXT));
        drawer(look, 8);
        File txt = new File(Environment.getExternalStorageDirectory(), "blognoter/txt/Hills.txt");
        assertEquals("file://" + txt, sent().getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Hills\n\nGreen\nhills", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        assertEquals("TXT файл Hills скопирован в папку blognoter/txt", toast());

        String id = prefs.getString("page_point", null);
        // Editing from the viewer copies the viewed id from page_point into page_index, which the
        // editor then works on.
        drawer(look, 6);
        assertEquals(id, prefs.getString("page_index", null));
        CreateSimpleTextActivity editor = Host.next(CreateSimpleTextActivity.class);
        type(editor, R.id.editText14, "Blue\nhills");
        tap(editor, "gradeUp");
        tap(editor, "goPro");
        assertTrue(editor.isFinishing());
        // After one gradeUp from 0, bravo_number is 1. Here dopf holds the body's first line,
        // Blue.
        assertEquals("Hills Blue\nhills Blue 1", table("SELECT name, fulldescription, dopf, bravo_number FROM monoceros"));
        tap(look, "backGer");
        assertTrue(look.isFinishing());
    }

    /** Writes a plain note through the "create" popup of a chapter or of the unfiled notes. */
    private void addPlain(Activity screen, String name, String text, int raise) throws Exception {
        // Uses the same create popup on a chapter screen and on the unfiled notes screen. The
        // editor must finish with the filed toast, or the helper fails.
        tap(screen, "createGlavOr");
        choose(R.id.imageView13);
        CreateSimpleTextActivity editor = Host.next(CreateSimpleTextActivity.class);
        type(editor, R.id.editText13, name);
        type(editor, R.id.editText14, text);
        // raise gradeUp taps lift the note's priority; 0 leaves it as the editor starts.
        for (int i = 0; i < raise; i++) {
            tap(editor, "gradeUp");
        }
        tap(editor, "goPro");
        assertEquals("Заметка " + name + " подшита.", toast());
        assertTrue(editor.isFinishing());
    }

    /**
     * Like addPlain, but through imageView14 and the styled editor, whose body field is
     * R.id.editor and whose toast starts with Запись.
     */
    private void addStyled(Activity screen, String name, String text) throws Exception {
        tap(screen, "createGlavOr");
        choose(R.id.imageView14);
        CreateStyleTextActivity editor = Host.next(CreateStyleTextActivity.class);
        type(editor, R.id.editText15, name);
        type(editor, R.id.editor, text);
        tap(editor, "goPro");
        assertEquals("Запись " + name + " подшита.", toast());
        assertTrue(editor.isFinishing());
    }

    /** What the app hands to the chooser it opened. */
    private static Intent sent() {
        // The app wraps its share in ACTION_CHOOSER, so the real intent is unwrapped from
        // EXTRA_INTENT.
        Intent chooser = Host.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * An unchecked cast, needed only to pass a Class<?> from an array to Host.next.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> activity(Class<?> type) {
        return (Class<Activity>) type;
    }

    /**
     * Reads textView9 of each row. Host.row offsets by the first visible position, so the list
     * must already be populated through Host.list.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(text(Host.row(list, i), R.id.textView9));
        }
        return out;
    }

    /**
     * Returns a sorted copy; the null comparator means natural String order, and the caller's list
     * is left unchanged.
     */
    private static List<String> sorted(List<String> names) {
        List<String> out = new ArrayList<>(names);
        out.sort(null);
        return out;
    }

    /**
     * Runs a query on this test's db through Host.table.
     */
    private String table(String sql, Object... args) {
        return Host.table(db, sql, args);
    }
}
