/*
 * Starts ShopServer, finds the launcher activity from the package's launch intent and runs it
 * through Robolectric's setup. It then runs the main looper until the featured title has text.
 * Finally it lays out the window at its own size and prints every visible non-empty TextView in
 * view-tree order.
 */
package com.calratix.lotteryinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The program's start under its host, Robolectric: starts the stand-in shop backend, launches the manifest's
 * launcher activity, lets the home screen load its goods and prints the texts on the screen.
 * Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class Launch {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by name, so whatever activity the manifest declares as launcher
        // is the one started.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // the goods arrive off the main thread: let the main looper run until the featured goods show
        TextView featured = screen.findViewById(R.id.tv_first_title);
        // Waits at most 200 rounds of 25 ms, about 5 seconds; if the text never arrives, it goes
        // on and prints what is shown.
        for (int i = 0; i < 200 && featured.getText().length() == 0; i++) {
            Thread.sleep(25);
            // idle runs the tasks posted to the main looper since the last round, including UI
            // updates sent from worker threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out again after the data arrived gives the visibility checks
        // current positions.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("== " + launcher.getSimpleName() + " ==");
        print(screen);
    }

    private static void print(View view) {
        // Hidden views and views with no area on screen are skipped together with their whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
