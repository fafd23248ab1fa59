/*
 * Follows the app from the AppStart splash. On first launch it goes to Welcom and then login, when
 * logged out straight to login, and when logged in to MallMain. MallMain's pager holds the home,
 * cart and my fragments, switched by the tab group.
 */
package com.prirovik.bestmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.mall.MallTestCase;
import com.example.mall.R;
import com.example.mall.activity.MallLogin;
import com.example.mall.activity.MallMain;
import com.example.mall.fragment.CartFragment;
import com.example.mall.fragment.HomeFragment;
import com.example.mall.fragment.MyFragment;
import com.prirovik.bestmall.activity.AppStart;
import com.prirovik.bestmall.activity.Welcom;
import com.prirovik.common.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class AppStartTest extends MallTestCase {

    /**
     * Lets the splash's 2-second wait pass, checks that it closed, and returns the intent it
     * started.
     */
    private Intent splash() {
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsWelcomThenLogin() {
        Intent next = splash();
        // isone has not been set false here, which the splash takes as a first launch.
        assertEquals(Welcom.class.getName(), next.getComponent().getClassName());
        Activity welcom = Robolectric.buildActivity(Welcom.class, next).setup().get();
        welcom.findViewById(R.id.btn).performClick();
        assertEquals(MallLogin.class.getName(), shadowOf(welcom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserGoesToLogin() {
        // With isone false the welcome counts as seen, so without a login the splash goes to
        // MallLogin.
        SpUtil.getInstance().setBooleanValue("isone", false);
        assertEquals(MallLogin.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMainWithThreeTabs() {
        SpUtil.getInstance().setBooleanValue("isone", false);
        login(MOBILE, PASSWORD);
        Intent next = splash();
        assertEquals(MallMain.class.getName(), next.getComponent().getClassName());

        // Built with the splash's intent, as the system would start it.
        MallMain main = Robolectric.buildActivity(MallMain.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The fragment manager's order matches the pager: home, cart, my.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertTrue(pages.get(1) instanceof CartFragment);
        assertTrue(pages.get(2) instanceof MyFragment);
        ViewGroup tabs = main.findViewById(R.id.tab_groups);
        // Tapping the second tab moves the pager to page 1, and the tab bar stays shown.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }
}
