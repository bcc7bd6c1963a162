package com.lanbefen.cropper;

/**
 * Stand-in for the image cropper library's CropImageView (Android-Image-Cropper, repackaged by the
 * app; not served). Only the guidelines setting the KYC screen passes is here: c is Guidelines.
 */
public class CropImageView {

    public enum c {
        ON
    }
}
