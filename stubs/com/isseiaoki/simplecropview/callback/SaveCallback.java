// Stand-in for SimpleCropView SaveCallback (not served by the registry): told how the save step ended.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
  void onSuccess(Uri outputUri);

  void onError();
}
