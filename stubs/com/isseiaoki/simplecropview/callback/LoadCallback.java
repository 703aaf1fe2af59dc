// Stand-in for SimpleCropView LoadCallback (not served by the registry): told how the load step ended.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
  void onSuccess();

  void onError();
}
