/*
 * Lists the .jpg and .png files in the app-named folder at the root of external storage, in
 * reverse listing order. It shows the first file large and lets a horizontal Gallery strip pick
 * another. The share button sends the picked file through a FileProvider URI in an ACTION_SEND
 * chooser. onCreate, the strip's click listener, the adapter and the share handler all share
 * imageFiles and selectedIndex. selectedIndex starts at 0, which matches the image shown first.
 */
package com.obralix.theory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.phoneutils.crosspromotion.InterstitialBaseActivity;
import com.theory.ugadi.photo.frames.R;

import java.io.File;
import java.io.FilenameFilter;

public class LoadImage extends InterstitialBaseActivity {

    private File albumDir;
    private File[] imageFiles;
    private ImageView savedImageView;
    /**
     * Filled in onCreate and used to size the strip thumbnails.
     */
    int screenWidth, screenHeight;
    ImageView shareButton;
    int initialIndex = 1;
    /**
     * Index into the reversed imageFiles. It stays 0 until a strip item is tapped.
     */
    int selectedIndex;

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup up to the catch runs in one try. Any exception silently skips the rest of it,
        // and onCreate goes on to wire the share button.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_image);
            shareButton = findViewById(R.id.sharesaveimg);

            savedImageView = findViewById(R.id.viewsavedimg);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            showInterstitial("per_open", 3);

            albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + getResources().getString(R.string.app_name));

            // A folder that did not exist is created and not listed, so imageFiles stays null and
            // the strip shows no items.
            if (!albumDir.exists()) {
                albumDir.mkdirs();
            } else {
                imageFiles = albumDir.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png");
                    }
                });

                // Copies the listing in reverse, so [a, b, c] becomes [c, b, a]. The large view,
                // the strip and sharing all index this reversed array. A folder that cannot be
                // listed gives null, which counts as no files.
                File[] tempImageFiles = imageFiles == null ? new File[0] : imageFiles;

                imageFiles = new File[tempImageFiles.length];

                for (int i = tempImageFiles.length - 1, j = 0; i >= 0; i--, j++) {
                    imageFiles[j] = tempImageFiles[i];
                }

                // The large view gets an image only when at least one file was found.
                if (imageFiles.length >= 1) {
                    savedImageView.setImageURI(Uri.fromFile(imageFiles[0]));
                }
            }

            Gallery gallery = findViewById(R.id.mygallery);

            gallery.setAdapter(new GalleryAdapter(this));

            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Set the image to display
                    selectedIndex = position;
                    // The position matches the index in imageFiles because the adapter's getCount
                    // and getView read the same array.
                    savedImageView.setImageURI(Uri.fromFile(imageFiles[position]));
                }
            });

        } catch (Exception ex) {
        }


        // shareButton is found right after setContentView, so it is set even when the setup after
        // it fails.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any failure here, such as a null imageFiles or an index past its end, falls to
                // the catch and shows the toast instead of sharing.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");

                    // getUriForFile throws if this authority or the file's location doesn't match
                    // a FileProvider configuration of the app, which ends in the toast.
                    Uri imageUri = FileProvider.getUriForFile(LoadImage.this,
                            "com.theory.ugadi.photo.frames.file.provider",
                            imageFiles[selectedIndex]);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));

                } catch (Exception e) {
                    Toast.makeText(LoadImage.this,
                            "There is no photoframe collections to share",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    public class GalleryAdapter extends BaseAdapter {

        private int backgroundResId; // resource id

        // Context variable that will hold a reference to the Activity
        private Context context;

        // Constructor
        public GalleryAdapter(Context context) {
            this.context = context;

            // Get the attribute resource id back from xml, 0 is the failsafe
            TypedArray typedarray = obtainStyledAttributes(R.styleable.MyGallery);
            backgroundResId = typedarray.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
            // Recycled only after the id is read, since the TypedArray must not be used after
            // recycle.
            typedarray.recycle();
        }

        @Override
        public int getCount() {
            // No files are listed when the album folder has just been created
            return imageFiles == null ? 0 : imageFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new ImageView on every call. convertView is never reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Create an ImageView
            ImageView view = new ImageView(context);
            // Thumbnails are a third of the screen width wide and a quarter of it tall, for
            // example 360 by 270 on a 1080-pixel-wide screen. With the failsafe id 0 the view gets
            // no background.
            try {

                view.setImageURI(Uri.fromFile(imageFiles[position]));

                // Set the ImageView's layout
                view.setLayoutParams(new Gallery.LayoutParams(screenWidth / 3, screenWidth / 4));

                // Set the ImageView background using the resource id
                view.setBackgroundResource(backgroundResId);

            } catch (Exception ex) {
            }

            // Return the ImageView that created
            return view;
        }
        
    }
}
