package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.MallMain;

import org.junit.Test;

import java.time.Duration;

public class HomeTest extends ShopCase {

    private MallMain main;
    private View home;

    private View openHome() {
        main = open(MallMain.class, null);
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
        ((android.view.ViewGroup) home.findViewById(id)).getChildAt(0).performClick();
        android.content.Intent i = next(main);
        return i == null ? null : screen(i) + " " + i.getStringExtra("id") + " " + i.getStringExtra("url");
    }

    @Test
    public void homeShowsBannersNoticesGoodsAndMenu() {
        login(MOBILE, PASSWORD);
        openHome();
        RecyclerView hot = home.findViewById(R.id.news_goodslist);
        await(() -> recommended() == 4 && hot.getAdapter().getItemCount() == 9);
        ViewFlipper notices = home.findViewById(R.id.marquee_view);
        assertEquals(2, notices.getChildCount());
        assertTrue(notices.isFlipping());

        assertEquals("GoodsDetails 1 null", tapBanner(R.id.banner));
        assertEquals("GoodsDetails 6 null", tapBanner(R.id.banner1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tapBanner(R.id.banner).matches("Web null http://.*/page/one"));

        GridView menu = home.findViewById(R.id.gridview);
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

        server.state().goods.get("1").recommend = false;
        pull(home.findViewById(R.id.refreshLayout), true);
        await(() -> recommended() == 3);
    }
}
