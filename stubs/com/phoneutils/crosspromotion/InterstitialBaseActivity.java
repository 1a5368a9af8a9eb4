/*
 * Stand-in for the interstitial-ad base activity of the ad and cross-promotion library, which can't
 * be had here. It shows no ad and calls no network.
 */
package com.phoneutils.crosspromotion;

import android.app.Activity;

public class InterstitialBaseActivity extends Activity {

    protected boolean isInterstitialAdNeedOnThisActivity() {
        return true;
    }

    public void showInterstitial(String placement, int frequency) {
    }
}
