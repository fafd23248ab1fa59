package com.example.mall.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.MallTestCase;
import com.example.mall.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mallserver.Store;

/** Helpers of the shopping tests. */
abstract class ShopCase extends MallTestCase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last (null if none), taken off its list. */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The simple class name of the screen an intent starts. */
    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger pull on a SmartRefreshLayout: down (refresh) or up (load more). */
    static void pull(View refresh, boolean down) {
        View content = ((ViewGroup) refresh).getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).scrollToPosition(((RecyclerView) content).getAdapter().getItemCount() - 1);
        } else if (content instanceof ListView) {
            ((ListView) content).setSelection(((ListView) content).getCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float from = 400, to = down ? 900 : -100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 5; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** The goods name a RecyclerView row shows at position. */
    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.productName)).getText().toString();
    }

    /** A RecyclerView row bound at position. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** n more recommended goods of category cate, no SKU, named 测试1..n. */
    void addGoods(int n, String cate) {
        for (int i = 1; i <= n; i++) {
            Store.Goods g = new Store.Goods();
            g.id = cate + "0" + i;
            g.cateId = cate;
            g.name = "测试" + i;
            g.img = g.describe = g.desc = "";
            g.recommend = true;
            server.state().goods.put(g.id, g);
        }
    }
}
