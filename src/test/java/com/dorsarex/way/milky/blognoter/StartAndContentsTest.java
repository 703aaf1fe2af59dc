/*
 * Drives the splash, book cover, book-naming and contents screens under Robolectric with native
 * graphics. Each test opens screens through Host and checks what they show, the preferences they
 * write and the screens they start next. setUp resets Host, fetches the default SharedPreferences
 * and clears CloneActivity's static wallpaper fields and back-press time, so no test inherits
 * another's state. Started screens are read back from Host.nextIntent until it returns null, and
 * the main looper's clock is advanced with Host.idle or frames so delayed posts and slides run.
 * The private helpers synthesise drags, play drawer frames, collect started class names, fill the
 * sections list and sample one pixel of a drawable.
 */
package com.dorsarex.way.milky.blognoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splash, book cover, naming the book, the contents screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndContentsTest {

    /**
     * Default preferences of the test application; tests seed flags such as firstrun, fast_go and
     * chap_id here before opening a screen, and read back what the screens wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A fresh process: CloneActivity's static wallpaper and last back press are unset.
        CloneActivity.drawable = null;
        CloneActivity.drawableL = null;
        // back_pressed is private, so it is reset reflectively; a non-zero value left over from
        // another test could put the first back press inside the two-second window and finish the
        // screen at once.
        ReflectionHelpers.setStaticField(CloneActivity.class, "back_pressed", 0L);
    }

    // ---- Splash ----

    @Test
    public void splashShowsIndicatorsAndOpensContentsAfterTwoSeconds() throws Exception {
        StartActivity start = Host.open(StartActivity.class);
        assertTrue(start.findViewById(R.id.avi).isShown());
        assertTrue(start.findViewById(R.id.avi2).isShown());
        // Nothing may be started yet, because the splash waits two seconds; an intent here would
        // mean the timer fired early.
        assertNull("not before 2 s", Host.nextIntent());
        // 2600 ms gives the two-second delay some margin on the looper clock before the next
        // screen is expected.
        Host.idle(2600);
        CloneActivity contents = Host.next(CloneActivity.class);
        assertTrue(start.isFinishing());
        assertTrue(Host.texts(contents.getWindow().getDecorView()).contains("Оглавление"));
    }

    @Test
    public void splashButtonShowsProgressAndOpensContents() throws Exception {
        StartActivity start = Host.open(StartActivity.class);
        start.findViewById(R.id.button4).performClick();
        // The click hides button4 and shows progressBar3 and its label textView62 before anything
        // is started.
        assertEquals(View.GONE, start.findViewById(R.id.button4).getVisibility());
        assertTrue(start.findViewById(R.id.progressBar3).isShown());
        assertTrue(start.findViewById(R.id.textView62).isShown());
        Host.idle(300);
        // The button's start carries NO_ANIMATION (the 2 s one does not).
        boolean fromButton = false;
        // Drains every started intent, since both the button's start and the timed start may be
        // queued by now; each must target CloneActivity, and at least one must carry
        // FLAG_ACTIVITY_NO_ANIMATION.
        for (Intent i = Host.nextIntent(); i != null; i = Host.nextIntent()) {
            assertEquals(CloneActivity.class.getName(), i.getComponent().getClassName());
            fromButton |= (i.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0;
        }
        assertTrue(fromButton);
    }

    // ---- Book cover ----

    @Test
    public void coverAsksForNameOnFirstRunShowsTitleAndAccountAndTurnsToContents() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Two accounts of different types; only the com.google one is expected on the cover, shown
        // as its name before the domain, anna.petrova.
        shadowOf(accounts).addAccount(new Account("boss@work.example", "com.example.other"));
        shadowOf(accounts).addAccount(new Account("anna.petrova@gmail.com", "com.google"));
        MainActivity cover = Host.open(MainActivity.class);
        // On a first run the cover opens CreateBookActivity at once and clears firstrun, which
        // reads as true while the key is absent.
        Host.next(CreateBookActivity.class);
        assertFalse(prefs.getBoolean("firstrun", true));
        List<String> texts = Host.texts(cover.findViewById(R.id.lay));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("No name book", "anna.petrova")));

        // Lets the cover lay out, so drag sees a non-zero width.
        Host.idle(100);
        PageTurnLayout turner = cover.findViewById(R.id.turn1);
        // rectsia counts page turns: 0 before the drag and non-zero after it.
        assertEquals(0, PageTurnLayout.rectsia());
        // A drag from 90% to 10% of the width is long enough to turn the page; the contents start
        // about 1.5 s later, hence the idle below.
        drag(turner, 0.9f, 0.1f);
        assertNotEquals(0, PageTurnLayout.rectsia());
        Host.idle(1500);
        Host.next(CloneActivity.class);
    }

    @Test
    public void coverPageTurnsOnlyOnALongDragEitherWay() throws Exception {
        // Marks the book as named, so the cover starts no naming form and the only intent left to
        // expect comes from the page turn.
        prefs.edit().putBoolean("firstrun", false).commit();
        MainActivity cover = Host.open(MainActivity.class);
        Host.idle(100);
        PageTurnLayout turner = cover.findViewById(R.id.turn1);
        // A tap on the cover reaches nothing under it; a short drag springs back.
        drag(turner, 0.5f, 0.5f);
        drag(turner, 0.5f, 0.6f);
        Host.idle(50);
        // Neither the tap nor the short drag counted as a turn, and neither started a screen.
        assertEquals(0, PageTurnLayout.rectsia());
        assertNull(Host.nextIntent());
        // The opposite direction to the first test, 10% to 90%, also turns the page.
        drag(turner, 0.1f, 0.9f);
        // Exactly one turn, so the earlier tap and short drag added none.
        assertEquals(1, PageTurnLayout.rectsia());
        Host.idle(1500);
        Host.next(CloneActivity.class);
    }

    @Test
    public void coverPollsForThePageTurnOnlyWhileShown() throws Exception {
        prefs.edit().putBoolean("firstrun", false).commit();
        // A controller rather than Host.open, so the same cover instance can be left and returned
        // to.
        ActivityController<MainActivity> cover = Robolectric.buildActivity(MainActivity.class).setup();
        Thread first = cover.get().myThread;
        // After the cover is left and returned to, the first polling thread must end within 2 s,
        // while the drag below shows that a later poll still turns the page.
        Host.returnTo(cover);
        first.join(2000);
        assertFalse(first.isAlive());
        Host.idle(100);
        drag(cover.get().findViewById(R.id.turn1), 0.9f, 0.1f);
        Host.idle(1500);
        Host.next(CloneActivity.class);
        // The single turn started the contents only once.
        assertNull(Host.nextIntent());
    }

    @Test
    public void fastGoOpensContentsAtOnceAndBookIsNamedOnlyOnFirstRun() throws Exception {
        // fast_go makes the cover start the contents straight away, with no page turn.
        prefs.edit().putBoolean("fast_go", true).commit();
        Host.open(MainActivity.class);
        // On a first run two screens start in this order: the contents, then the naming form.
        assertEquals(Arrays.asList(CloneActivity.class.getName(), CreateBookActivity.class.getName()),
                startedNames());
        // The second open finds firstrun already false, so only the contents start.
        Host.open(MainActivity.class);
        assertEquals(Arrays.asList(CloneActivity.class.getName()), startedNames());
    }

    @Test
    public void coverCreateChapOpensNewSectionFormAfterASectionEdit() throws Exception {
        // createNewAlpha stores a section and returns its row id, which is then seeded as chap_id,
        // as if that section had just been edited.
        long id = new MainBase(RuntimeEnvironment.getApplication())
                .createNewAlpha("zero", "Стихи", "zero", "zero", "zero", " ", "0", "z*z*z", "стихи");
        prefs.edit().putBoolean("firstrun", false).putString("chap_id", String.valueOf(id)).commit();
        MainActivity cover = Host.open(MainActivity.class);
        ((ViewGroup) cover.findViewById(R.id.lay2)).getChildAt(0).performClick();
        assertEquals("zero", prefs.getString("chap_id", null));
        CreateChapActivity form = Host.next(CreateChapActivity.class);
        // The heading reads Создать раздел and the title field is empty, so this is a blank create
        // form.
        assertEquals("Создать раздел", ((TextView) form.findViewById(R.id.textView7)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.editText2)).getText().toString());
    }

    // ---- Name the book ----

    @Test
    public void namingTheBookStoresItAndTheCoverShowsIt() throws Exception {
        // The cover is held in a controller so it can be paused while the naming form is in front,
        // then resumed to show the new title.
        ActivityController<MainActivity> cover = Robolectric.buildActivity(MainActivity.class).setup();
        CreateBookActivity book = Host.next(CreateBookActivity.class);
        cover.pause();
        ((EditText) book.findViewById(R.id.editText)).setText("Морские рассказы");
        // textView2 is the form's confirm control.
        book.findViewById(R.id.textView2).performClick();
        assertTrue(book.isFinishing());
        assertEquals("Морские рассказы", prefs.getString("bookname", null));
        // The toast repeats the new name, followed by a fixed phrase.
        assertEquals("Морские рассказы только пустое название. Наступает время вдохнуть в него жизнь!!!",
                ShadowToast.getTextOfLatestToast());
        // Resuming re-reads bookname, so textView4 shows the new title without reopening the
        // cover.
        cover.resume();
        assertEquals("Морские рассказы",
                ((TextView) cover.get().findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void emptyBookTitleIsRefused() throws Exception {
        CreateBookActivity book = Host.open(CreateBookActivity.class);
        // Confirming an empty field shows the refusal toast, keeps the form open and writes no
        // bookname key at all.
        book.findViewById(R.id.textView2).performClick();
        assertEquals("Книга без названия, так вы назовёте своё произведение?", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
        assertFalse(prefs.contains("bookname"));
    }

    // ---- Contents ----

    @Test
    public void contentsListsSectionsWithLockAndOpensTappedSection() throws Exception {
        MainBase db = new MainBase(RuntimeEnvironment.getApplication());
        // Two sections, stored with 0 and with 1 as the seventh argument; only the second row
        // shows the lock icon imageView22.
        long poems = db.createNewAlpha("zero", "Стихи", "zero", "zero", "zero", " ", "0", "z*z*z", "стихи");
        db.createNewAlpha("zero", "Дневник", "zero", "zero", "zero", " ", "1", "z*z*z", "дневник");
        CloneActivity contents = Host.open(CloneActivity.class);
        ListView list = sections(contents);
        assertEquals(2, list.getChildCount());
        // Each row's texts are its 1-based position, a separator and the title.
        assertEquals(Arrays.asList("1", ". ", "Стихи"), Host.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("2", ". ", "Дневник"), Host.texts(list.getChildAt(1)));
        assertFalse(list.getChildAt(0).findViewById(R.id.imageView22).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.imageView22).isShown());

        // Tapping a row stores that section's row id as chap_click and opens GlavActivity.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(String.valueOf(poems), prefs.getString("chap_click", null));
        Host.next(GlavActivity.class);
    }

    @Test
    public void contentsListClosesEachCursorItReplacesAndTheLastWithTheScreen() throws Exception {
        ActivityController<CloneActivity> contents = Robolectric.buildActivity(CloneActivity.class).setup();
        // The list fragment keeps its cursor in a private field named cursor, which is read
        // reflectively before and after each change.
        Object list = contents.get().getFragmentManager().findFragmentById(R.id.mainList);
        Cursor first = ReflectionHelpers.getField(list, "cursor");
        // Leaving and returning loads a new cursor, so the first one must already be closed; the
        // newest must close when the screen is destroyed.
        Host.returnTo(contents);
        assertTrue(first.isClosed());
        Cursor last = ReflectionHelpers.getField(list, "cursor");
        contents.pause().stop().destroy();
        assertTrue(last.isClosed());
    }

    @Test
    public void wallpaperAndFontFollowTheSettings() throws Exception {
        // Stored choice on start (not a first run): pro4 is fona2; the drawer is svg_lefto.
        prefs.edit().putString("firstRun", "1").putString("custom_icon_key", "pro4")
                .putString("custom_icon_key2", "pro4").commit();
        ActivityController<CloneActivity> controller = Robolectric.buildActivity(CloneActivity.class).setup();
        CloneActivity contents = controller.get();
        View wall = contents.findViewById(R.id.lay);
        // colour draws each drawable into a 4x4 bitmap and reads one pixel, enough to tell the
        // stored wallpaper and drawer backgrounds apart.
        assertEquals(0xFFD9C2BD, colour(wall.getBackground()));
        assertEquals(0xFFB8E4E7, colour(contents.findViewById(R.id.left_drawer).getBackground()));
        TextView title = contents.findViewById(R.id.textView5);
        // The font is checked by width: the heading measured on a copy of the title's paint with
        // casandr.ttf must match the title's own paint within 0.01.
        Paint casandr = new Paint(title.getPaint());
        casandr.setTypeface(Typeface.createFromAsset(contents.getAssets(), "fonts/casandr.ttf"));
        assertEquals(casandr.measureText("Оглавление"), title.getPaint().measureText("Оглавление"), 0.01);

        // Changed in the settings, seen on return: pro2 is v_wall_1, "normal" is monospace.
        controller.pause();
        // Written while paused; on resume the screen applies the new wallpaper, copies
        // custom_icon_key into custom_icon_key2 and sets the font from custom_icon_key3.
        prefs.edit().putString("custom_icon_key", "pro2").putString("custom_icon_key3", "normal").commit();
        controller.resume();
        assertEquals(0xFFDFBEB7, colour(wall.getBackground()));
        assertEquals("pro2", prefs.getString("custom_icon_key2", null));
        assertSame(Typeface.MONOSPACE, title.getTypeface());
    }

    @Test
    public void drawerOpensFromSettingsAndItsRowsOpenTheirScreens() throws Exception {
        CloneActivity contents = Host.open(CloneActivity.class);
        DrawerLayout drawer = contents.findViewById(R.id.drawer_layout);
        ListView rows = contents.findViewById(R.id.left_drawer);
        assertFalse(drawer.isDrawerOpen(rows));
        ((ViewGroup) contents.findViewById(R.id.lay)).getChildAt(0).performClick();
        // The drawer slides in while frames are drawn; without playing about a second of frames it
        // would still report closed.
        frames(drawer, 1000);
        assertTrue(drawer.isDrawerOpen(rows));
        // Robolectric creates list rows only when asked; populateItems lays them out, so
        // getChildAt and the texts check work.
        shadowOf(rows).populateItems();
        assertEquals(Arrays.asList("Настройки", "Резервные копии", "Неподшитые закладки", "Справка по программе"),
                Host.texts(rows));

        // Six rows, with separators at positions 2 and 4 that must start nothing; the texts check
        // above lists only the four labelled rows.
        Class<?>[] opens = {MyPreferenceActivity.class, ChoseActivity.class, null, AloneActivity.class, null,
                Instr_Activity.class};
        for (int i = 0; i < opens.length; i++) {
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            if (opens[i] == null) {
                assertNull("separator row " + i, Host.nextIntent());
            } else {
                // asSubclass narrows Class<?> to an Activity type, as Host.next needs.
                Host.next(opens[i].asSubclass(android.app.Activity.class));
            }
        }
    }

    @Test
    public void contentsCreateChapOpensNewSectionForm() throws Exception {
        // A stale chap_id of 7 that the create control must reset to zero.
        prefs.edit().putString("chap_id", "7").commit();
        CloneActivity contents = Host.open(CloneActivity.class);
        ((ViewGroup) contents.findViewById(R.id.lay)).getChildAt(2).performClick();
        assertEquals("zero", prefs.getString("chap_id", null));
        CreateChapActivity form = Host.next(CreateChapActivity.class);
        assertFalse(form.isFinishing());
        assertEquals("Создать раздел", ((TextView) form.findViewById(R.id.textView7)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceShowsHint() throws Exception {
        CloneActivity contents = Host.open(CloneActivity.class);
        // First press: the hint toast shows and the screen stays.
        contents.onBackPressed();
        assertEquals("Для выхода из программы нажмите <назад> ещё раз", ShadowToast.getTextOfLatestToast());
        assertFalse(contents.isFinishing());
        // Waits 2.1 s of real time, so the next press falls outside the two-second window and
        // counts as a new first press with its own toast.
        Thread.sleep(2100);
        contents.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(contents.isFinishing());
        // A third press inside the window finishes the screen without another toast.
        contents.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(contents.isFinishing());
    }

    // ---- helpers ----

    /** Drags a finger across the view from one fraction of its width to another. */
    private static void drag(View view, float from, float to) {
        // Every event shares the down time t; the four moves are 10 ms apart and the up comes at
        // t+50.
        long t = SystemClock.uptimeMillis();
        // The drag runs along the vertical middle; from and to are fractions of the width, so 0.9
        // to 0.1 on a 1000 px view runs from x=900 to x=100.
        float y = view.getHeight() / 2f;
        float w = view.getWidth();
        // A view that has not been laid out would make every x zero and the drag meaningless.
        assertTrue("laid out", w > 0);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four quarter steps: for 0.9 to 0.1 at width 1000, x is 700, 500, 300 and then 100.
            float x = (from + (to - from) * step / 4f) * w;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to * w, y, 0));
    }

    /** Lets the clock run and draws the frames, as the screen does while the drawer slides. */
    private static void frames(View drawer, int millis) {
        // Draws the whole window, because the drawer's slide only moves forward as frames are
        // drawn.
        View view = drawer.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // One 16 ms step per frame: for 1000 ms that is 63 iterations, t = 0, 16, ... 992.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }

    /**
     * Drains Host.nextIntent in order and returns the started class names; the queue is empty
     * afterwards.
     */
    private static List<String> startedNames() {
        List<String> names = new ArrayList<>();
        for (Intent i = Host.nextIntent(); i != null; i = Host.nextIntent()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static ListView sections(CloneActivity contents) throws Exception {
        // Lets the fragment load its rows before the list is read.
        Host.idle(50);
        ListView list = ((ListFragment) contents.getFragmentManager().findFragmentById(R.id.mainList)).getListView();
        shadowOf(list).populateItems();
        return list;
    }

    private static int colour(Drawable drawable) {
        // Pixel (2,2) sits away from the edges of the 4x4 bitmap the drawable is stretched over.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }
}
