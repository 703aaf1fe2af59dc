// Stand-in for SimpleCropView CropImageView (not served by the registry): loads, rotates, crops and saves a picture.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
  public enum RotateDegrees {
    ROTATE_90D(90), ROTATE_M90D(-90);

    final int degrees;

    RotateDegrees(int degrees) {
      this.degrees = degrees;
    }
  }

  public enum CropMode {
    FREE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16),
    SQUARE(1, 1), CIRCLE_SQUARE(1, 1), CIRCLE(1, 1);

    final int w;
    final int h;

    CropMode(int w, int h) {
      this.w = w;
      this.h = h;
    }
  }

  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Bitmap bitmap;
  private CropMode mode = CropMode.FREE;
  private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(4);
    framePaint.setColor(Color.WHITE);
  }

  /**
   * In this stub the picture is decoded on the calling thread and the callback fires before
   * returning, while SimpleCropView loads in the background.
   */
  public void startLoad(Uri source, LoadCallback callback) {
    Bitmap loaded = null;
    try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
      loaded = BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      loaded = null;
    }
    if (loaded == null) {
      callback.onError();
      return;
    }
    show(loaded);
    callback.onSuccess();
  }

  private void show(Bitmap b) {
    bitmap = b;
    setImageBitmap(b);
  }

  public void rotateImage(RotateDegrees degrees) {
    if (bitmap != null) {
      Matrix m = new Matrix();
      m.postRotate(degrees.degrees);
      show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }
  }

  public void setCropMode(CropMode mode) {
    this.mode = mode;
    invalidate();
  }

  public void setCompressFormat(Bitmap.CompressFormat format) {
    this.format = format;
  }

  /**
   * The crop frame is fixed here: the largest rectangle of the mode's ratio, centred in the
   * picture. SimpleCropView lets the user drag and resize it.
   */
  private Rect frame() {
    int bw = bitmap.getWidth();
    int bh = bitmap.getHeight();
    int cw = bw;
    int ch = bh;
    if (mode.w > 0) {
      if ((long) bw * mode.h > (long) bh * mode.w) {
        cw = Math.max(1, bh * mode.w / mode.h);
      } else {
        ch = Math.max(1, bw * mode.h / mode.w);
      }
    }
    int left = (bw - cw) / 2;
    int top = (bh - ch) / 2;
    return new Rect(left, top, left + cw, top + ch);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bitmap != null) {
      RectF r = new RectF(frame());
      getImageMatrix().mapRect(r);
      r.offset(getPaddingLeft(), getPaddingTop());
      if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) {
        canvas.drawOval(r, framePaint);
      }
      canvas.drawRect(r, framePaint);
    }
  }

  /**
   * In this stub, cropping and writing the file happen on the calling thread before returning,
   * unlike SimpleCropView, which does this work in the background.
   */
  public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
    if (bitmap == null) {
      cropCallback.onError();
      return;
    }
    Rect r = frame();
    Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    if (mode == CropMode.CIRCLE) {
      Bitmap round = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      new Canvas(round).drawOval(new RectF(0, 0, r.width(), r.height()), p);
      cropped = round;
    }
    cropCallback.onSuccess(cropped);
    try (OutputStream out = "file".equals(saveUri.getScheme())
        ? new FileOutputStream(saveUri.getPath())
        : getContext().getContentResolver().openOutputStream(saveUri)) {
      cropped.compress(format, 100, out);
    } catch (Exception e) {
      saveCallback.onError();
      return;
    }
    saveCallback.onSuccess(saveUri);
  }
}
