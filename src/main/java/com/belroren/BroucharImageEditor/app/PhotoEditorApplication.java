package com.belroren.BroucharImageEditor.app;

import android.graphics.Color;

/**
 * The text sticker's chosen font (its index in the editor's font list) and colour. The choice is
 * kept for the whole app, so every instance sees the last one made.
 */
public class PhotoEditorApplication {
    private static int position = 0;
    private static int color = Color.BLACK;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        PhotoEditorApplication.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        PhotoEditorApplication.color = color;
    }
}
