// Stand-in for cwac-richtextutils Selection (not served by the registry): a start/end range of text.
package com.commonsware.cwac.richtextutils;

import android.widget.TextView;

public class Selection {
  private final int start;
  private final int end;

  public Selection(int start, int end) {
    this.start = Math.max(0, Math.min(start, end));
    this.end = Math.max(0, Math.max(start, end));
  }

  public Selection(TextView view) {
    this(view.getSelectionStart(), view.getSelectionEnd());
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }
}
