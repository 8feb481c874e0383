/*
 * Robolectric tests of the app's start: the first-launch time kept by UserUtis, the splash
 * screen's timed hand-off to MainActivity, and how MainActivity's layout depends on how many days
 * old that first launch is. Each test first calls TestApi.start(). The day-based tests write the
 * stored time before building MainActivity, so the activity reads it on creation. Below four days
 * the tab bar is gone and the pager has one page; from day four on, both show two entries and stay
 * in step.
 */
package com.pelbeto.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeto.zuowen.activity.SplashActivity;
import com.pelbeto.zuowen.utils.UserUtis;
import com.pelbeto.zuowen.view.FragmentTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000; the long literal keeps the products
     * below in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
    }

    @Test
    public void firstLaunchStoresItsTimeAndLaterLaunchesKeepIt() {
        // The test expects the time to be stored already, as a millisecond count in text, so it
        // parses as a long within a minute of now.
        long stored = Long.parseLong(UserUtis.getTime());
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60_000);
        // Backdating the stored time by three days and running the application's onCreate again
        // checks that a later launch keeps an existing time rather than overwriting it.
        String older = String.valueOf(stored - 3 * DAY);
        UserUtis.setTime(older);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(older, UserUtis.getTime());
    }

    @Test
    public void splashOpensMainAfterFourSecondsWithNoAd() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.findViewById(R.id.splash_layout).isShown());
        assertEquals(1, ShadowLog.getLogsForTag("QUAD").size());
        // 3,900 ms on the main looper is just short of four seconds, so nothing is started yet;
        // the next 100 ms reaches 4,000 ms, MainActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHasOnePageBeforeDayFour() {
        // Four days minus one minute ago is still short of day four, so the one-page layout is
        // expected.
        UserUtis.setTime(String.valueOf(System.currentTimeMillis() - 4 * DAY + 60_000));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.tabhost).getVisibility());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_container)).getAdapter().getCount());
        // Both permissions are asked in one request, phone state first.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertEquals("", MainActivity.getDeviceToken(main));
    }

    @Test
    public void fromDayFourTabsAndPagesMoveTogether() {
        // Five days back is past the four-day mark, so the tab bar shows and the pager holds two
        // pages.
        UserUtis.setTime(String.valueOf(System.currentTimeMillis() - 5 * DAY));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FragmentTabHost tabHost = main.findViewById(R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.main_container);
        assertEquals(View.VISIBLE, tabHost.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        texts(tabHost, titles);
        assertEquals(Arrays.asList("作文", "头条"), titles);
        // Selecting a tab moves the pager, and moving the pager selects the tab, so the link works
        // both ways.
        tabHost.setCurrentTab(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabHost.getCurrentTab());
    }

    /**
     * Collects every TextView's text under view, depth first in child order, so tab titles come
     * out in tab order; views that are neither TextView nor ViewGroup add nothing.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
