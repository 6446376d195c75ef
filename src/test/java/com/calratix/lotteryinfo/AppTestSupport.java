/*
 * Gives the Robolectric UI tests a shared base, and every test calls ShopServer.start() before it
 * runs. Activities are opened through start, which records each controller so the After hook can
 * tear every one down. The main looper is stepped by hand because the app's answers come back on
 * other threads and only reach the screen once the looper runs. The helpers build on each other:
 * launch opens the launcher activity and waits for the featured goods, next follows the intent an
 * activity fired last, and login chains launch, next and the login form into a new MainActivity.
 */
package com.calratix.lotteryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.lotteryinfo.activity.LoginActivity;
import com.calratix.lotteryinfo.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the app from its launcher against a fresh stand-in backend, and drives it as a person would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public abstract class AppTestSupport {
    /**
     * Every controller that start built, in the order they were built; the After hook walks this
     * list, so an activity not opened through start is not torn down there.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Runs before every test method, so the backend is up before any activity starts; tests that
     * edit ShopServer.state() do so after this and before they launch.
     */
    @Before
    public void startBackend() throws Exception {
        ShopServer.start();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            // Only activities not yet destroyed are taken down, in the lifecycle order pause,
            // stop, destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task already due on the paused main looper; a click's effects and posted UI
     * updates appear only after this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by the given time and runs what falls due in it, for work the app
     * posts with a delay.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds: answers arrive off the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 400 times with 25 ms sleeps, about ten seconds in all, and idles after
        // each sleep so callbacks posted from worker threads get run; it stops early once the
        // condition holds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // One last idle lets work posted just as the condition turned true finish; the assert then
        // fails the test if the time ran out.
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the newest toast counts: if another toast follows the expected one, the wait times
        // out.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out and ready to click.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The launcher activity of the manifest, started as the launcher starts it, with the home goods loaded. */
    MainActivity launch() throws InterruptedException {
        // The intent carries the launcher action and category from the manifest, as the home
        // screen would send it.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = (MainActivity) start(MainActivity.class, intent);
        // the header with the featured goods joins the list only once the goods have arrived
        waitFor(() -> {
            // Looked up again on each poll because the header may not be in the list until the
            // goods arrive.
            TextView featured = main.findViewById(R.id.tv_first_title);
            return featured != null && featured.getText().length() > 0;
        });
        return main;
    }

    /** Starts the activity that the given one asked for last, and checks its class. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity also removes the intent from the activity's queue, so each
        // started intent is followed once; if nothing was started it is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the intent's explicit target class is checked here, not its extras.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on unchanged so the new activity sees the caller's extras, such as
        // goods or goodsList.
        return start(expected, intent);
    }

    /** Logs in through 我的 → 登录 and returns the MainActivity that the login starts afresh (the answer starts it off the main thread). */
    MainActivity login() throws InterruptedException {
        MainActivity main = launch();
        click(main.findViewById(R.id.tv_login));
        LoginActivity login = next(main, LoginActivity.class);
        enter(login, R.id.et_phone, "13800138000");
        enter(login, R.id.et_psw, "123456");
        click(login.findViewById(R.id.tv_login));
        // peek rather than get leaves the intent queued for next to take and check.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) next(login, MainActivity.class);
    }

    static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a dead
        // control fails here; the idle then runs what the listener posted.
        assertTrue(view.performClick());
        idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Looks only at fragments this activity's support manager holds directly, and returns the
        // first instance of the class, subclasses included.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The shown view whose text is the given one. */
    static TextView withText(View root, String text) {
        // isShown needs the view and all its ancestors visible, so text on a hidden page or in a
        // gone layout never matches; the search is depth-first and returns the first hit in child
        // order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers that expect absence compare this null, and those that click the result fail on
        // it.
        return null;
    }

    static String text(View root, int id) {
        // Throws if no view has the id or if that view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
