/*
 * Looks up the launcher activity through the package manager instead of naming a class, so it
 * follows the manifest. The screen's view tree is then walked depth-first and printed.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the server replacement comes up, the manifest's launcher activity is
 * launched under Robolectric, and the texts its screen shows are printed. Not one of the tests; run it
 * with "mvn -q test -Dtest=AppStart".
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the class; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
        // await returns only once its condition holds, so a deadline one second ahead turns it
        // into a pause during which the main looper keeps handling replies and posted work.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        System.out.println("Started " + launcher.getName() + ", showing:");
        print(home.getWindow().getDecorView());
    }

    static void print(View view) {
        // An invisible view is skipped together with its whole subtree, and only TextViews that
        // have text (buttons included) are printed, indented by two spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
