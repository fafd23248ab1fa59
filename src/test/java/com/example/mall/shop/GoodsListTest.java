/*
 * Checks the goods list screen. Its four sort tabs reorder the recommended goods and enlarge the
 * selected tab's text. A term search shows either the empty view or a paged list. The hot-rank
 * entry opens already sorted by sales. Server sales and prices are altered first, so the sales and
 * price tabs each put a different goods first.
 */
package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsList;

import org.junit.Test;

import java.math.BigDecimal;

public class GoodsListTest extends ShopCase {

    private GoodsList list;
    private RecyclerView goods;

    @Test
    public void tabsSearchAndPages() {
        // Goods 4 gets 1000 sales, and SKUs 101 and 102 get price 99. This changes which row the
        // sales and price tabs put first.
        server.state().goods.get("4").sale = 1000;
        server.state().skus.get("101").price = server.state().skus.get("102").price = new BigDecimal("99");
        list = open(GoodsList.class, new Intent().putExtra("is_recommend", "1"));
        goods = list.findViewById(R.id.recyclerView);
        await(() -> goods.getAdapter().getItemCount() == 4);
        assertEquals("赣南脐橙", name(goods, 0));
        list.findViewById(R.id.xiaoliang).performClick();
        await(() -> name(goods, 0).equals("手工牛肉干"));
        list.findViewById(R.id.jiage).performClick();
        await(() -> name(goods, 0).equals("红富士苹果"));
        TextView jiage = list.findViewById(R.id.jiage), zonghe = list.findViewById(R.id.zonghe);
        // The selected tab's text is drawn larger than the unselected 综合 tab.
        assertTrue(jiage.getTextSize() > zonghe.getTextSize());
        list.findViewById(R.id.shangxin).performClick();
        await(() -> name(goods, 0).equals("保温杯"));
        list.findViewById(R.id.zonghe).performClick();
        await(() -> name(goods, 0).equals("赣南脐橙"));

        EditText box = list.findViewById(R.id.search);
        View sousuo = list.findViewById(R.id.sousuo);
        box.setText("无此商品");
        // Typing a term makes the search button visible.
        assertEquals(View.VISIBLE, sousuo.getVisibility());
        sousuo.performClick();
        await(() -> list.findViewById(R.id.not).getVisibility() == View.VISIBLE);

        // Adds 21 goods named 测试1..21 in category 9. The 测试 search fills a page of 20, one pull-up
        // adds the 21st, and the next finds no more.
        addGoods(21, "9");
        box.setText("测试");
        sousuo.performClick();
        await(() -> goods.getAdapter().getItemCount() == 20);
        View refresh = list.findViewById(R.id.refreshLayout);
        pull(refresh, false);
        await(() -> goods.getAdapter().getItemCount() == 21);
        pull(refresh, false);
        await(() -> "暂无更多".equals(toast()));
    }

    @Test
    public void hotRankEntryListsBySalesWithTheSalesTabSelected() {
        list = open(GoodsList.class, new Intent().putExtra("is_hot", "1"));
        goods = list.findViewById(R.id.recyclerView);
        // Eight goods come back with 快充数据线 first, and the sales tab is the enlarged one.
        await(() -> goods.getAdapter().getItemCount() == 8);
        assertEquals("快充数据线", name(goods, 0));
        TextView xiaoliang = list.findViewById(R.id.xiaoliang), zonghe = list.findViewById(R.id.zonghe);
        assertTrue(xiaoliang.getTextSize() > zonghe.getTextSize());
    }
}
