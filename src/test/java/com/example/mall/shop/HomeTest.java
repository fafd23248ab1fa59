/*
 * Tests the home fragment of MallMain: banners, the notice marquee, hot and recommended goods, the
 * menu grid, and pull-to-refresh, including runs with the server stopped. openHome opens MallMain,
 * drops the activity it starts first, and takes the first fragment's view. tapBanner clicks a
 * carousel's first child and formats the started intent, or returns null when nothing was started.
 */
package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.MallMain;
import com.google.gson.JsonArray;
import com.prirovik.common.utils.acache.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mallserver.MallServer;

public class HomeTest extends ShopCase {

    private MallMain main;
    private View home;

    private View openHome() {
        main = open(MallMain.class, null);
        shadowOf(main).clearNextStartedActivities(); // MallMain's permission request
        home = main.getSupportFragmentManager().getFragments().get(0).getView();
        return home;
    }

    private int recommended() {
        return ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
    }

    private String tapBanner(int id) {
        ((ViewGroup) home.findViewById(id)).getChildAt(0).performClick();
        android.content.Intent i = next(main);
        // Formats the intent as "screen id url", e.g. "GoodsDetails 1 null" for a banner that
        // opens goods 1 with no URL.
        return i == null ? null : screen(i) + " " + i.getStringExtra("id") + " " + i.getStringExtra("url");
    }

    @Test
    public void homeShowsBannersNoticesGoodsAndMenu() {
        login(MOBILE, PASSWORD);
        openHome();
        RecyclerView hot = home.findViewById(R.id.news_goodslist);
        // Four recommended goods and nine hot items. The ninth hot row is the 左滑查看更多 tail, not a
        // goods row.
        await(() -> recommended() == 4 && hot.getAdapter().getItemCount() == 9);
        ViewFlipper notices = home.findViewById(R.id.marquee_view);
        assertEquals(2, notices.getChildCount());
        // Two notices make the flipper run; with one, the next test shows it stays still.
        assertTrue(notices.isFlipping());
        tap(R.id.marquee_view);
        assertEquals("新用户注册即享会员价", next(main).getStringExtra("title"));
        row(hot, 0).performClick();
        assertEquals("7", next(main).getStringExtra("id"));
        assertEquals("左滑查看更多", ((TextView) ((ViewGroup) row(hot, 8)).getChildAt(0)).getText());

        assertEquals("GoodsDetails 1 null", tapBanner(R.id.banner));
        assertEquals("GoodsDetails 6 null", tapBanner(R.id.banner1));
        // After three seconds of looper time, the top carousel's first child opens the Web screen
        // at page one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tapBanner(R.id.banner).matches("Web null http://.*/page/one"));

        GridView menu = home.findViewById(R.id.gridview);
        // Menu item 0 opens Category. Items 1 to 4 open pages one to four, by the URLs the server
        // supplied.
        menu.performItemClick(null, 0, 0);
        assertEquals("Category", screen(next(main)));
        String[] pages = {"one", "two", "three", "four"};
        for (int i = 1; i <= 4; i++) {
            menu.performItemClick(null, i, i);
            assertTrue(next(main).getStringExtra("url").endsWith("/page/" + pages[i - 1]));
        }
        tap(R.id.all);
        assertEquals("1", next(main).getStringExtra("is_recommend"));
        tap(R.id.search);
        assertEquals("Search", screen(next(main)));

        // Unrecommending goods 1 and emptying the up banners, then refreshing, drops the list to 3
        // and writes the new banner JSON to the "banner" cache entry.
        server.state().goods.get("1").recommend = false;
        server.state().seed.getAsJsonObject("banners").add("up", new JsonArray());
        pull(home.findViewById(R.id.refreshLayout), true);
        await(() -> recommended() == 3 && ACache.get(main).getAsString("banner").contains("\"up\":[]"));
        // the carousel keeps its old images, which the new data no longer lists
        assertNull(tapBanner(R.id.banner));
    }

    @Test
    public void oneNoticeStaysStillAndBannersFallBackToTheCache() {
        login(MOBILE, PASSWORD);
        // Removing the second notice leaves one.
        server.state().seed.getAsJsonArray("notices").remove(1);
        openHome();
        await(() -> recommended() == 4);
        ViewFlipper notices = home.findViewById(R.id.marquee_view);
        assertEquals(1, notices.getChildCount());
        assertFalse(notices.isFlipping());

        // With the server stopped, banner data comes only from the cache filled by the earlier
        // openHome.
        server.stop();
        openHome();
        // A one-element array lets the lambda keep the last tap's result for the assertion after
        // the wait.
        String[] hit = new String[1];
        await(() -> (hit[0] = tapBanner(R.id.banner)) != null);
        assertEquals("GoodsDetails 1 null", hit[0]);
        // the page URLs never came: the menu's pages open nothing
        ((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        assertNull(next(main));
    }

    @Test
    public void aFailedPullDoesNotStopLaterPulls() throws Exception {
        login(MOBILE, PASSWORD);
        // The port is kept so that a new server can later start on the same address.
        int port = server.port();
        server.stop();
        openHome();
        View refresh = home.findViewById(R.id.refreshLayout);
        await(() -> ShadowToast.shownToastCount() == 7); // the first load's seven requests failed
        pull(refresh, true);
        await(() -> ShadowToast.shownToastCount() == 11); // and the pull's four
        // A restart on the same port lets the next pull succeed. Its success shows that the failed
        // pull did not leave the layout stuck.
        server = MallServer.start(port);
        pull(refresh, true);
        await(() -> recommended() == 4);
    }
}
