// Stand-in for Animatoo (com.blogspot.atifsoftwares.animatoolib), the activity transition helper.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    /** Forward transition; the framework has no slide-in-from-right animation, so it cross-fades. */
    public static void animateSlideLeft(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Back transition: the new screen slides in from the left, the old one out to the right. */
    public static void animateSlideRight(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
