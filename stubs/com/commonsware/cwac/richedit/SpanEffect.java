// Stand-in for cwac-richedit span effects (not served by the registry): sets, reads and removes one kind of span.
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import com.commonsware.cwac.richtextutils.Selection;

import java.util.ArrayList;
import java.util.List;

abstract class SpanEffect<T, S> extends Effect<T> {
  private final Class<S> type;
  private final boolean paragraph;

  SpanEffect(Class<S> type, boolean paragraph) {
    this.type = type;
    this.paragraph = paragraph;
  }

  S[] getSpans(Spannable text, Selection selection) {
    return text.getSpans(selection.getStart(), selection.getEnd(), type);
  }

  boolean accepts(S span) {
    return true;
  }

  abstract T valueOf(S span);

  abstract S newSpan(T value);

  Selection range(RichEditText editor) {
    Selection s = new Selection(editor);
    if (!paragraph) {
      return s;
    }
    String t = editor.getText().toString();
    int a = t.lastIndexOf('\n', s.getStart() - 1) + 1;
    int b = t.indexOf('\n', s.getEnd());
    return new Selection(a, b < 0 ? t.length() : b);
  }

  List<S> found(Spannable text, Selection s) {
    List<S> out = new ArrayList<>();
    for (S span : getSpans(text, s)) {
      int a = text.getSpanStart(span);
      int b = text.getSpanEnd(span);
      boolean hit = s.getStart() == s.getEnd() ? a <= s.getStart() && b >= s.getEnd()
          : a < s.getEnd() && b > s.getStart();
      if (hit && accepts(span)) {
        out.add(span);
      }
    }
    return out;
  }

  @Override
  public boolean existsInSelection(RichEditText editor) {
    return !found(editor.getText(), range(editor)).isEmpty();
  }

  @Override
  public T valueInSelection(RichEditText editor) {
    List<S> spans = found(editor.getText(), range(editor));
    return spans.isEmpty() ? null : valueOf(spans.get(0));
  }

  @Override
  public void applyToSelection(RichEditText editor, T value) {
    Editable text = editor.getText();
    Selection s = range(editor);
    int flags = paragraph ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
    for (S span : found(text, s)) {
      int a = text.getSpanStart(span);
      int b = text.getSpanEnd(span);
      T old = valueOf(span);
      text.removeSpan(span);
      if (a < s.getStart()) {
        text.setSpan(newSpan(old), a, s.getStart(), flags);
      }
      if (b > s.getEnd()) {
        text.setSpan(newSpan(old), s.getEnd(), b, flags);
      }
    }
    if (value != null && !Boolean.FALSE.equals(value)) {
      text.setSpan(newSpan(value), s.getStart(), s.getEnd(), flags);
    }
  }
}
