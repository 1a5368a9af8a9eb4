package com.obralix.theory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obralix.theory.frames.FrameResources;
import com.phoneutils.crosspromotion.InterstitialBaseActivity;
import com.theory.ugadi.photo.frames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo at "imgpath" under the frame at index "imgframe" of FrameResources.getFrameIds.
 * The effect button runs EdgeFilter on the photo, and the save button writes photo and frame as one
 * .jpg into the app-named folder that LoadImage lists.
 */
public class WeddingFrameActivity extends InterstitialBaseActivity {

    private ImageView photoView;
    private Bitmap photo;
    private int frameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_frame);

        showInterstitial("per_open", 3);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        photo = decodePhoto(getIntent().getStringExtra("imgpath"), metrics.widthPixels, metrics.heightPixels);

        // A missing or unreadable file gives no photo, so there is nothing to frame.
        if (photo == null) {
            Toast.makeText(this, "The photo could not be read", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        frameId = FrameResources.getFrameIds(this)[getIntent().getIntExtra("imgframe", 0)];

        photoView = findViewById(R.id.framephoto);
        photoView.setImageBitmap(photo);
        ((ImageView) findViewById(R.id.frameimage)).setImageResource(frameId);

        findViewById(R.id.effectbutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photo = EdgeFilter.apply(photo);
                photoView.setImageBitmap(photo);
            }
        });

        findViewById(R.id.savebutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveFramedPhoto();
            }
        });
    }

    /**
     * Decodes the file, halving it while it stays at least as large as the screen. Returns null
     * when the file can't be read.
     */
    private Bitmap decodePhoto(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);

        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the frame over the photo, stretched to its size, and saves the result under a new name.
     */
    private void saveFramedPhoto() {
        Bitmap framed = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawBitmap(photo, 0, 0, null);
        Drawable frame = getResources().getDrawable(frameId);
        frame.setBounds(0, 0, framed.getWidth(), framed.getHeight());
        frame.draw(canvas);

        File albumDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        albumDir.mkdirs();
        File file = new File(albumDir, "Frame_" + System.currentTimeMillis() + ".jpg");

        try (FileOutputStream out = new FileOutputStream(file)) {
            framed.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_LONG).show();
        }
    }
}
