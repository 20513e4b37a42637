// Stand-in for the image cropper library, written for this project: holds the crop option types the app names.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
