/*
 * A Glide bitmap target that hands each downloaded profile picture to LoginActivity.saveImage;
 * onLoadCleared does nothing because no bitmap reference is kept.
 */
package com.belroren.Login

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ProfileImageTarget (private val activity: LoginActivity):
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.saveImage(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
