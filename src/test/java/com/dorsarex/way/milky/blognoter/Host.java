package com.dorsarex.way.milky.blognoter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part, as Android plays it on a device: the app's data folder where
 * Environment.getDataDirectory() says it is, the permissions a user grants, and each screen the
 * app asks for opened with the intent it was asked with.
 */
public class Host {

    /**
     * Must run before any screen or database opens. It links data/data/<package> under
     * Environment.getDataDirectory() to the real data folder Robolectric gives the app, so paths
     * the app builds from getDataDirectory() reach the same files. The granted permissions let the
     * app's storage and account checks pass.
     */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path link = Paths.get(Environment.getDataDirectory().getPath(), "data", app.getPackageName());
        Files.createDirectories(link.getParent());
        // createSymbolicLink throws if the path already exists, so a link left by an earlier test
        // is removed first.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
    }

    /** Runs the main thread's queue, and lets the app's own threads run for the given time. */
    public static void idle(long millis) throws InterruptedException {
        // The loop always runs at least once, so idle(0) still gives one pass, a 20 ms sleep for
        // the app's threads, and a last pass for what they posted meanwhile.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component: an implicit intent has none and fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the screen without extras, as a launcher start would.
     */
    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the next screen the app asked for, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) throws ClassNotFoundException {
        return screen(type).get();
    }

    /** Opens the next screen the app asked for, of the given class, and keeps hold of its lifecycle. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> type) {
        // Reading the next intent consumes it, even when the check below fails.
        Intent intent = nextIntent();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", the app asked for " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown() is false when any ancestor is hidden, so a hidden layout drops its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button are TextViews, so their texts count too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static File snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which a window not yet laid out has; the
        // minimum of 1 keeps the snapshot possible.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user comes back to a screen: it stops and resumes as Android does. */
    public static void returnTo(ActivityController<? extends Activity> screen) throws InterruptedException {
        // The same call order Android uses when a user comes back; idle(0) then runs what the
        // screen posted on restart and resume.
        screen.pause().stop().restart().start().resume();
        idle(0);
    }

    /** A section holding the chapter "Roads", opened from the contents screen through the section screen. */
    public static ActivityController<PageActivity> openChapter(MainBase db) throws Exception {
        // A chapter needs code "10" to open as a page screen; it is filed under the section's id.
        long section = db.createNewAlpha("zero", "Travel", "zero", "zero", "zero", " ", "0", "z*z*z", "travel");
        db.createNewBravo(String.valueOf(section), "Roads", "zero", "zero", "100", "zero", "zero", "zero", "std", "10");
        // Tapping row 0 twice assumes this section and this chapter come first in their lists.
        tapRow(list(open(CloneActivity.class), R.id.mainList), 0);
        tapRow(list(next(GlavActivity.class), R.id.glavList), 0);
        return screen(PageActivity.class);
    }

    /** The list of a screen's list fragment, with its rows laid out. */
    public static ListView list(Activity activity, int fragment) throws InterruptedException {
        // Lets the list finish loading before its rows are read.
        idle(0);
        ListView list = ((ListFragment) activity.getFragmentManager().findFragmentById(fragment)).getListView();
        return rows(list);
    }

    public static ListView rows(ListView list) {
        // Lays out the rows; without it getChildAt() finds no children.
        shadowOf(list).populateItems();
        return list;
    }

    public static View row(ListView list, int position) {
        // getChildAt() counts laid-out rows from the first visible one, so the adapter position is
        // offset; a row not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void tapRow(ListView list, int position) {
        // Goes through the list's item listener with the row's adapter id, as a real tap does.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    public static void longPress(ListView list, int position) {
        // performLongClick() is false when no listener took the press.
        if (!row(list, position).performLongClick()) {
            throw new AssertionError("row " + position + " takes no long press");
        }
    }

    /** Taps an entry of the screen's side drawer. */
    public static void drawer(Activity activity, int position) {
        // The drawer view must be a ListView.
        tapRow(rows(activity.findViewById(R.id.left_drawer)), position);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The popup window on top, which must be showing. */
    public static PopupWindow popup() {
        // The latest popup may already be dismissed, hence the isShowing() check.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup is showing");
        }
        return popup;
    }

    /** Taps a button of the popup on top. */
    public static void choose(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    /** The text a view of a screen (an activity) or of a row or popup (a view) shows. */
    public static String text(Object screen, int id) {
        // Anything other than an Activity or a View throws ClassCastException.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The rows a query finds: columns joined by spaces, rows by commas. */
    public static String table(MainBase db, String sql, Object... args) {
        List<String> out = new ArrayList<>();
        // rawQuery binds only strings; a null argument becomes the text "null".
        String[] params = Arrays.stream(args).map(String::valueOf).toArray(String[]::new);
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, params)) {
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // A NULL column joins as "null". Two rows ("a",1) and ("b",2) give "a 1, b 2";
                    // no rows give "".
                    row[i] = cursor.getString(i);
                }
                out.add(String.join(" ", row));
            }
        }
        return String.join(", ", out);
    }

    /** Taps the view whose layout binds the given android:onClick handler. */
    public static void tap(Activity activity, String handler) throws Exception {
        View view = bound(activity.getWindow().getDecorView(), handler);
        if (view == null || !view.performClick()) {
            throw new AssertionError("no view binds " + handler);
        }
    }

    private static View bound(View view, String handler) throws Exception {
        if (view.hasOnClickListeners()) {
            // A layout's android:onClick installs a DeclaredOnClickListener that keeps the
            // handler's name in mMethodName; these private fields are read by reflection because
            // no public call exposes them.
            Object info = field(View.class, "mListenerInfo").get(view);
            Object listener = field(info.getClass(), "mOnClickListener").get(info);
            if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")
                    && handler.equals(field(listener.getClass(), "mMethodName").get(listener))) {
                return view;
            }
        }
        // Depth-first in child order: the first view bound to the handler wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bound(((ViewGroup) view).getChildAt(i), handler);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField() looks only at the given class, not its superclasses.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
