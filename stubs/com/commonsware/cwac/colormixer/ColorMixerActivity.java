// Stand-in for cwac-colormixer ColorMixerActivity (not served by the registry): picks a colour with red/green/blue bars.
package com.commonsware.cwac.colormixer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorMixerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
  private SeekBar red;
  private SeekBar green;
  private SeekBar blue;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.cwac_colormixer_activity);
    String title = getIntent().getStringExtra("t");
    if (title != null) {
      setTitle(title);
    }
    int color = getIntent().getIntExtra("c", Color.BLACK);
    red = bar(R.id.red, Color.red(color));
    green = bar(R.id.green, Color.green(color));
    blue = bar(R.id.blue, Color.blue(color));
    onProgressChanged(null, 0, false);
  }

  private SeekBar bar(int id, int value) {
    SeekBar bar = (SeekBar) findViewById(id);
    bar.setProgress(value);
    bar.setOnSeekBarChangeListener(this);
    return bar;
  }

  private int color() {
    return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
  }

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    label(R.id.redLabel, R.string.cwac_colormixer_red, red);
    label(R.id.greenLabel, R.string.cwac_colormixer_green, green);
    label(R.id.blueLabel, R.string.cwac_colormixer_blue, blue);
    findViewById(R.id.swatch).setBackgroundColor(color());
  }

  private void label(int id, int name, SeekBar bar) {
    ((TextView) findViewById(id)).setText(getString(name) + ": " + bar.getProgress());
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
  }

  public void set(View v) {
    setResult(RESULT_OK, new Intent().putExtra("c", color()));
    finish();
  }

  public void cancel(View v) {
    setResult(RESULT_CANCELED);
    finish();
  }
}
