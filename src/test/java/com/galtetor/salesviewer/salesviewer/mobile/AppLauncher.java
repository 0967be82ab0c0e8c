/*
 * Boots the app under Robolectric with Wi-Fi reported as enabled and finds the launcher activity
 * the manifest declares. It brings that activity through setup, then prints one line per visible
 * text view of its window, depth first.
 */
package com.galtetor.salesviewer.salesviewer.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device would: Wi-Fi on, the manifest's launcher
 * activity in front; then prints what the screen shows. Not part of the default test run:
 * mvn -B test -Dtest=AppLauncher (README, "Run").
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the screen sees Wi-Fi enabled from its first
        // lifecycle step.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The launch intent is passed in so the activity gets it from getIntent(); setup() takes
        // it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        System.out.println("== " + activity.getTitle() + " (" + launcher.activityInfo.name + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden panels
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id print a blank first column.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            // The id is padded to 24 characters and the class name to 14, then the text in quotes.
            // The hint is added only when there is one, and " (disabled)" only for a disabled
            // view.
            System.out.printf("%-24s %-14s \"%s\"%s%s%n", id, view.getClass().getSimpleName(), text.getText(),
                    text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"", view.isEnabled() ? "" : " (disabled)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
