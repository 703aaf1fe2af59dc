/*
 * Tests sections on the contents screen (CloneActivity) and items on the section screen
 * (GlavActivity) under Robolectric. Each test checks toasts, popups, which views are visible, and
 * the andromeda, libra, monoceros and lacerta tables. Most tests seed rows through the same
 * MainBase calls the app's screens use (section, item, chapter), then open the contents screen and
 * one section. The contents field keeps the latest contents controller, so returnTo can replay its
 * stop and resume before rows are read again. The submit, click and shown helpers act on an
 * activity or a view, and assertHelp opens and closes a help popup.
 */
package com.dorsarex.way.milky.blognoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dorsarex.way.milky.blognoter.Host.choose;
import static com.dorsarex.way.milky.blognoter.Host.list;
import static com.dorsarex.way.milky.blognoter.Host.longPress;
import static com.dorsarex.way.milky.blognoter.Host.popup;
import static com.dorsarex.way.milky.blognoter.Host.returnTo;
import static com.dorsarex.way.milky.blognoter.Host.row;
import static com.dorsarex.way.milky.blognoter.Host.tap;
import static com.dorsarex.way.milky.blognoter.Host.tapRow;
import static com.dorsarex.way.milky.blognoter.Host.text;
import static com.dorsarex.way.milky.blognoter.Host.toast;
import static com.dorsarex.way.milky.blognoter.Host.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sections (create, rename, lock, delete), the section screen and its items. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * A fresh MainBase for each test, used for seeding rows and for the table queries.
     */
    private MainBase db;
    /**
     * Default preferences, where the section screen leaves glav_click, glav_vision and
     * razdel_index.
     */
    private SharedPreferences prefs;
    /**
     * Set by openContents. Tests pass it to returnTo so the contents list reloads after another
     * screen finishes.
     */
    private ActivityController<CloneActivity> contents;

    @Before
    public void setUp() throws Exception {
        // Must run before the database is built, so the data-directory link exists.
        Host.setUp();
        db = new MainBase(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Sections are created from the contents screen and renamed; an empty name is refused. */
    @Test
    public void sectionIsCreatedShownAndRenamed() throws Exception {
        // Sections are created through the screen here, not seeded.
        CloneActivity home = openContents();
        // The empty name comes first: it is refused and its editor stays open, while each named
        // section finishes its editor with its own toast.
        for (String name : new String[] {"", "Travel", "Work"}) {
            tap(home, "createChap");
            CreateChapActivity create = Host.next(CreateChapActivity.class);
            submit(create, R.id.editText2, name, R.id.textView7);
            assertEquals(!name.isEmpty(), create.isFinishing());
            assertEquals(name.isEmpty() ? "Не оставляйте разделы без названий!"
                    : "Раздел " + name + " аккуратно вписывается в содержание.", toast());
        }
        // The new sections appear only after the contents screen is replayed through returnTo.
        returnTo(contents);
        assertEquals(Arrays.asList("Travel", "Work"), names(sections(home)));

        longPress(sections(home), 0);
        // imageView10 is the edit choice. It opens CreateChapActivity filled with the section name
        // and a different button label in textView7.
        choose(R.id.imageView10);
        CreateChapActivity edit = Host.next(CreateChapActivity.class);
        assertEquals("Travel", text(edit, R.id.editText2));
        assertEquals("Переписать", text(edit, R.id.textView7));
        assertHelp(edit, "what");
        // Clearing the name on rename is refused with a toast of its own, and the editor stays
        // open for the second submit.
        submit(edit, R.id.editText2, "", R.id.textView7);
        assertEquals("Надпись на бумаге вытравлена, но новая ещё не внесена...", toast());
        submit(edit, R.id.editText2, "Trips", R.id.textView7);
        assertTrue(edit.isFinishing());

        returnTo(contents);
        assertEquals(Arrays.asList("Trips", "Work"), names(sections(home)));
        // dope holds the lower-cased name. It follows the rename (trips), and a section created on
        // screen also gets one (work).
        assertEquals("Trips trips, Work work", table("SELECT name, dope FROM andromeda ORDER BY _id"));
    }

    /** Lock a section (empty or unequal passwords refused), see its lock, open it with its code, unlock. */
    @Test
    public void sectionIsLockedOpenedWithItsCodeAndUnlocked() throws Exception {
        // Both sections are seeded directly; Travel, seeded first, is row 0 below.
        section("Travel");
        section("Work");
        CloneActivity home = openContents();
        longPress(sections(home), 0);
        // imageView19 opens LockActivity. passX is hidden because Travel is not yet locked.
        choose(R.id.imageView19);
        LockActivity lock = Host.next(LockActivity.class);
        assertFalse(shown(lock, R.id.passX));
        // Only the first password is filled, so the required-fields toast shows. Then a differing
        // second password is refused, and dopc stays 0.
        submit(lock, R.id.editText6, "1234", R.id.button);
        assertEquals("Обязательные поля не заполнены!", toast());
        submit(lock, R.id.editText7, "1243", R.id.button);
        assertEquals("Пароли не соответствуют", toast());
        assertEquals("0", table("SELECT dopc FROM andromeda WHERE name=?", "Travel"));
        submit(lock, R.id.editText7, "1234", R.id.button);
        assertEquals("Раздел отнесён к закрытой секции", toast());
        assertTrue(lock.isFinishing());
        // Locking sets dopc to 1, stores the code in dopd and leaves dopb as an empty string.
        assertEquals("1 1234 [ ]", table("SELECT dopc, dopd, '[' || dopb || ']' FROM andromeda WHERE name=?", "Travel"));

        returnTo(contents);
        // imageView22 is the lock mark, shown only on the locked section's row.
        assertTrue(shown(row(sections(home), 0), R.id.imageView22));
        assertFalse(shown(row(sections(home), 1), R.id.imageView22));
        // A locked section can be neither edited nor deleted from its menu.
        longPress(sections(home), 0);
        PopupWindow menu = popup();
        // Edit and delete are both tapped. Neither starts a screen nor closes the menu, and both
        // sections remain.
        choose(R.id.imageView10);
        choose(R.id.imageView11);
        assertNull(Host.nextIntent());
        assertSame(menu, popup());
        assertEquals("2", table("SELECT count(*) FROM andromeda"));

        // relativeLayout3 covers the locked section screen until the right code is typed into
        // passEdit.
        GlavActivity glav = openSection(home, 0).get();
        assertTrue(shown(glav, R.id.relativeLayout3));
        submit(glav, R.id.passEdit, "0000", R.id.passButton);
        assertEquals("Неправильный код", toast());
        assertTrue(shown(glav, R.id.relativeLayout3));
        submit(glav, R.id.passEdit, "1234", R.id.passButton);
        assertFalse(shown(glav, R.id.relativeLayout3));

        longPress(sections(home), 0);
        choose(R.id.imageView19);
        // For a locked section, the same menu choice opens LockActivity in unlock mode. passX
        // stays shown until the right code is entered in editText9.
        LockActivity unlock = Host.next(LockActivity.class);
        submit(unlock, R.id.editText9, "12", R.id.button3);
        assertEquals("Неправильный код", toast());
        assertTrue(shown(unlock, R.id.passX));
        submit(unlock, R.id.editText9, "1234", R.id.button3);
        assertFalse(shown(unlock, R.id.passX));
        // button2 clears the lock: dopc goes back to 0 and the row loses its lock mark.
        click(unlock, R.id.button2);
        assertEquals("Раздел в открытой секции", toast());
        assertEquals("0", table("SELECT dopc FROM andromeda WHERE name=?", "Travel"));
        returnTo(contents);
        assertFalse(shown(row(sections(home), 0), R.id.imageView22));
    }

    /** The section screen lists its items by priority and opens each by its code; drawer; back. */
    @Test
    public void sectionScreenListsAndOpensItsItems() throws Exception {
        // glav_razdelitel makes the section list draw a 1-pixel divider.
        prefs.edit().putBoolean("glav_razdelitel", true).commit();
        long travel = section("Travel");
        // The arguments are name, code, priority, number and mode. The list sorts by priority from
        // high to low, 105 to 101, so Roads is row 0 and Words row 4. Tasks belongs to Work and is
        // not listed.
        item(travel, "Words", "50", "101", "zero", "std");
        item(travel, "Roads", "10", "105", "7", "std");
        item(travel, "Days", "40", "102", "zero", "std");
        item(travel, "sepa5", "20", "104", "zero", "zero");
        item(travel, "Plan", "30", "103", "zero", "raz");
        item(section("Work"), "Tasks", "10", "100", "zero", "std");

        GlavActivity glav = openSection(openContents(), 0).get();
        assertEquals("Travel", text(glav, R.id.textView5));
        assertFalse(shown(glav, R.id.relativeLayout3));
        ListView list = list(glav, R.id.glavList);
        assertEquals(1, list.getDividerHeight());
        assertEquals(Arrays.asList("Roads", "picture", "Plan", "Days", "Words"), names(list));
        // Roads shows its number 7 in textView8. Plan, with number zero, hides both textView8 and
        // imageView9.
        assertEquals("7", text(row(list, 0), R.id.textView8));
        assertFalse(shown(row(list, 2), R.id.textView8));
        assertFalse(shown(row(list, 2), R.id.imageView9));
        ImageView picture = row(list, 1).findViewById(R.id.imageView25);
        // A separator row named sepa5 shows drawable sepa5 as its background and has no name view.
        assertEquals(R.drawable.sepa5, shadowOf(picture.getBackground()).getCreatedFromResId());

        // Pairs of row position and expected screen. Roads (code 10) opens PageActivity, Days (40)
        // DiaryActivity, Words (50) DictionaryActivity and Plan (30) ProjectActivity. Each tap
        // first stores the row's libra _id under glav_click.
        Object[][] opens = {{0, PageActivity.class}, {3, DiaryActivity.class}, {4, DictionaryActivity.class},
                {2, ProjectActivity.class}};
        for (Object[] o : opens) {
            tapRow(list, (Integer) o[0]);
            assertEquals(table("SELECT _id FROM libra WHERE name=?", names(list).get((Integer) o[0])),
                    prefs.getString("glav_click", null));
            assertFalse(Host.next(activity(o[1])).isFinishing());
        }
        // Plan, the last row tapped, has mode raz, which is left under glav_vision.
        assertEquals("raz", prefs.getString("glav_vision", null));
        // Tapping the separator row starts nothing.
        tapRow(list, 1);
        assertNull(Host.nextIntent());

        tap(glav, "settings_go");
        // The drawer only reports open once its animation has run, so frames are played before the
        // check.
        frames(glav);
        assertTrue(((DrawerLayout) glav.findViewById(R.id.drawer_layout)).isDrawerOpen(glav.findViewById(R.id.left_drawer)));
        tap(glav, "backGer");
        assertTrue(glav.isFinishing());
    }

    /** Each kind of item is created from the section screen's menu; an empty name is refused. */
    @Test
    public void itemsAreCreatedFromTheSectionScreen() throws Exception {
        long travel = section("Travel");
        ActivityController<GlavActivity> screen = openSection(openContents(), 0);
        GlavActivity glav = screen.get();
        tap(glav, "createGlavOr");
        PopupWindow menu = popup();
        choose(R.id.imageView15);
        assertFalse(menu.isShowing());

        // Each row holds the menu button, the editor class, the name to type, a radio button to
        // click (0 for none) and the toast for an empty name.
        Object[][] editors = {
                {R.id.imageView13, GlavCreateActivity.class, "Roads", 0, "Не оставляйте главу без названия!"},
                {R.id.imageView128, ProjectCreateActivity.class, "Plan", R.id.radioButton2, "Не оставляйте проект без названия!"},
                {R.id.imageView138, DiaryCreateActivity.class, "Days", R.id.radioButton, "Не оставляйте дневник без имени!"},
                {R.id.imageView139, DictionaryCreateActivity.class, "Words", 0, "Не оставляйте словарь без названия!"}};
        for (Object[] e : editors) {
            tap(glav, "createGlavOr");
            choose((Integer) e[0]);
            Activity editor = Host.next(activity(e[1]));
            // An empty name is refused first, and the editor stays open for the help checks and
            // the real input.
            tap(editor, "setGlav");
            assertEquals(e[4], toast());
            assertFalse(editor.isFinishing());
            assertHelp(editor, "what");
            assertHelp(editor, "whatprio");
            type(editor, R.id.editText11, (String) e[2]);
            type(editor, R.id.editText12, "1");
            if ((Integer) e[3] != 0) {
                click(editor, (Integer) e[3]);
            }
            // Two gradeUp taps and one gradeDown from 100 leave 101.
            tap(editor, "gradeUp");
            tap(editor, "gradeUp");
            tap(editor, "gradeDown");
            assertEquals("101", text(editor, R.id.textView21));
            // priorin hides imageView27 and a second tap shows it again, leaving the editor as it
            // was before saving.
            tap(editor, "priorin");
            assertFalse(shown(editor, R.id.imageView27));
            tap(editor, "priorin");
            assertTrue(shown(editor, R.id.imageView27));
            tap(editor, "setGlav");
            assertTrue(editor.isFinishing());
        }

        tap(glav, "createGlavOr");
        choose(R.id.imageView14);
        // imageView14 opens the separator editor, whose picture list has 66 rows. Tapping row 7,
        // which shows sepa1, saves and finishes it.
        GlavRazdelActivity separator = Host.next(GlavRazdelActivity.class);
        assertHelp(separator, "what");
        tap(separator, "gradeUp");
        ListView pictures = separator.findViewById(R.id.list);
        shadowOf(pictures).populateItems();
        assertEquals(66, pictures.getCount());
        ImageView sepa1 = row(pictures, 7).findViewById(R.id.img);
        assertEquals(R.drawable.sepa1, shadowOf(sepa1.getDrawable()).getCreatedFromResId());
        tapRow(pictures, 7);
        assertTrue(separator.isFinishing());

        // Every item has priority 101 in dopa. The four typed items have code 10 to 50 in number
        // and 1 in dopb. The radio buttons leave raz (project) and std (diary) in dope, the
        // dictionary gets std, and the chapter and separator keep zero.
        assertEquals("Roads 10 101 1 zero, Plan 30 101 1 raz, Days 40 101 1 std, Words 50 101 1 std, sepa1 20 101 zero zero",
                table("SELECT name, number, dopa, dopb, dope FROM libra WHERE alpha_number=? ORDER BY _id", travel));
        // The section list reloads with the five new rows only after returnTo.
        returnTo(screen);
        assertEquals(5, list(glav, R.id.glavList).getCount());
    }

    /** A long press on an item opens its own editor filled from the row, and saving updates it. */
    @Test
    public void itemsAreEditedFromTheirRows() throws Exception {
        // Priorities 105 down to 101 make the list order equal to the seeding order, matching the
        // editors array.
        long travel = section("Travel");
        item(travel, "Roads", "10", "105", "7", "std");
        item(travel, "sepa5", "20", "104", "zero", "zero");
        item(travel, "Plan", "30", "103", "2", "raz");
        item(travel, "Days", "40", "102", "zero", "std");
        item(travel, "Words", "50", "101", "zero", "raz");
        ListView list = list(openSection(openContents(), 0).get(), R.id.glavList);

        Class<?>[] editors = {GlavCreateActivity.class, GlavRazdelActivity.class, ProjectCreateActivity.class,
                DiaryCreateActivity.class, DictionaryCreateActivity.class};
        for (int position = 0; position < editors.length; position++) {
            longPress(list, position);
            choose(R.id.imageView10);
            // The edit choice leaves the row's libra id under razdel_index for the editor.
            assertEquals(String.valueOf(list.getItemIdAtPosition(position)), prefs.getString("razdel_index", null));
            Activity editor = Host.next(activity(editors[position]));
            // One gradeUp raises each priority by one. The separator editor shows 105, one above
            // its seeded 104.
            tap(editor, "gradeUp");
            if (editor instanceof GlavRazdelActivity) {
                assertEquals("105", text(editor, R.id.textView18));
                ListView pictures = editor.findViewById(R.id.list);
                shadowOf(pictures).populateItems();
                // Tapping picture row 2 saves the separator and finishes it; its name becomes
                // sep3.
                tapRow(pictures, 2);
            } else {
                assertEquals("Редактировать", text(editor, R.id.textView24));
                String name = names(list).get(position);
                assertEquals(name, text(editor, R.id.editText11));
                type(editor, R.id.editText11, name + "!");
                tap(editor, "setGlav");
            }
            assertTrue(editor.isFinishing());
        }
        // The priorities are each one higher (106 to 102), the four names end in !, and number and
        // mode are kept.
        assertEquals("Roads! 106 7 std, sep3 105 zero zero, Plan! 104 2 raz, Days! 103 zero std, Words! 102 zero raz",
                table("SELECT name, dopa, dopb, dope FROM libra ORDER BY _id"));
    }

    /**
     * A chapter deleted on the section screen takes exactly its own pages and
     * bundles (not those of the chapter in the section whose id equals its id); a section deleted on the
     * contents screen takes its chapters, their pages and bundles, and the other section keeps its own.
     */
    @Test
    public void deletesTakeExactlyTheirOwnContent() throws Exception {
        long travel = section("Travel");
        long work = section("Work");
        // The chapter Roads in Work is seeded so that its id equals Travel's id. This is the
        // collision the delete must not follow.
        assertEquals(travel, chapter(work, "Roads", "250101000001"));
        long hills = chapter(travel, "Hills", "250101000002");
        long tasks = chapter(work, "Tasks", "250101000003");
        item(travel, "sepa3", "20", "101", "zero", "zero");

        CloneActivity home = openContents();
        // Work is row 1 of the contents list.
        GlavActivity glav = openSection(home, 1).get();
        ListView list = list(glav, R.id.glavList);
        longPress(list, names(list).indexOf("Roads"));
        choose(R.id.imageView11);
        choose(R.id.imageView11);
        assertEquals(Arrays.asList("Tasks"), names(list(glav, R.id.glavList)));
        // Only Roads's two pages and its bundle 250101000001 go. Hills in Travel and Tasks in Work
        // keep theirs.
        String pages = tasks + " Tasks10, " + tasks + " Tasks20";
        assertEquals(hills + " Hills10, " + hills + " Hills20, " + pages,
                table("SELECT alpha_number, name FROM monoceros"));
        assertEquals("250101000002, 250101000003", table("SELECT name FROM lacerta"));

        longPress(sections(home), 0);
        choose(R.id.imageView11);
        // The first delete tap on a section asks whether to delete it with all its content. The
        // second imageView11 confirms.
        assertEquals("Удалить вместе со всем содержимым?", text(popup().getContentView(), R.id.textView11));
        choose(R.id.imageView11);
        assertEquals(Arrays.asList("Work"), names(sections(home)));
        // Travel's chapter Hills and its separator go with it, and so do Hills's pages and bundle;
        // only Work's rows are left.
        assertEquals(work + " Tasks", table("SELECT alpha_number, name FROM libra"));
        assertEquals(pages, table("SELECT alpha_number, name FROM monoceros"));
        assertEquals("250101000003", table("SELECT name FROM lacerta"));
    }

    private CloneActivity openContents() throws InterruptedException {
        // The controller is kept in contents for later returnTo calls. idle lets the list load
        // before it is read.
        contents = Robolectric.buildActivity(CloneActivity.class).setup();
        Host.idle(0);
        return contents.get();
    }

    /** Taps a section row on the contents screen and opens the section screen it asks for. */
    private ActivityController<GlavActivity> openSection(CloneActivity home, int position) throws Exception {
        // Checks that the tap asked for GlavActivity, then builds it with that same intent so it
        // knows which section to show.
        tapRow(sections(home), position);
        Intent intent = Host.nextIntent();
        assertEquals(GlavActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GlavActivity> screen = Robolectric.buildActivity(GlavActivity.class, intent).setup();
        Host.idle(0);
        return screen;
    }

    /** Plays a second of drawn frames, so the drawer's animation runs. */
    private static void frames(Activity activity) {
        // The decor view must already be laid out, since createBitmap needs a width and height
        // above zero.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms make one second of main-looper time, with a draw after each step so
        // the drawer's animation advances.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /**
     * Takes Object because the class comes from an Object[] table row; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> activity(Object type) {
        return (Class<Activity>) type;
    }

    private static ListView sections(CloneActivity home) throws InterruptedException {
        // Host.list idles and lays out rows, so each call reads the contents list as it is now.
        return list(home, R.id.mainList);
    }

    /** The name each row shows; a separator row shows its picture. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Separator rows have no textView9, so they are listed as picture.
            TextView name = row(list, i).findViewById(R.id.textView9);
            out.add(name != null ? name.getText().toString() : "picture");
        }
        return out;
    }

    /** A view of a screen (an activity) or of a row or popup (a view). */
    private static View find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    private static boolean shown(Object screen, int id) {
        // Checks only this view's own visibility, not its parents', unlike View.isShown.
        return find(screen, id).getVisibility() == View.VISIBLE;
    }

    private static void submit(Activity activity, int field, String text, int button) {
        // Types into the field, then clicks the button, as a user would submit a form.
        type(activity, field, text);
        click(activity, button);
    }

    private static void click(Object screen, int id) {
        find(screen, id).performClick();
    }

    /** A help button shows the help popup with its text; its own button closes it. */
    private static void assertHelp(Activity activity, String handler) throws Exception {
        tap(activity, handler);
        PopupWindow help = popup();
        // The help text only has to be longer than 20 characters; its wording is not checked.
        assertTrue(text(help.getContentView(), R.id.textView29).length() > 20);
        choose(R.id.imageView42);
        assertFalse(help.isShowing());
    }

    // Data, stored as the app's own screens store it.

    private long section(String name) {
        // Mirrors the contents screen's own insert. The last argument is the lower-cased name,
        // which the rename test reads back as dope. Returns the new andromeda row id.
        return db.createNewAlpha("zero", name, "zero", "zero", "zero", " ", "0", "z*z*z", name.toLowerCase());
    }

    /**
     * Maps the arguments onto createNewBravo's order: priority goes before number, the mode sits
     * ninth and the code is last. Returns the libra row id.
     */
    private long item(long section, String name, String code, String priority, String number, String mode) {
        return db.createNewBravo(String.valueOf(section), name, "zero", "zero", priority, number, "zero", "zero", mode, code);
    }

    /** A chapter with a plain page and a styled page whose bundle is named by a time stamp. */
    private long chapter(long section, String name, String stamp) {
        long chapter = item(section, name, "10", "100", "zero", "std");
        // Adds two pages: 10 has zero in the fourth field, and 20 has the stamp that names its
        // bundle. Both page names are the chapter name plus the page's code.
        for (String[] page : new String[][] {{"10", "zero"}, {"20", stamp}}) {
            db.createNewCharlie(String.valueOf(chapter), name + page[0], "zero", page[1], "zero", "zero", "zero",
                    "text", "zero", "100", page[0], "text", "zero", "zero", "zero");
        }
        // Adds a lacerta row named by the stamp with a one-byte bundle, so the delete tests can
        // see which bundles remain.
        ContentValues values = new ContentValues();
        values.put("name", stamp);
        values.put("bundle", new byte[] {1});
        db.getWritableDatabase().insert("lacerta", null, values);
        return chapter;
    }

    private String table(String sql, Object... args) {
        // Runs a query on this test's db through Host.table.
        return Host.table(db, sql, args);
    }
}
