/*
 * Every subclass inherits the @Before that restarts the stub server. It also inherits static
 * helpers to open screens, wait, check and follow started activities, and fill in or click views.
 * Started intents are taken from the activity's queue one at a time, so checks must follow clicks
 * in the same order. All waiting goes through await, which drives the main looper.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacement in stubs/ runs (fresh from its data file for each test)
 * and the app's screens are driven with Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start().reset();
    }

    static SharedPreferences prefs() {
        // This is the "user" preferences file; tests put "loggedin" here to count as logged in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs the main looper until the condition holds, as network replies arrive on other threads; the
     * looper's clock moves on with the real one, for the delayed messages of other loopers.
     */
    static void await(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once;
        // after fifteen seconds of real time the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round moves the main looper's clock on by 10 ms and runs what fell due, then
            // sleeps 10 ms so that other threads can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the given one started, checked against the expected screen. */
    static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the screen an activity starts once a network reply has come in. */
    static Intent awaitStarted(Activity from) {
        // A one-element array lets the lambda store the intent it consumed; an ordinary local
        // could not be assigned, since lambdas capture only effectively final variables.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static void clickRow(ListView list, int position) {
        // The adapter builds the row view fresh, with no convertView, and the position also serves
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
