package com.obralix.theory.frames;

import android.content.Context;
import android.content.res.TypedArray;

import com.theory.ugadi.photo.frames.R;

/**
 * The frame images that the app offers, in the order of the frames array resource.
 */
public class FrameResources {

    /**
     * Returns the drawable id of every frame. The index into this array is what GalleryActivity
     * passes on as "imgframe".
     */
    public static int[] getFrameIds(Context context) {
        TypedArray frames = context.getResources().obtainTypedArray(R.array.frames);
        int[] frameIds = new int[frames.length()];
        for (int i = 0; i < frameIds.length; i++) {
            frameIds[i] = frames.getResourceId(i, 0);
        }
        frames.recycle();
        return frameIds;
    }
}
