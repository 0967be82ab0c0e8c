/*
 * Checks that the activity the manifest names as launcher for this application id opens with the
 * login button.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsTheLoginButton() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // The launcher is resolved from the manifest rather than named, so changing the launcher
        // activity still meets the login-button check.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        // Built without an intent; setup() runs it to resumed, so its layout is in place.
        Activity activity = Robolectric.buildActivity(launcher).setup().get();

        assertNotNull(activity.findViewById(R.id.button_login));
    }
}
