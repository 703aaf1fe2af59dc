// Stand-in for AVLoadingIndicatorView (not served by the registry): a spinning arc shown while loading.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only one grey spinning arc and ignores attrs, where the library draws its configured
 * indicator style.
 */
public class AVLoadingIndicatorView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private boolean running;
  private float angle;

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(6);
    paint.setColor(Color.DKGRAY);
  }

  public void show() {
    setVisibility(VISIBLE);
    running = true;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float size = Math.min(getWidth(), getHeight()) - 6;
    oval.set(3, 3, 3 + size, 3 + size);
    canvas.drawArc(oval, angle, 270, false, paint);
    if (running && getVisibility() == VISIBLE) {
      angle = (angle + 10) % 360;
      postInvalidateDelayed(16);
    }
  }
}
