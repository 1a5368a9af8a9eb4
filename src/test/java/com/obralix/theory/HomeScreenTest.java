/*
 * Checks that the three home-screen buttons of MainActivity ask for permissions and start the
 * right screens, with Robolectric recording the started intents instead of running them. Camera
 * and gallery results are fed back through receiveResult on the activity's shadow, and the test
 * expects GalleryActivity to receive a plain file path as "imgpath". Most tests grant permissions
 * before clicking so the permission helper goes straight on; the last grants nothing and follows
 * the ask, deny, ask-again and grant sequence.
 */
package com.obralix.theory;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.theory.ugadi.photo.frames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity main;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // A fresh activity for each test; every assertion reads what it started from this shadow.
        main = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(main);
    }

    private void grant(String... permissions) {
        // Granting on the application makes checkSelfPermission succeed, so requestPermission
        // calls onPermissionGranted at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void cameraPhotoOpensFrameListWithTheCameraFile() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Pointing the public pictures folder at this test's storage root makes the camera file
        // land in the app's Pictures subfolder under it, and dropping FileProvider roots cached by
        // an earlier test makes the content URI resolve against this folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        FileProviderRoots.forget();
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);

        main.findViewById(R.id.fromcamera).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content://com.theory.ugadi.photo.frames.file.provider/camera/image.tmp",
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

        // Clearing first means the null check sees only what a cancelled result starts, which must
        // be nothing.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent frames = shadow.getNextStartedActivity();
        assertOpened(GalleryActivity.class, frames);
        assertEquals(new File(storage, "Pictures/Ugadi Photo Frames/image.tmp").getPath(),
                frames.getStringExtra("imgpath"));
    }

    @Test
    public void pickedPhotoOpensFrameListWithItsDataPath() {
        // The provider under the "media" authority answers the activity's query: "gone" gives no
        // cursor, "cloud" a cursor without the requested columns, and any other id a row with a
        // path built from it, so id 7 gives /sdcard/DCIM/7.jpg; the row holds one value, which
        // fits a query for one column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                if (uri.getLastPathSegment().equals("gone")) return null;
                MatrixCursor cursor = new MatrixCursor(
                        uri.getLastPathSegment().equals("cloud") ? new String[]{"_display_name"} : columns);
                cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Only storage is granted, since picking from the gallery is expected to need no camera
        // permission.
        grant(WRITE_EXTERNAL_STORAGE);

        main.findViewById(R.id.fromGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent frames = shadow.getNextStartedActivity();
        assertOpened(GalleryActivity.class, frames);
        assertEquals("/sdcard/DCIM/7.jpg", frames.getStringExtra("imgpath"));

        // With no cursor, or no file path column, nothing opens.
        shadow.clearNextStartedActivities();
        for (String id : new String[]{"cloud", "gone"}) {
            shadow.receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + id)));
            assertNull(shadow.getNextStartedActivity());
        }
    }

    @Test
    public void savedButtonOpensSavedImages() {
        grant(WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.savedgallery).performClick();
        assertOpened(LoadImage.class, shadow.getNextStartedActivity());
    }

    @Test
    public void refusedPermissionIsAskedAgainAndNothingOpensUntilGranted() {
        // Nothing is granted in this test, so the click asks for CAMERA; reporting it denied must
        // make the activity ask again with a new request.
        main.findViewById(R.id.fromcamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(CAMERA, asked.requestedPermissions[0]);

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest askedAgain = shadow.getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        assertEquals(CAMERA, askedAgain.requestedPermissions[0]);
        assertOnlyPermissionsAsked();

        // Granting before the result is reported keeps later permission checks in line with it;
        // the camera flow then asks for storage next and still opens nothing.
        grant(CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertOnlyPermissionsAsked();
    }

    private void assertOnlyPermissionsAsked() {
        // Permission requests show up as started activities with ACTION_REQUEST_PERMISSIONS, so
        // every started intent must be one of those, proving no camera or gallery screen opened.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
