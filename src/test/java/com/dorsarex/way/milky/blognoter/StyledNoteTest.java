/*
 * Exercises the styled-note editor CreateStyleTextActivity, its viewer StyleTextLook and the
 * chapter screen that lists notes, driving them through Host's tap, choose, drawer and list
 * helpers. Most tests open a chapter with Host.openChapter and start a new note's editor through
 * newNote; they style text by setting the selection on the RichEditText and tapping a handler,
 * then check spans, toasts, started intents and rows in the monoceros and lacerta tables. setUp
 * pauses the choreographer, so frames run only when a test asks. The chapter controller is shared
 * state: newNote sets it, and later steps return to its list. Helpers find the single span on an
 * exact range, pick colours through the real colour mixer, and read chooser intents, exported
 * files and query results.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commonsware.cwac.colormixer.ColorMixerActivity;
import com.commonsware.cwac.richedit.RichEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The styled note, its editor and its viewer. */
@RunWith(RobolectricTestRunner.class)
public class StyledNoteTest {

    /**
     * Opened for each test on the application context; chapters are built on it and table queries
     * read it.
     */
    private MainBase db;
    private SharedPreferences prefs;
    /**
     * Set by newNote or by openChapter, and used to return to the chapter's list once the editor
     * has closed.
     */
    private ActivityController<PageActivity> chapter;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Frames are drawn when a test plays them: the editor asks for a new layout after each one.
        ShadowChoreographer.setPaused(true);
        db = new MainBase(RuntimeEnvironment.getApplication());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A styled note keeps its bold, colour, alignment and priority through save, viewer and editor. */
    @Test
    public void styledNoteKeepsItsStylingAfterSaveAndReopen() throws Exception {
        CreateStyleTextActivity editor = newNote();
        type(editor, R.id.editText15, "Sea");
        // A 14-character body: Blue sea is 0..8, the newline is at 8 and Waves is 9..14.
        RichEditText text = write(editor, "Blue sea\nWaves");
        text.setSelection(0, 4);
        // Tapping underline on 0..4 must leave a BOLD StyleSpan there, as assertStyled checks.
        tap(editor, "underline");
        text.setSelection(5, 8);
        // The mixer is set to 255, 0, 0, so sea on 5..8 gets Color.RED.
        pickColour(editor, "fore", 255, 0, 0);
        // A caret at 1 is enough for alignment, which assertStyled expects over the whole first
        // line, 0..8.
        text.setSelection(1);
        tap(editor, "alignCenter");
        // gradeUp raises the priority shown in textView34 to 1, which is stored as bravo_number.
        tap(editor, "gradeUp");
        // goPro stores the note and closes the editor.
        tap(editor, "goPro");
        assertEquals("Запись Sea подшита.", toast());
        assertTrue(editor.isFinishing());
        // The note row is found by title, number 20 and priority 1; its fulldescription names the
        // styled copy in lacerta, where exactly one row must exist.
        String key = table("SELECT fulldescription FROM monoceros WHERE name='Sea' AND number='20' AND bravo_number='1'");
        assertEquals("1", table("SELECT count(*) FROM lacerta WHERE name=?", key));

        Host.returnTo(chapter);
        ListView list = Host.list(chapter.get(), R.id.pageList);
        tapRow(list, 0);
        StyleTextLook look = Host.next(StyleTextLook.class);
        assertEquals("Sea", text(look, R.id.textView32));
        assertStyled((Spanned) ((TextView) look.findViewById(R.id.textView33)).getText());

        // A long press opens the row's popup; imageView10 there opens the editor on the stored
        // note.
        longPress(list, 0);
        choose(R.id.imageView10);
        CreateStyleTextActivity edit = Host.next(CreateStyleTextActivity.class);
        assertEquals("Sea", text(edit, R.id.editText15));
        assertEquals("1", text(edit, R.id.textView34));
        RichEditText again = edit.findViewById(R.id.editor);
        assertStyled(again.getText());
        // 9..14 is Waves.
        again.setSelection(9, 14);
        tap(edit, "italic");
        // save stores without closing, and updates the same note: monoceros still holds one row.
        tap(edit, "save");
        assertFalse(edit.isFinishing());
        assertEquals("1", table("SELECT count(*) FROM monoceros"));
        tapRow(list, 0);
        Spanned shown = (Spanned) ((TextView) Host.next(StyleTextLook.class).findViewById(R.id.textView33)).getText();
        assertEquals(Typeface.ITALIC, only(shown, 9, 14, StyleSpan.class).getStyle());
    }

    /** The viewer's drawer edits, shares, and writes the note as text, web page and picture. */
    @Test
    public void styledNoteViewerSharesAndExports() throws Exception {
        CreateStyleTextActivity editor = newNote();
        type(editor, R.id.editText15, "Sea");
        write(editor, "Blue sea").setSelection(0, 4);
        tap(editor, "underline");
        tap(editor, "goPro");
        Host.returnTo(chapter);
        tapRow(Host.list(chapter.get(), R.id.pageList), 0);
        StyleTextLook look = Host.next(StyleTextLook.class);

        // Drawer row 7 shares the title and the text as plain text, with a blank line between
        // them.
        drawer(look, 7);
        assertEquals("Sea\n\nBlue sea", sent("text/plain").getStringExtra(Intent.EXTRA_TEXT));
        // Exports go under blognoter on external storage, into the txt, html and image folders.
        File root = new File(Environment.getExternalStorageDirectory(), "blognoter");
        drawer(look, 8);
        // Row 8 writes Sea.txt, shares it by file Uri and confirms with a toast.
        assertEquals(Uri.parse("file://" + new File(root, "txt/Sea.txt")), sent("text/plain").getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Sea\n\nBlue sea", read(new File(root, "txt/Sea.txt")));
        assertEquals("TXT файл Sea скопирован в папку blognoter/txt", toast());
        drawer(look, 9);
        sent("text/plain");
        // Row 9 writes Sea.html, in which the word styled in the editor is wrapped in <b>.
        assertTrue(read(new File(root, "html/Sea.html")), read(new File(root, "html/Sea.html")).contains("<b>Blue</b> sea"));
        assertEquals("HTML файл Sea скопирован в папку blognoter/html", toast());
        // Runs 50 ms of queued main-thread work before the picture export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        drawer(look, 10);
        sent("image/png");
        Bitmap png = BitmapFactory.decodeFile(new File(root, "image/Sea.png").getPath());
        View body = look.findViewById(R.id.textView33);
        // Row 10 saves the body view as a PNG at the view's own width and height.
        assertEquals(body.getWidth(), png.getWidth());
        assertEquals(body.getHeight(), png.getHeight());

        // page_point holds the shown note's id; row 6 copies it into page_index and opens the
        // editor on that note.
        String id = prefs.getString("page_point", null);
        drawer(look, 6);
        assertEquals(id, prefs.getString("page_index", null));
        assertEquals("Sea", text(Host.next(CreateStyleTextActivity.class), R.id.editText15));
        // backGer closes the viewer.
        tap(look, "backGer");
        assertTrue(look.isFinishing());

        // Styled text that can't be read back shows its plain copy, which still exports.
        db.getWritableDatabase().delete("lacerta", null, null);
        drawer(Host.open(StyleTextLook.class), 9);
        assertTrue(read(new File(root, "html/Sea.html")).contains("Blue sea"));
    }

    /** One polling thread serves the editor through pauses and ends when the editor is destroyed. */
    @Test
    public void editorKeepsOnePollingThreadUntilDestroyed() throws Exception {
        chapter = Host.openChapter(db);
        tap(chapter.get(), "createGlavOr");
        choose(R.id.imageView14);
        // Host.screen yields a controller for the editor just started, so the test can drive its
        // lifecycle.
        ActivityController<CreateStyleTextActivity> editor = Host.screen(CreateStyleTextActivity.class);
        // myThread is the editor's polling thread; after leaving and returning it must be the same
        // object, and after destroy it must end within 2 s.
        Thread polling = editor.get().myThread;
        Host.returnTo(editor);
        assertSame(polling, editor.get().myThread);
        editor.pause().stop().destroy();
        polling.join(2000);
        assertFalse(polling.isAlive());
    }

    /** Each formatting control styles the selection; a dismissed colour picker leaves it as it was. */
    @Test
    public void formattingControlsStyleTheSelection() throws Exception {
        CreateStyleTextActivity editor = newNote();
        // 26 letters, so every control below gets its own two-letter slice.
        RichEditText text = write(editor, "abcdefghijklmnopqrstuvwxyz");
        // Ten controls, each applied to slice 2i..2i+2: italic on 0..2, mono on 10..12, biger on
        // 16..18, smaler on 18..20.
        Object[][] controls = {
                {"italic", StyleSpan.class}, {"underline2", UnderlineSpan.class}, {"strike", StrikethroughSpan.class},
                {"supers", SuperscriptSpan.class}, {"subs", SubscriptSpan.class},
                {"mono", TypefaceSpan.class}, {"serif", TypefaceSpan.class}, {"sans", TypefaceSpan.class},
                {"biger", RelativeSizeSpan.class}, {"smaler", RelativeSizeSpan.class}};
        for (int i = 0; i < controls.length; i++) {
            text.setSelection(2 * i, 2 * i + 2);
            tap(editor, (String) controls[i][0]);
            // spanType casts the Class stored in the Object[][] row so that only's type parameter
            // fits.
            assertNotNull(controls[i][0].toString(), only(text.getText(), 2 * i, 2 * i + 2, spanType(controls[i][1])));
        }
        // The three typeface controls set the families monospace, serif and sans-serif on 10, 12
        // and 14.
        assertEquals("monospace serif sans-serif", family(text, 10) + " " + family(text, 12) + " " + family(text, 14));
        assertTrue(only(text.getText(), 16, 18, RelativeSizeSpan.class).getSizeChange() > 1);
        assertTrue(only(text.getText(), 18, 20, RelativeSizeSpan.class).getSizeChange() < 1);
        // bullet and the alignment controls cover the whole paragraph 0..26, although the
        // selection is only the last slice.
        tap(editor, "bullet");
        assertNotNull(only(text.getText(), 0, 26, BulletSpan.class));
        // alignOpo comes first, so alignNorm must replace that alignment with ALIGN_NORMAL and
        // leave a single AlignmentSpan.
        tap(editor, "alignOpo");
        tap(editor, "alignNorm");
        assertEquals(Layout.Alignment.ALIGN_NORMAL, only(text.getText(), 0, 26, AlignmentSpan.Standard.class).getAlignment());

        text.setSelection(22, 24);
        pickColour(editor, "back", 0, 0, 255);
        assertEquals(Color.BLUE, only(text.getText(), 22, 24, BackgroundColorSpan.class).getBackgroundColor());
        text.setSelection(24, 26);
        // fore starts the mixer with the title extra t; a cancelled answer must add no colour
        // span.
        tap(editor, "fore");
        Intent request = Host.nextIntent();
        assertEquals("Pick a Color", request.getStringExtra("t"));
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, text.getText().getSpans(24, 26, ForegroundColorSpan.class).length);

        tap(editor, "url");
        assertTrue(editor.findViewById(R.id.urlo).isShown());
        type(editor, R.id.editText16, "example.com");
        text.setSelection(0, 3);
        tap(editor, "gogogo");
        assertEquals("http://www.example.com", only(text.getText(), 0, 3, URLSpan.class).getURL());
        assertFalse(editor.findViewById(R.id.urlo).isShown());
    }

    /** A picture from the gallery goes through the crop action, is kept as a JPEG and shows in the text. */
    @Test
    public void pictureIsPickedCroppedStoredAndShown() throws Exception {
        CreateStyleTextActivity editor = newNote();
        RichEditText text = write(editor, "Look:");
        ShadowActivity host = shadowOf(editor);
        // imagineadd asks for any image with ACTION_PICK.
        tap(editor, "imagineadd");
        Intent pick = Host.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        // Host.snapshot writes a PNG of the editor into DCIM, and its file Uri is returned as the
        // picked photo.
        Uri photo = Uri.fromFile(Host.snapshot(editor, gallery));
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The pick answer starts the crop action on the same Uri with return-data set, so the crop
        // answers with a bitmap in the data extra.
        Intent crop = Host.nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        assertTrue(crop.getBooleanExtra("return-data", false));
        host.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        // The crop result is kept as exactly one JPEG named Image- plus twelve digits, keeping its
        // width of 40; the text gains abc and a newline, with an ImageSpan over abc at 5..8.
        File[] stored = new File(Environment.getExternalStorageDirectory(), "blognoter/style/images").listFiles();
        assertEquals(1, stored.length);
        assertTrue(stored[0].getName(), stored[0].getName().matches("Image-\\d{12}\\.jpg"));
        assertEquals(40, BitmapFactory.decodeFile(stored[0].getPath()).getWidth());
        assertEquals("Look:abc\n", text.getText().toString());
        assertNotNull(only(text.getText(), 5, 8, ImageSpan.class));
    }

    /** Undo steps back through the typed states and redo forward again, each stopping at its end. */
    @Test
    public void undoAndRedoWalkTheTypedStates() throws Exception {
        CreateStyleTextActivity editor = newNote();
        RichEditText text = editor.findViewById(R.id.editor);
        for (String letter : new String[] {"a", "b", "c"}) {
            // Letters are appended one at a time, so each is a separate state for undo.
            text.getText().append(letter);
        }
        // Four undos from abc reach the empty text, and the fourth stays there; four redos return
        // to abc, and the last stays there.
        String[] expected = {"ab", "a", "", "", "a", "ab", "abc", "abc"};
        String[] steps = {"goBack", "goBack", "goBack", "goBack", "goForward", "goForward", "goForward", "goForward"};
        for (int i = 0; i < steps.length; i++) {
            tap(editor, steps[i]);
            assertEquals(steps[i] + " " + i, expected[i], text.getText().toString());
        }
        // New typing after the redos: one undo goes straight back to abc.
        text.getText().append("d");
        tap(editor, "goBack");
        assertEquals("abc", text.getText().toString());
    }

    /** The copy menu copies, selects all and moves the selection's ends; the paste menu browses and pastes. */
    @Test
    public void copyAndPasteMenusWorkOnTheSelection() throws Exception {
        CreateStyleTextActivity editor = newNote();
        RichEditText text = write(editor, "Hello world");
        // Pasting before any copy only shows the empty-buffer toast.
        tap(editor, "pastemenu");
        assertEquals("Буфер копий пустует", toast());

        // The selection reaches the end: moving its end further right does nothing.
        text.setSelection(6, 11);
        tap(editor, "podmenu");
        // imageView17 moves the selection's end right; at 11 it is already at the end of the text
        // and stays there.
        choose(R.id.imageView17);
        assertEquals("6 11", selection(text));
        popup().getContentView().findViewById(R.id.imageView17).performLongClick();
        popup().getContentView().findViewById(R.id.imageView15).performLongClick();
        // The two long-clicks shrink the selection by one at each end, from 6 11 to 7 10.
        assertEquals("7 10", selection(text));
        choose(R.id.imageView15);
        choose(R.id.imageView15);
        // Two clicks of imageView15 move the start left by one each, from 7 to 5.
        assertEquals("5 10", selection(text));
        // imageView10 copies the selected " worl".
        choose(R.id.imageView10);
        text.setSelection(3);
        tap(editor, "podmenu");
        choose(R.id.imageView10);
        // With only a caret there is nothing to copy.
        assertEquals("Область выделения пуста", toast());
        tap(editor, "podmenu");
        // imageView19 selects all, then imageView10 copies the whole text.
        choose(R.id.imageView19);
        choose(R.id.imageView10);

        text.setSelection(0);
        tap(editor, "pastemenu");
        TextView clip = popup().getContentView().findViewById(R.id.textView104);
        List<String> seen = new ArrayList<>();
        // Walks the copy buffer: 0 reads the clip without pressing anything; imageView144 steps to
        // the older entry and stops there, and imageView149 steps back to the newest and stops
        // there.
        for (int button : new int[] {0, R.id.imageView144, R.id.imageView144, R.id.imageView149, R.id.imageView149}) {
            if (button != 0) {
                choose(button);
            }
            seen.add(clip.getText().toString());
        }
        assertEquals(List.of("Hello world", " worl", " worl", "Hello world", "Hello world"), seen);
        // imageView11 pastes the shown entry at the caret, 0.
        choose(R.id.imageView11);
        assertEquals("Hello worldHello world", text.getText().toString());

        // A selection made backwards copies the same text.
        text.setSelection(5, 0);
        tap(editor, "podmenu");
        choose(R.id.imageView10);
        tap(editor, "pastemenu");
        // The backward copy is the newest clip, so the paste popup shows it first.
        assertEquals("Hello", text(popup().getContentView(), R.id.textView104));
    }

    /** Empty title or body is refused; the second layout, panels, help and keyboard switch work too. */
    @Test
    public void editorRefusesEmptyFieldsAndTogglesItsPanels() throws Exception {
        // Set before the editor opens, so this test runs the second layout.
        prefs.edit().putBoolean("style_raz", true).commit();
        CreateStyleTextActivity editor = newNote();
        // Both save handlers check the title before the body.
        for (String handler : new String[] {"goPro", "save"}) {
            tap(editor, handler);
            assertEquals("Вы оставили поле загаловка незаполненным!", toast());
        }
        type(editor, R.id.editText15, "Sea");
        tap(editor, "save");
        assertEquals("Вы оставили основное поле незаполненным!", toast());
        assertFalse(editor.isFinishing());
        // Neither refusal stored a note.
        assertEquals("0", table("SELECT count(*) FROM monoceros"));

        // Each panel handler flips its view's visibility, whatever it was before.
        Object[][] panels = {{"make_up", R.id.toper}, {"make_down", R.id.second}, {"indexo", R.id.indexoid}};
        for (Object[] panel : panels) {
            View view = editor.findViewById((Integer) panel[1]);
            boolean before = view.isShown();
            tap(editor, (String) panel[0]);
            assertEquals(!before, view.isShown());
        }
        tap(editor, "helper");
        assertTrue(popup().isShowing());
        RichEditText text = editor.findViewById(R.id.editor);
        int input = text.getInputType();
        // keyboard switches the input type to TYPE_NULL and back to its previous value.
        tap(editor, "keyboard");
        assertEquals(InputType.TYPE_NULL, text.getInputType());
        tap(editor, "keyboard");
        assertEquals(input, text.getInputType());
        // gradeDown from the starting priority gives -1.
        tap(editor, "gradeDown");
        assertEquals("-1", text(editor, R.id.textView34));

        // A body of only newlines passes the check, but is stored with an empty dopf, shown as [].
        write(editor, "\n\n");
        tap(editor, "goPro");
        assertTrue(editor.isFinishing());
        // The finishing editor still accepts a second save, which inserts a new row rather than
        // updating the first.
        write(editor, "Calm");
        tap(editor, "save");
        assertEquals("Sea -1 [], Sea -1 [Calm]", table("SELECT name, bravo_number, '[' || dopf || ']' FROM monoceros ORDER BY _id"));
    }

    /** A new styled note's editor, opened from a chapter's "create" popup. */
    private CreateStyleTextActivity newNote() throws Exception {
        chapter = Host.openChapter(db);
        tap(chapter.get(), "createGlavOr");
        choose(R.id.imageView14);
        // page_index is zero for a new note.
        assertEquals("zero", prefs.getString("page_index", null));
        return Host.next(CreateStyleTextActivity.class);
    }

    /** Picks a colour in the colour mixer the editor opens, and hands its answer back. */
    private static void pickColour(CreateStyleTextActivity editor, String handler, int red, int green, int blue)
            throws Exception {
        tap(editor, handler);
        Intent request = Host.nextIntent();
        // Runs the real mixer on the editor's own request, so the answer handed back is the
        // mixer's own result intent.
        ColorMixerActivity mixer = Robolectric.buildActivity(ColorMixerActivity.class, request).setup().get();
        int[] bars = {com.commonsware.cwac.colormixer.R.id.red, com.commonsware.cwac.colormixer.R.id.green,
                com.commonsware.cwac.colormixer.R.id.blue};
        int[] values = {red, green, blue};
        for (int i = 0; i < 3; i++) {
            ((SeekBar) mixer.findViewById(bars[i])).setProgress(values[i]);
        }
        // set finishes the mixer with its result code and intent, which are passed to the editor
        // as an activity result.
        tap(mixer, "set");
        shadowOf(editor).receiveResult(request, shadowOf(mixer).getResultCode(), shadowOf(mixer).getResultIntent());
    }

    /**
     * The styling made in styledNoteKeepsItsStylingAfterSaveAndReopen, checked after the note is
     * stored and read back.
     */
    private static void assertStyled(Spanned text) {
        assertEquals("Blue sea\nWaves", text.toString());
        assertEquals(Typeface.BOLD, only(text, 0, 4, StyleSpan.class).getStyle());
        assertEquals(Color.RED, only(text, 5, 8, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Layout.Alignment.ALIGN_CENTER, only(text, 0, 8, AlignmentSpan.Standard.class).getAlignment());
    }

    /** The one span of a type that covers exactly the given range. */
    private static <T> T only(Spanned text, int start, int end, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (T span : text.getSpans(start, end, type)) {
            // Spans that only overlap the range or cover a wider one are skipped; exactly one must
            // start and end on it.
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                found.add(span);
            }
        }
        assertEquals(type.getSimpleName() + " on " + start + ".." + end, 1, found.size());
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Class<Object> spanType(Object type) {
        // Unchecked cast, so a Class taken from an Object[][] row can be passed to only.
        return (Class<Object>) type;
    }

    private static String family(RichEditText text, int start) {
        return only(text.getText(), start, start + 2, TypefaceSpan.class).getFamily();
    }

    private static String selection(EditText text) {
        return text.getSelectionStart() + " " + text.getSelectionEnd();
    }

    private static RichEditText write(Activity editor, String body) {
        // setText replaces the whole body, together with any spans it had.
        RichEditText text = editor.findViewById(R.id.editor);
        text.setText(body);
        return text;
    }

    /** What the app hands to the chooser it opened. */
    private static Intent sent(String type) {
        // Expects the next started intent to be a chooser that wraps an ACTION_SEND of the given
        // type, and returns that wrapped intent.
        Intent chooser = Host.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(type, sent.getType());
        return sent;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private String table(String sql, Object... args) {
        // Host.table renders the query result as one string, with rows joined by ", ", as the last
        // editor test shows.
        return Host.table(db, sql, args);
    }
}
