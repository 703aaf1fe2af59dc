/*
 * Supplies the foreground-color parts of AbstractColorEffect: finding ForegroundColorSpan objects
 * in a selection, reading a span's color, and creating a span for a given color.
 */
package com.commonsware.cwac.richedit;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.commonsware.cwac.richtextutils.Selection;

public class ForegroundColorEffect extends
    AbstractColorEffect<ForegroundColorSpan> {
  @Override
  ForegroundColorSpan[] getColorSpans(Spannable text,
                                        Selection selection) {
    // getSpans returns spans that overlap the start-to-end range, including spans only partly
    // inside it.
    return(text.getSpans(selection.getStart(),
                           selection.getEnd(), ForegroundColorSpan.class));
  }

  @Override
  int getColorForSpan(ForegroundColorSpan span) {
    return(span.getForegroundColor());
  }

  @Override
  ForegroundColorSpan buildColorSpan(Integer color) {
    return(new ForegroundColorSpan(color));
  }
}
