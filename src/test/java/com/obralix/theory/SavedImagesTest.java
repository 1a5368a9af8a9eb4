/*
 * Tests LoadImage against the app-named album folder on external storage: how many images its
 * gallery strip lists, which one the large view shows, and what the share button sends. Images are
 * written as one-colour PNGs, so sampling one pixel of the large view tells which file it shows.
 * Cached FileProvider roots are dropped before each test so share URIs resolve against this test's
 * storage.
 */
package com.obralix.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.theory.ugadi.photo.frames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest {

    private File album;
    private File[] listed;
    private int[] colors;

    @Before
    public void setUp() throws ReflectiveOperationException {
        album = new File(Environment.getExternalStorageDirectory(), "Ugadi Photo Frames");
        FileProviderRoots.forget();
    }

    private static int shownColor(LoadImage viewer) {
        ImageView large = viewer.findViewById(R.id.viewsavedimg);
        // Pixel (4,4) is enough to tell the one-colour images apart.
        return ((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(4, 4);
    }

    /**
     * Saves a red and a blue image and a text file, notes the images in the order the folder lists
     * them, with their colours, and opens the viewer.
     */
    private LoadImage openWithTwoImages() throws IOException {
        album.mkdirs();
        FrameEditorTest.writePhoto(new File(album, "red.png"), Color.RED);
        FrameEditorTest.writePhoto(new File(album, "blue.png"), Color.BLUE);
        new File(album, "notes.txt").createNewFile();
        // listFiles gives no fixed order, so the test records the order it got and the colour of
        // each file, colors[i] belonging to listed[i]; the text file is left out here and the
        // viewer is expected to skip it too.
        listed = album.listFiles((dir, name) -> name.endsWith(".png"));
        colors = listed[0].getName().equals("red.png")
                ? new int[]{Color.RED, Color.BLUE} : new int[]{Color.BLUE, Color.RED};
        return Robolectric.setupActivity(LoadImage.class);
    }

    @Test
    public void savedImagesAreListedInReverseAndTheFirstIsShown() throws IOException {
        LoadImage viewer = openWithTwoImages();
        Gallery strip = viewer.findViewById(R.id.mygallery);
        // Two entries means notes.txt is not listed, and showing colors[1] means the last listed
        // file comes first, the list being reversed.
        assertEquals(2, strip.getAdapter().getCount());
        assertNotNull(strip.getAdapter().getView(0, null, strip).getBackground());
        assertEquals(colors[1], shownColor(viewer));
    }

    @Test
    public void aTappedImageIsShownAndShared() throws IOException {
        LoadImage viewer = openWithTwoImages();
        ((Gallery) viewer.findViewById(R.id.mygallery)).performItemClick(null, 1, 1);
        // Position 1 of the reversed strip is listed[0], so its colour is shown and its name ends
        // the shared content URI under the album root.
        assertEquals(colors[0], shownColor(viewer));
        viewer.findViewById(R.id.sharesaveimg).performClick();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("content://com.theory.ugadi.photo.frames.file.provider/album/" + listed[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void withNoSavedImagesShareSaysSo() throws IOException {
        assertShareSaysNoImages();
        // A file where the folder should be exists but cannot be listed.
        assertTrue(album.delete() && album.createNewFile());
        assertShareSaysNoImages();
    }

    private static void assertShareSaysNoImages() {
        // Resetting first makes the latest toast come from this viewer alone.
        ShadowToast.reset();
        LoadImage viewer = Robolectric.setupActivity(LoadImage.class);
        assertEquals(0, ((Gallery) viewer.findViewById(R.id.mygallery)).getAdapter().getCount());

        viewer.findViewById(R.id.sharesaveimg).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
    }
}
