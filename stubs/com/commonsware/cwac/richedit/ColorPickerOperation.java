// Stand-in for cwac-richedit ColorPickerOperation (not served by the registry): applies a picked colour to a saved selection.
package com.commonsware.cwac.richedit;

import com.commonsware.cwac.richtextutils.Selection;

public class ColorPickerOperation {
  private final RichEditText editor;
  private final Effect<Integer> effect;
  private final Selection selection;
  private final Integer color;

  ColorPickerOperation(RichEditText editor, Effect<Integer> effect) {
    this.editor = editor;
    this.effect = effect;
    this.selection = new Selection(editor);
    this.color = effect.valueInSelection(editor);
  }

  public boolean hasColor() {
    return color != null;
  }

  public int getColor() {
    return color == null ? 0 : color;
  }

  public void onColorPicked(int picked) {
    editor.setSelection(selection.getStart(), selection.getEnd());
    editor.applyEffect(effect, picked);
  }

  public void onPickerDismissed() {
    editor.setSelection(selection.getStart(), selection.getEnd());
  }
}
