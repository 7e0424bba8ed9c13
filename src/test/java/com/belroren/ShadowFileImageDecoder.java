package com.belroren;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/** Robolectric's default (legacy) ImageDecoder shadow lacks the SDK 31+ file descriptor entry that
 *  ImageView.setImageURI takes for a file Uri (the cropped image); this reads the descriptor as a stream. */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
