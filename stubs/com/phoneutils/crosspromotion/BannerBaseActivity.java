/*
 * Stand-in for the banner base activity of the ad and cross-promotion library, which can't be had
 * here. Banner, cross-promotion ads and the catalog loader show nothing and call no network; the
 * permission helper does the real work.
 */
package com.phoneutils.crosspromotion;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public abstract class BannerBaseActivity extends InterstitialBaseActivity {

    public void initBanner() {
    }

    public void setShowCrossAds(boolean showCrossAds) {
    }

    public void startLoader(String catalogUrl, String placement) {
    }

    /**
     * Calls onPermissionGranted at once when the permission is held, else asks Android for it.
     */
    public void requestPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode, permissions[i]);
            } else {
                onPermissionDenied(requestCode, permissions[i]);
            }
        }
    }

    public abstract void onPermissionGranted(int requestCode, String permission);

    public abstract void onPermissionDenied(int requestCode, String permission);
}
