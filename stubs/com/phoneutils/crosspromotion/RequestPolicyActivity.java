/*
 * Stand-in for the policy screen of the ad and cross-promotion library, which can't be had here.
 * It shows nothing and goes straight on to the app's next activity.
 */
package com.phoneutils.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class RequestPolicyActivity extends Activity {

    public abstract Class getNextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getNextActivity()));
        finish();
    }
}
