// Stand-in for cwac-richedit Effect (not served by the registry): a style applied to the editor's selection.
package com.commonsware.cwac.richedit;

public abstract class Effect<T> {
  public abstract boolean existsInSelection(RichEditText editor);

  public abstract T valueInSelection(RichEditText editor);

  public abstract void applyToSelection(RichEditText editor, T value);
}
