// Stand-in for the Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper): only the
// option enums the app passes to CropImage.activity(..).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON, OFF }

    public enum CropShape { OVAL }
}
