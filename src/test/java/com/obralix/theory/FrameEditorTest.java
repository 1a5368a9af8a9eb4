/*
 * Drives the frame list and the frame editor through Robolectric with native graphics, so bitmaps
 * are really decoded, drawn and compressed. Each editor test writes a one-colour photo to external
 * storage, opens WeddingFrameActivity on it with the "imgpath" and "imgframe" extras, presses a
 * button and reads pixels back from the shown or saved bitmap. One test calls EdgeFilter directly
 * on a hand-built bitmap.
 */
package com.obralix.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.obralix.theory.frames.FrameResources;
import com.theory.ugadi.photo.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {

    /**
     * Writes a 200x300 PNG of one colour, the photo of these tests and the saved images of
     * SavedImagesTest.
     */
    static File writePhoto(File file, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // PNG is lossless, so the decoded photo keeps the exact colour that the exact assertions
        // compare against.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File writePhoto(int color) throws IOException {
        return writePhoto(new File(Environment.getExternalStorageDirectory(), "photo.png"), color);
    }

    private static WeddingFrameActivity openEditor(String path, int frame) {
        Intent start = new Intent().putExtra("imgpath", path).putExtra("imgframe", frame);
        // setup() runs create, start and resume, so onCreate has decoded the photo and wired both
        // buttons before any click.
        return Robolectric.buildActivity(WeddingFrameActivity.class, start).setup().get();
    }

    private static void assertNear(int expected, int actual) {
        // Each of red, green and blue must be within 15 of the expected value, and alpha is not
        // compared; the tolerance covers the lossy JPEG that the save writes, and the failure
        // message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void frameListShowsEveryFrameAndATapOpensTheEditor() {
        GalleryActivity list = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("imgpath", "/sdcard/photo.jpg")).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        assertEquals(3, adapter.getItemCount());

        RecyclerView.ViewHolder row = null;
        // Binding every position checks that each frame has a drawable; after the loop, row holds
        // the last one bound, position 2, so the click must pass "imgframe" 2.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            row = adapter.onCreateViewHolder(recycler, 0);
            adapter.onBindViewHolder(row, i);
            assertNotNull(((ImageView) row.itemView).getDrawable());
        }
        row.itemView.performClick();

        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(WeddingFrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/photo.jpg", editor.getStringExtra("imgpath"));
        assertEquals(2, editor.getIntExtra("imgframe", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void saveWritesPhotoUnderFrameIntoTheAlbum() throws IOException {
        WeddingFrameActivity editor = openEditor(writePhoto(Color.GREEN).getPath(), 1);
        editor.findViewById(R.id.savebutton).performClick();

        // Exactly one file is expected, so the album must be empty before this save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Ugadi Photo Frames").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap framed = BitmapFactory.decodeFile(saved[0].getPath());
        int frameColor = BitmapFactory.decodeResource(editor.getResources(),
                FrameResources.getFrameIds(editor)[1]).getPixel(0, 0);
        // The frame drawable is stretched over the whole photo, so pixel (3,3) near the corner is
        // compared with the frame image's own top-left pixel.
        assertNear(frameColor, framed.getPixel(3, 3));
        // The centre of the 200x300 photo must show green through the frame; decodePhoto halves
        // only while both halves stay at least screen size, so the photo stays full size unless
        // the screen is at most 100x150.
        assertNear(Color.GREEN, framed.getPixel(100, 150));
    }

    @Test
    public void effectTurnsAFlatPhotoMidGray() throws IOException {
        WeddingFrameActivity editor = openEditor(writePhoto(Color.rgb(100, 100, 100)).getPath(), 0);
        editor.findViewById(R.id.effectbutton).performClick();

        ImageView photo = editor.findViewById(R.id.framephoto);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Exact equality works because the shown bitmap is never compressed; a flat photo has no
        // difference between neighbours, which the test expects to come out as 127 gray.
        assertEquals(Color.rgb(127, 127, 127), shown.getPixel(100, 150));
    }

    @Test
    public void unreadablePhotoClosesTheEditor() {
        WeddingFrameActivity editor = openEditor("/missing/photo.jpg", 0);
        assertTrue(editor.isFinishing());
        assertEquals("The photo could not be read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void edgeFilterGivesMidGrayOnFlatAreasAndMovesAwayAtAnEdge() {
        Bitmap source = Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        // Columns 3 to 5 turn white, leaving 0 to 2 black, so a vertical edge lies between x=2 and
        // x=3.
        for (int x = 3; x < 6; x++) {
            for (int y = 0; y < 5; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap result = EdgeFilter.apply(source);

        assertEquals(Color.rgb(127, 127, 127), result.getPixel(1, 2));
        // The pixels on each side of the edge are pushed to the extremes, while (1,2), with only
        // black around it, stays mid gray.
        assertEquals(Color.BLACK, result.getPixel(2, 2));
        assertEquals(Color.WHITE, result.getPixel(3, 2));
        // Corner pixels are expected to be 0, fully transparent, so the filter must leave the
        // one-pixel border unwritten.
        assertEquals(0, result.getPixel(0, 0));
        assertEquals(0, result.getPixel(5, 4));
    }
}
