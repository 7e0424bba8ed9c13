// Stand-in for TextImageView (com.antonionicolaspina.textimageview): the app only declares a field
// of this type, so it is a plain ImageView.
package com.antonionicolaspina.textimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TextImageView extends ImageView {

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
