// Stand-in for cwac-richtextutils SpannedXhtmlGenerator (not served by the registry): Spanned to HTML via android.text.Html.
package com.commonsware.cwac.richtextutils;

import android.text.Html;
import android.text.Spanned;

public class SpannedXhtmlGenerator {
  public String toXhtml(Spanned text) {
    return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
  }
}
