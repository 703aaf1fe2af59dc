// Stand-in for cwac-richedit AbstractColorEffect (not served by the registry): a colour span effect built from three hooks.
package com.commonsware.cwac.richedit;

import android.text.Spannable;

import com.commonsware.cwac.richtextutils.Selection;

public abstract class AbstractColorEffect<T> extends SpanEffect<Integer, T> {
  public AbstractColorEffect() {
    super(null, false);
  }

  abstract T[] getColorSpans(Spannable text, Selection selection);

  abstract int getColorForSpan(T span);

  abstract T buildColorSpan(Integer color);

  @Override
  T[] getSpans(Spannable text, Selection selection) {
    return getColorSpans(text, selection);
  }

  @Override
  Integer valueOf(T span) {
    return getColorForSpan(span);
  }

  @Override
  T newSpan(Integer value) {
    return buildColorSpan(value);
  }
}
