package com.belroren.BroucharImageEditor.colorpick;

/**
 * Holds the listener told of a colour picked with ColorPicker.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
