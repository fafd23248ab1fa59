/*
 * Drives the Category screen against the test server. On open, the first category title is marked
 * and its goods are listed. Tapping a title loads that category's goods twenty at a time, with
 * pull-up paging. An empty category shows the empty view. A category left before its reply arrives
 * must not overwrite the goods of the one tapped after it.
 */
package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.Category;
import com.google.gson.JsonParser;

import org.junit.Test;

public class CategoryTest extends ShopCase {

    /** Row r of a list, after tapping the view id in it (0: none). */
    private static View row(ListView list, int r, int id) {
        // Builds the row fresh from the adapter with no convertView, so it reflects the adapter's
        // current state.
        View v = list.getAdapter().getView(r, null, list);
        if (id != 0) {
            v.findViewById(id).performClick();
        }
        return v;
    }

    @Test
    public void firstCategorySelectedAndTapLoadsItsGoodsPaged() throws Exception {
        // Category 4 ends with 23 goods, 2 seeded plus these 21: the first page holds 20, one
        // pull-up adds 3, and a further pull-up finds none.
        addGoods(21, "4");
        server.state().seed.getAsJsonArray("categories").add(JsonParser.parseString("{id:'5',name:'空'}"));
        Category c = open(Category.class, null);
        ListView titles = c.findViewById(R.id.listview), goods = c.findViewById(R.id.listview1);
        // Five titles are shown: the four seeded plus category 5. The first category's two goods
        // load without a tap.
        await(() -> titles.getCount() == 5 && goods.getCount() == 2);
        assertEquals(View.VISIBLE, row(titles, 0, 0).findViewById(R.id.xian).getVisibility());
        assertEquals("赣南脐橙", ((TextView) row(goods, 0, R.id.itemLinearLayout).findViewById(R.id.productName)).getText());
        // Tapping the first goods row starts details for goods 1.
        assertEquals("1", next(c).getStringExtra("id"));

        titles.performItemClick(null, 3, 3);
        // Selecting another title hides the marker on the first row.
        assertEquals(View.GONE, row(titles, 0, 0).findViewById(R.id.xian).getVisibility());
        await(() -> goods.getCount() == 20);
        pull(c.findViewById(R.id.refreshLayout), false);
        await(() -> goods.getCount() == 23);
        pull(c.findViewById(R.id.refreshLayout), false);
        await(() -> "暂无更多".equals(toast()));
        titles.performItemClick(null, 4, 4);
        // Category 5 has no goods, so the empty view shows.
        await(() -> c.findViewById(R.id.not).getVisibility() == View.VISIBLE);

        // the second category is left before its goods arrive: the third's goods alone show
        titles.performItemClick(null, 1, 1);
        // Runs the queued main-thread work. It then sleeps in 20 ms steps, at most 500 times,
        // while the looper stays idle, so it stops once category 2's reply has posted work back.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // its goods are on their way back
        }
        // Category 3 is tapped while category 2's reply is still queued.
        titles.performItemClick(null, 2, 2);
        await(() -> goods.getCount() == 2
                && "竹纤维毛巾".equals(((TextView) row(goods, 0, 0).findViewById(R.id.productName)).getText().toString()));
    }
}
