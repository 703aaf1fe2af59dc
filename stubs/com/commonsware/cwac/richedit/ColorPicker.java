// Stand-in for cwac-richedit ColorPicker (not served by the registry): asked by RichEditText to pick a colour.
package com.commonsware.cwac.richedit;

public interface ColorPicker {
  boolean pick(ColorPickerOperation op);
}
