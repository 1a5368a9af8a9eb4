/*
 * Follows the launch path: the package's launcher intent must name PolicyActivity, which starts
 * MainActivity as soon as it is set up, and the home screen it reaches must hold the camera,
 * gallery and saved-images buttons.
 */
package com.obralix.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.theory.ugadi.photo.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensPolicyScreenThenHomeScreenWithItsThreeButtons() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.theory.ugadi.photo.frames");
        assertEquals(PolicyActivity.class.getName(), launch.getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, launch).setup().get();
        // PolicyActivity starts the next screen from onCreate, so setup() alone leaves that intent
        // queued on the shadow.
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.fromcamera));
        assertNotNull(main.findViewById(R.id.fromGallery));
        assertNotNull(main.findViewById(R.id.savedgallery));
        // Only a log line; it asserts nothing.
        System.out.println("Started " + policy.getLocalClassName() + ", landed on " + main.getLocalClassName());
    }
}
