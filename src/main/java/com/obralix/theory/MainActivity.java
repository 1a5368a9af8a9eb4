/*
 * Home screen with three buttons: take a photo with the camera, pick one from the media store, or
 * open the saved-image viewer LoadImage. Each click records its choice in pendingAction and asks
 * the base class for a permission, and onPermissionGranted starts the matching action. Camera and
 * picker results return to onActivityResult, which turns them into a file path and opens
 * GalleryActivity with it in the "imgpath" extra.
 */
package com.obralix.theory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.phoneutils.crosspromotion.BannerBaseActivity;
import com.theory.ugadi.photo.frames.R;

import java.io.File;

public class MainActivity extends BannerBaseActivity {

    private ImageView cameraButton, savedGalleryButton, galleryButton;
    Animation leftInAnim, rightInAnim, topInAnim, bottomInAnim;
    Context appContext;
    SharedPreferences preferences;
    /**
     * onActivityResult uses these request codes to tell a picker result (1) from a camera result
     * (0).
     */
    private static int REQUEST_PICK = 1, REQUEST_CAPTURE = 0;

    /**
     * Records which button started the permission flow: 1 for camera, 2 for media store pick, 3
     * for saved gallery. It is 0 until a button is clicked.
     */
    private int pendingAction = 0;


    private void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK);

    }

    private void openSavedGallery() {
        startActivity(new Intent(MainActivity.this, LoadImage.class));
    }


    /**
     * Called only from onPermissionGranted after WRITE_EXTERNAL_STORAGE is granted. The target is
     * the shared file from getTempImageFile.
     */
    private void launchCamera() {


        Uri imageUri = FileProvider.getUriForFile(this,
                "com.theory.ugadi.photo.frames.file.provider", getTempImageFile());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, REQUEST_CAPTURE);

    }


    /**
     * Always resolves to the same image.tmp in an app-named folder under public Pictures, so each
     * capture overwrites the last. A failed mkdirs is only logged, and the File is still returned.
     */
    private File getTempImageFile() {

        File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources()
                .getString(R.string.app_name));
        if (!(albumDir.exists()) && !albumDir.mkdirs()) {
            Log.e("ActivityHome", "Album directory not created");
        }

        return new File(albumDir, "image.tmp");
    }

    @Override
    protected boolean isInterstitialAdNeedOnThisActivity(){
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled pick does nothing, and neither does a result with no data.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {

            if (data != null) {
                // Get the URI of the selected file 
                final Uri uri = data.getData();
                // The DATA column holds a filesystem path, and GalleryActivity receives that path
                // rather than the content URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // With no cursor, no row or no DATA column there is no path, and nothing opens.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                String filePath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }

                if (filePath != null) {
                    startActivity(new Intent(MainActivity.this, GalleryActivity.class).putExtra("imgpath", filePath));
                }
            }

        }


        // A capture is handled only when the result is RESULT_OK. The path is rebuilt with
        // getTempImageFile, not read from data, because with EXTRA_OUTPUT the photo goes to that file.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {

            File capturedFile = getTempImageFile();

            Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
            // NO_HISTORY keeps GalleryActivity off the back stack once the user leaves it. The
            // picker path does not set this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            System.out.println("DIRECT PATH " + capturedFile.getAbsolutePath());
            intent.putExtra("imgpath", capturedFile.getAbsolutePath());
            startActivity(intent);

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBanner();
        this.setShowCrossAds(true);


        startLoader("http://apps-catalog.example/getapps", "main");

        appContext = this;

        leftInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.leftin);
        rightInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rightin);
        topInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topin);
        bottomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);

        preferences = getSharedPreferences("prefs", 0);

        cameraButton = findViewById(R.id.fromcamera);
        savedGalleryButton = findViewById(R.id.savedgallery);
        galleryButton = findViewById(R.id.fromGallery);

        cameraButton.startAnimation(topInAnim);
        savedGalleryButton.startAnimation(topInAnim);
        galleryButton.startAnimation(topInAnim);

        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera needs two grants in turn: CAMERA first, then onPermissionGranted asks
                // for WRITE_EXTERNAL_STORAGE.
                pendingAction = 1;
                requestPermission(100, Manifest.permission.CAMERA);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingAction = 2;
                requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        savedGalleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingAction = 3;
                requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {


        // For the camera, a CAMERA grant triggers the storage request, and only the storage grant
        // launches the camera. For example, pendingAction 1 with CAMERA granted calls
        // requestPermission for storage, and the next callback calls launchCamera.
        if (pendingAction == 1) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                launchCamera();
            } else {
                requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // Outside the camera case only the storage grant matters. 2 opens the picker, and any
            // other value, including the initial 0, opens LoadImage.
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (pendingAction == 2) {
                    pickImage();
                } else {
                    openSavedGallery();
                }
            }

        }


    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {

        // A denial requests the same permission again with the same request code.
        requestPermission(requestCode, permission);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
