// Stand-in for Google Play services AppIndex (not served by the registry): only its API token is named.
package com.google.android.gms.appindexing;

public final class AppIndex {
  /**
   * A bare Object here, unlike the Play services Api token.
   */
  public static final Object API = new Object();
}
