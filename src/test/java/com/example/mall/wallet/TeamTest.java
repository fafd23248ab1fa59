/*
 * Covers the team and franchise screens opened from MyFragment: the member list with its layer
 * filter and month search, and the franchise form with its region picker, level choice, field
 * checks and saved result. pickRegion walks the Province, City and Area pickers and then routes
 * their results back up the chain.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.Area;
import com.example.mall.activity.City;
import com.example.mall.activity.JiaMeng;
import com.example.mall.activity.JiaMengShow;
import com.example.mall.activity.MyTuanDui;
import com.example.mall.activity.Province;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeamTest extends WalletTestCase {

    @Test
    public void myTeamCountsMembersLayerAndMonth() {
        MyTuanDui t = fromMy(R.id.mytuandui, MyTuanDui.class);
        await(() -> count(t, R.id.listview) == 3);
        assertEquals("2人", text(t, R.id.allren));
        assertEquals("1人", text(t, R.id.ortherren));
        assertEquals("团队：1人", text(row(t, R.id.listview, 0), R.id.renshu));
        click(t, R.id.leixing);
        popup().getContentView().findViewById(R.id.jiantui).performClick();
        assertEquals("间推", text(t, R.id.leixing));
        click(t, R.id.sousuo);
        await(() -> count(t, R.id.listview) == 1);
        assertEquals("赵六", text(row(t, R.id.listview, 0), R.id.name));
        click(t, R.id.leixing);
        popup().getContentView().findViewById(R.id.all).performClick();
        month(t, 2024, 4);
        click(t, R.id.sousuo);
        // The list holds 1 row both before and after this search, so the name is checked too, to
        // wait for the new result rather than the old 赵六 row.
        await(() -> count(t, R.id.listview) == 1 && "王五".equals(text(row(t, R.id.listview, 0), R.id.name)));
    }

    /** Province → City → Area, each first row, as the picker chain returns it to from. */
    static void pickRegion(Activity from) {
        // chain[i + 1] is the picker that chain[i] opened. started[i] keeps the intent chain[i]
        // used, because next() takes it off the queue and back() needs it.
        Activity[] chain = new Activity[4];
        Intent[] started = new Intent[3];
        Class<?>[] screens = {Province.class, City.class, Area.class};
        chain[0] = from;
        for (int i = 0; i < 3; i++) {
            started[i] = shadowOf(chain[i]).peekNextStartedActivity();
            // The separate local a is effectively final, so the lambda can capture it, which
            // chain[i + 1] with a changing i could not be.
            Activity a = chain[i + 1] = next(chain[i], screens[i].asSubclass(Activity.class));
            await(() -> count(a, R.id.listview) > 0);
            tap(a, 0);
        }
        // Results go innermost first: Area to City, City to Province, then Province to from. Each
        // screen thus holds its child's choice before its own result is handed on.
        for (int i = 2; i >= 0; i--) {
            back(chain[i], started[i], chain[i + 1]);
        }
    }

    @Test
    public void applyForAHigherRank() {
        JiaMengShow show = fromMy(R.id.jiameng, JiaMengShow.class);
        click(show, R.id.add);
        JiaMeng j = next(show, JiaMeng.class);
        await(() -> "金卡会员".equals(text(j, R.id.jibie)));
        assertEquals("5000", text(j, R.id.touzie));
        click(j, R.id.dizhi);
        pickRegion(j);
        assertEquals("广东省-广州市-天河区", text(j, R.id.dizhi));
        click(j, R.id.jibie);
        pick(1);
        // Choosing item 1 raises the investment from 5000 for 金卡会员 to 20000.
        assertEquals("20000", text(j, R.id.touzie));
        type(j, R.id.xiangqing, "天河路1号");
        type(j, R.id.daxiao, "80平米");
        type(j, R.id.lianxiren, "张三");
        type(j, R.id.phone, "13800000001");
        expectToast(j.findViewById(R.id.add), "操作完成");
        assertEquals("4", me().applyRank);
        assertEquals("广东省-广州市-天河区", me().shop.get("place"));

        // A new form built without an intent shows the saved place and shop size, so the
        // application was stored and is loaded back.
        JiaMeng again = Robolectric.buildActivity(JiaMeng.class).setup().get();
        await(() -> "广东省-广州市-天河区".equals(text(again, R.id.dizhi)));
        assertEquals("80平米", text(again, R.id.daxiao));
    }

    @Test
    public void membershipChecksInOrder() {
        login(MOBILE, PASSWORD);
        JiaMeng j;
        // While the test holds the lock on the server's state, the screen's level list has not
        // loaded, so tapping jibie gives 暂无选项. It loads once the lock is released.
        synchronized (server.state()) {
            j = Robolectric.buildActivity(JiaMeng.class).setup().get();
            expectToast(j.findViewById(R.id.jibie), "暂无选项");
        }
        await(() -> !text(j, R.id.jibie).isEmpty());
        View add = j.findViewById(R.id.add);
        expectToast(add, "请选择地址");
        click(j, R.id.dizhi);
        pickRegion(j);
        expectToast(add, "请输入详细地址");
        type(j, R.id.xiangqing, "天河路1号");
        expectToast(add, "请输入店面大小");
        type(j, R.id.daxiao, "80平米");
        // With touzie emptied the form asks for a level, and with 5000 back it moves on to the
        // contact.
        type(j, R.id.touzie, "");
        expectToast(add, "请选择加盟级别");
        type(j, R.id.touzie, "5000");
        expectToast(add, "请输入联系人");
        type(j, R.id.lianxiren, "张三");
        expectToast(add, "请输入联系电话");
        // Every refusal leaves the applied rank empty.
        assertEquals("", me().applyRank);
    }
}
