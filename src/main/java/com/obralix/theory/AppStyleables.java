package com.obralix.theory;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public class AppStyleables {

    public static class Attrs {
        /**
         * Index 0 is the background of an item in a Gallery strip.
         */
        public static final int[] MyGallery = {android.R.attr.galleryItemBackground};
    }
}
