/*
 * Checks the search screen. An empty term only toasts. A term closes the screen and starts
 * GoodsList with it. The term is kept in a history list that a newly opened screen reads back:
 * tapping a row searches again, and its delete button empties both the list and the cache. The
 * history ListView has a header, so row and rows use the wrapped adapter to reach history rows
 * only.
 */
package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsList;
import com.example.mall.activity.Search;
import com.prirovik.common.utils.acache.ACache;

import org.junit.Test;

public class SearchTest extends ShopCase {

    /** Row r of the history: its name, after tapping the view id in it (0: none). */
    private static String row(Search s, int r, int id) {
        ListView list = s.findViewById(R.id.listview);
        // Skipping the header wrapper makes r count history rows from 0.
        View v = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(r, null, list);
        if (id != 0) {
            v.findViewById(id).performClick();
        }
        return ((android.widget.TextView) v.findViewById(R.id.name)).getText().toString();
    }

    private static int rows(Search s) {
        return ((HeaderViewListAdapter) ((ListView) s.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void termSearchesByNameAndIsKeptInHistory() {
        Search s = open(Search.class, null);
        s.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", toast());
        ((EditText) s.findViewById(R.id.searchEditText)).setText("苹果");
        s.findViewById(R.id.search).performClick();
        // A non-empty term finishes the search screen.
        assertTrue(s.isFinishing());
        Intent found = next(s);
        assertEquals("苹果", found.getStringExtra("search"));
        GoodsList list = open(GoodsList.class, found);
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        // Only 红富士苹果 matches 苹果.
        await(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("红富士苹果", name(goods, 0));

        // a new screen (as after a restart) reads the history back
        s = open(Search.class, null);
        assertEquals(1, rows(s));
        assertEquals("苹果", row(s, 0, R.id.itemLinearLayout));
        assertEquals("苹果", next(s).getStringExtra("search"));
        s = open(Search.class, null);
        // The delete button in row 0 removes the only term.
        row(s, 0, R.id.delete);
        assertEquals(0, rows(s));
        // After the last term is deleted, the cache holds "[]" rather than no entry.
        assertEquals("[]", ACache.get(s).getAsString("search"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.not).getVisibility());
    }
}
