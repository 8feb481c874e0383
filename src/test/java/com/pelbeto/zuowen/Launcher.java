package com.pelbeto.zuowen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbeto.zuowen.utils.UserUtis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host, not a test (surefire leaves it out; start.sh runs it by name). It
 * does the device's part only: starts the manifest's launcher activity, lets time pass, follows
 * each activity started and each that finishes, taps the views named in launch.taps (split at |;
 * "back" presses back) with a touch at their centre, and prints the screen's visible texts after
 * each step. launch.days makes the first launch that many days old; launch.port is the stand-in
 * API server's port, reached as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Bitmap frame;

    @Test
    public void launch() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("launch.port"));
        int days = Integer.getInteger("launch.days", 0);
        if (days > 0) {
            UserUtis.setTime(String.valueOf(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000));
        }
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        print("start");
        String taps = System.getProperty("launch.taps", "");
        for (String label : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            if (label.equals("back")) {
                top().get().onBackPressed();
                settle();
            } else {
                View view = find(top().get().getWindow().getDecorView(), label);
                if (view == null) {
                    System.out.println("== no visible view shows \"" + label + "\"; stopped");
                    break;
                }
                touch(view);
            }
            print(label);
        }
        screenshot();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) {
            top().stop();
        }
        stack.add(controller);
        settle();
    }

    /**
     * Lets two seconds pass on the device's clock and on the wall clock (answers arrive on
     * OkHttp's threads), following activities as they are started or finish.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            draw();
            Intent next = shadowOf(top().get()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // Not one of the app's screens, like the system's permission dialog: left unanswered.
                System.out.println("== the system is asked: " + next.getAction());
            } else if (next != null) {
                open(next);
                return;
            }
            for (int j = stack.size() - 1; j >= 0; j--) {
                ActivityController<? extends Activity> controller = stack.get(j);
                if (controller.get().isFinishing()) {
                    boolean wasTop = j == stack.size() - 1;
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    stack.remove(j);
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().resume();
                    }
                }
            }
        }
    }

    /**
     * Draws a frame of the screen, as a device does: views that scroll or animate move on in draw.
     */
    private void draw() {
        View root = top().get().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    private void touch(View view) throws Exception {
        // Robolectric's TabHost shadow stacks the tab indicators in the TabHost itself, with no
        // click handling: a tap on one selects its tab here, as the TabWidget does on a device.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof TabHost) {
                TabHost host = (TabHost) v.getParent();
                int index = 0;
                for (int i = 0; host.getChildAt(i) != v; i++) {
                    if (host.getChildAt(i).findViewById(android.R.id.tabs) == null) {
                        index++;
                    }
                }
                host.setCurrentTab(index);
                settle();
                return;
            }
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    private static View find(View view, String label) {
        if (!visible(view)) {
            return null;
        }
        if (label.equals(label(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!visible(view)) {
            return;
        }
        String label = label(view);
        if (label != null) {
            texts.add(view instanceof TextView ? label.trim().replace('\n', ' ') : "[" + label + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void print(String step) {
        List<String> texts = new ArrayList<>();
        collect(top().get().getWindow().getDecorView(), texts);
        System.out.println("== " + step + ": " + top().get().getClass().getSimpleName());
        System.out.println(String.join(" | ", texts));
    }

    /**
     * With Robolectric's native graphics (robolectric.graphicsMode=NATIVE), writes the last screen
     * to target/screen.png.
     */
    private void screenshot() throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        draw();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== last screen written to target/screen.png");
    }
}
