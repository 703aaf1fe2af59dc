package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would: the launcher activity (or the one named by -Dstart.activity),
 * then each screen the app asks for; prints each screen's class and texts and saves a PNG of it
 * under target/screens. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // The property takes a simple class name; the package is prefixed here, so the default
        // opens StartActivity.
        String first = System.getProperty("start.activity", "StartActivity");
        Activity screen = Host.open(new Intent().setClassName(
                "com.dorsarex.way.milky.blognoter", "com.dorsarex.way.milky.blognoter." + first));
        // Stops after ten screens, or as soon as a screen asks for no other, so screens that open
        // each other in a loop cannot run forever.
        for (int n = 1; screen != null && n <= 10; n++) {
            System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName());
            for (String text : Host.texts(screen.getWindow().getDecorView())) {
                System.out.println("    " + text.replace('\n', ' '));
            }
            File png = Host.snapshot(screen, new File("target/screens/" + n + "-"
                    + screen.getClass().getSimpleName() + ".png"));
            System.out.println("    saved " + png);
            Intent next = null;
            // Waits up to 30 × 100 ms = 3 s for the next start request, which covers the splash's
            // two-second delay.
            for (int wait = 0; wait < 30 && next == null; wait++) {
                Host.idle(100);
                next = Host.nextIntent();
            }
            screen = next == null ? null : Host.open(next);
        }
    }
}
