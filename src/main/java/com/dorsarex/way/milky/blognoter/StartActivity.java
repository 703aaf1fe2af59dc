/*
 * Splash screen that shows two loading indicators and moves on to CloneActivity. A background
 * thread started in onCreate opens CloneActivity after two seconds unless the `stopped` flag is
 * already set. Tapping the button runs go, which swaps the button for a spinner and starts a
 * thread that opens CloneActivity once and sets `stopped`. onResume starts the same kind of thread
 * when the spinner is already visible. The `stopped` flag is the only state shared between these
 * threads.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

public class StartActivity extends Activity {

    Button but;
    ProgressBar spin;
    /**
     * Set true by the go and onResume threads once they have started CloneActivity; the splash
     * thread reads it to avoid starting CloneActivity a second time.
     */
    private boolean stopped = false;
    public Thread myThread;
    TextView texto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        but = (Button) findViewById(R.id.button4);
        spin = (ProgressBar) findViewById(R.id.progressBar3);
        texto = (TextView) findViewById(R.id.textView62);

        AVLoadingIndicatorView avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        AVLoadingIndicatorView avi2 = (AVLoadingIndicatorView)findViewById(R.id.avi2);
        avi.show();
        avi2.show();

        // After 2000 ms, finally still runs even when the sleep throws, so CloneActivity opens
        // either way, unless the button has opened it already; the return in catch does not stop it.
        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    super.run();
                    sleep(2000);  //2 seconds
                } catch (Exception e) {
                    return;
                } finally {

                    Intent i = new Intent(StartActivity.this,
                            CloneActivity.class);
                    if (!stopped) startActivity(i);
                    finish();
                }
            }
        };
        welcomeThread.start();



    }



    @Override
    public void onResume() {
        super.onResume();
        // The spinner is visible only after go has run. By then `stopped` is usually true, so the
        // new thread's loop body is skipped.
        if (spin.getVisibility() == View.VISIBLE) {
            myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs at most once, because the body sets `stopped` to true.
                    while ((!stopped)) {

                        Intent intent = new Intent(StartActivity.this, CloneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        stopped = true;

                    }
                    myThread.interrupt();

                }
            });
            myThread.start();
        }
    }







    public void go(View view) {

        // Hides the button and shows the spinner and the text before starting the thread, so
        // onResume can later tell that go was used.
        but.setVisibility(View.GONE);
        spin.setVisibility(View.VISIBLE);
        texto.setVisibility(View.VISIBLE);

        myThread = new Thread(new Runnable() {
            @Override
            public void run(){
                while ((!stopped)) {

                    Intent intent = new Intent(StartActivity.this, CloneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    stopped = true;

                }
                myThread.interrupt();

            }
        });
        myThread.start();




    }
}
