// Stand-in for cwac-richedit RichEditText (not served by the registry): an EditText that styles its selection.
package com.commonsware.cwac.richedit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.commonsware.cwac.richtextutils.Selection;

public class RichEditText extends EditText {
  public static final Effect<Boolean> BOLD = new StyleEffect(Typeface.BOLD);
  public static final Effect<Boolean> ITALIC = new StyleEffect(Typeface.ITALIC);
  public static final Effect<Boolean> UNDERLINE =
      new SpanEffect<Boolean, UnderlineSpan>(UnderlineSpan.class, false) {
        Boolean valueOf(UnderlineSpan span) { return true; }
        UnderlineSpan newSpan(Boolean value) { return new UnderlineSpan(); }
      };
  public static final Effect<Boolean> STRIKETHROUGH =
      new SpanEffect<Boolean, StrikethroughSpan>(StrikethroughSpan.class, false) {
        Boolean valueOf(StrikethroughSpan span) { return true; }
        StrikethroughSpan newSpan(Boolean value) { return new StrikethroughSpan(); }
      };
  public static final Effect<Boolean> SUPERSCRIPT =
      new SpanEffect<Boolean, SuperscriptSpan>(SuperscriptSpan.class, false) {
        Boolean valueOf(SuperscriptSpan span) { return true; }
        SuperscriptSpan newSpan(Boolean value) { return new SuperscriptSpan(); }
      };
  public static final Effect<Boolean> SUBSCRIPT =
      new SpanEffect<Boolean, SubscriptSpan>(SubscriptSpan.class, false) {
        Boolean valueOf(SubscriptSpan span) { return true; }
        SubscriptSpan newSpan(Boolean value) { return new SubscriptSpan(); }
      };
  public static final Effect<Boolean> BULLET =
      new SpanEffect<Boolean, BulletSpan>(BulletSpan.class, true) {
        Boolean valueOf(BulletSpan span) { return true; }
        BulletSpan newSpan(Boolean value) { return new BulletSpan(); }
      };
  public static final Effect<Layout.Alignment> LINE_ALIGNMENT =
      new SpanEffect<Layout.Alignment, AlignmentSpan.Standard>(AlignmentSpan.Standard.class, true) {
        Layout.Alignment valueOf(AlignmentSpan.Standard span) { return span.getAlignment(); }
        AlignmentSpan.Standard newSpan(Layout.Alignment value) { return new AlignmentSpan.Standard(value); }
      };
  public static final Effect<Integer> BACKGROUND = new AbstractColorEffect<BackgroundColorSpan>() {
    BackgroundColorSpan[] getColorSpans(Spannable text, Selection s) {
      return text.getSpans(s.getStart(), s.getEnd(), BackgroundColorSpan.class);
    }
    int getColorForSpan(BackgroundColorSpan span) { return span.getBackgroundColor(); }
    BackgroundColorSpan buildColorSpan(Integer color) { return new BackgroundColorSpan(color); }
  };
  public static final Effect<Integer> FOREGROUND = new ForegroundColorEffect();
  public static final Effect<String> URL = new SpanEffect<String, URLSpan>(URLSpan.class, false) {
    String valueOf(URLSpan span) { return span.getURL(); }
    URLSpan newSpan(String value) { return new URLSpan(value); }
  };
  private static final Effect<String> TYPEFACE =
      new SpanEffect<String, TypefaceSpan>(TypefaceSpan.class, false) {
        String valueOf(TypefaceSpan span) { return span.getFamily(); }
        TypefaceSpan newSpan(String value) { return new TypefaceSpan(value); }
      };
  private static final Effect<Float> SIZE =
      new SpanEffect<Float, RelativeSizeSpan>(RelativeSizeSpan.class, false) {
        Float valueOf(RelativeSizeSpan span) { return span.getSizeChange(); }
        RelativeSizeSpan newSpan(Float value) { return new RelativeSizeSpan(value); }
      };

  private ColorPicker colorPicker;

  public RichEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setColorPicker(ColorPicker picker) {
    colorPicker = picker;
  }

  public <T> void applyEffect(Effect<T> effect, T value) {
    effect.applyToSelection(this, value);
  }

  public void toggleEffect(Effect<Boolean> effect) {
    applyEffect(effect, !effect.existsInSelection(this));
  }

  public boolean doAction(int id) {
    if (id == R.id.cwac_richedittext_mono) {
      applyEffect(TYPEFACE, "monospace");
    } else if (id == R.id.cwac_richedittext_serif) {
      applyEffect(TYPEFACE, "serif");
    } else if (id == R.id.cwac_richedittext_sans) {
      applyEffect(TYPEFACE, "sans-serif");
    } else if (id == R.id.cwac_richedittext_grow || id == R.id.cwac_richedittext_shrink) {
      Float size = SIZE.valueInSelection(this);
      float now = size == null ? 1f : size;
      applyEffect(SIZE, id == R.id.cwac_richedittext_grow ? now * 1.2f : now / 1.2f);
    } else if (id == R.id.cwac_richedittext_background) {
      return colorPicker != null && colorPicker.pick(new ColorPickerOperation(this, BACKGROUND));
    } else if (id == R.id.cwac_richedittext_foreground) {
      return colorPicker != null && colorPicker.pick(new ColorPickerOperation(this, FOREGROUND));
    } else {
      return false;
    }
    return true;
  }

  private static class StyleEffect extends SpanEffect<Boolean, StyleSpan> {
    private final int style;

    StyleEffect(int style) {
      super(StyleSpan.class, false);
      this.style = style;
    }

    @Override
    boolean accepts(StyleSpan span) {
      return span.getStyle() == style;
    }

    @Override
    Boolean valueOf(StyleSpan span) {
      return true;
    }

    @Override
    StyleSpan newSpan(Boolean value) {
      return new StyleSpan(style);
    }
  }
}
