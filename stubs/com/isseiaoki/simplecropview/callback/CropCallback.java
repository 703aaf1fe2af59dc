// Stand-in for SimpleCropView CropCallback (not served by the registry): told how the crop step ended.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
  void onSuccess(Bitmap cropped);

  void onError();
}
