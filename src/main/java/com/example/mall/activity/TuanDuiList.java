/*
 * Shows a paged list of records from /api/finance/teamScoreList, with a total amount and an
 * optional year-month filter. Pull-to-refresh sets page back to 1 and load-more keeps it. Both
 * then call getData, whose callback clears or extends listBeans, the list the adapter also reads,
 * and then advances page. The month filter timestr is set by a month-and-year DatePickerDialog
 * built in show. The search button reloads only after a month has been chosen.
 */
package com.example.mall.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.TuanDuiListAdapter;
import com.example.mall.bean.TuanDuiBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanDuiList extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    TextView time;
    TextView allmoney;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private TuanDuiListAdapter adapter;
    /**
     * Next page to request, starting at 1. onRefresh resets it, and each successful load moves it
     * on, except a load-more that returns no rows.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter. It is cleared and extended in place and never replaced,
     * so notifyDataSetChanged sees every change.
     */
    private List<TuanDuiBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Chosen month as year-month text, or null or empty for no filter. onDateSetListener sets it
     * and the dialog's reset button clears it.
     */
    private String timestr;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_tuanduilist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        listview = findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        // The "not" view is shown instead of the list whenever the adapter has no rows.
        listview.setEmptyView(not);
        time = findViewById(R.id.time);
        time.setOnClickListener(this);
        allmoney = findViewById(R.id.allmoney);
        findViewById(R.id.sousuo).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        // Seeds the picker with today's date, so the dialog first opens on the current month.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        adapter =new TuanDuiListAdapter(this,listBeans);
        listview.setAdapter(adapter);
        // autoRefresh fires onRefresh, so the first load takes the same page-1 path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as text, and the page size is fixed at 20 rows.
        map.put("page", page + "");
        map.put("number", "20");
        // The time key is sent only for a non-empty filter. After a reset, requests cover all
        // months.
        if(!TextUtils.isEmpty(timestr)){
            map.put("time", timestr);
        }
        HttpClient.getInstance().posts("/api/finance/teamScoreList", map, new TradeHttpCallback<JsonBean<TuanDuiBean>>() {
            @Override
            public void onSuccess(JsonBean<TuanDuiBean> bean) {
                if (bean != null && bean.getData() != null) {
                    // page is read when the response arrives. A refresh sends page 1, so this
                    // branch replaces the list and page becomes 2. The next load-more then sends
                    // 2, appends, and page becomes 3.
                    if (1 == page) {
                        refreshLayout.finishRefresh();
                        // The total is refreshed only with the first page. Load-more leaves it as
                        // it was.
                        allmoney.setText("¥ "+bean.getData().getAllMoney());
                        listBeans.clear();
                    } else {
                        refreshLayout.finishLoadmore();
                        // An empty load-more page stops the spinner, shows a toast and returns
                        // before page++. The next load-more asks for the same page again.
                        if (bean.getData().getList().size() == 0) {
                            ToastUtil.show("暂无更多");
                            return;
                        }
                    }
                    listBeans.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // With no body or no data, both animations are stopped and the list and page
                    // are left unchanged.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Response<JsonBean<TuanDuiBean>> response) {
                // Stops whichever animation is running, so the refresh header never stays stuck
                // after a failed request.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time) {
            show();
        } else if (v.getId() == R.id.sousuo) {
            // Search needs a chosen month. autoRefresh then reloads from page 1 with that month.
            if (TextUtils.isEmpty(timestr)) {
                ToastUtil.show("请选择搜索条件");
                return;
            }
            refreshLayout.autoRefresh();
        }
    }

    // 日期控件，当前月份、年份
    private int mYear, mMonth;

    // 日期控件，当前日期
    private int mDay;

    /**
     * monthOfYear is 0-based, so 1 is added. For example, 2 becomes "-03" after the year with a
     * leading zero, and 10 becomes "-11". The day is kept only so that the dialog reopens on it.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // 设置日期
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // 把当前选择的显示出来
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            if (mMonth + 1 < 10) {
                timestr = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).toString();
            } else {
                timestr = new StringBuffer().append(mYear).append("-").append(mMonth + 1).toString();
            }
            time.setText(timestr);
        }
    };

    // 显示日期控件
    private void show() {
        // The dialog is wrapped in the Holo light dialog theme. It opens on mYear, mMonth and
        // mDay, so reopening shows the last pick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The platform's internal picker views are looked up by name at run time. Each
                // result is null-checked, so if a view is absent the default layout stays.
                int datePickerMonthId = getContext().getResources()
                        .getIdentifier("android:id/pickers", null, null);// 年月布局
                LinearLayout mLinearLayout = findViewById(datePickerMonthId);
                if (mLinearLayout != null) {
                    int monthid = getContext()
                            .getResources()
                            .getIdentifier("android:id/month", null,
                                    null);// 月
                    NumberPicker month = findViewById(monthid);
                    int yearid = getContext()
                            .getResources()
                            .getIdentifier("android:id/year", null,
                                    null);// 年
                    NumberPicker year = findViewById(yearid);
                    // Emptying the row and adding the pickers back puts month before year.
                    mLinearLayout.removeAllViews();// 去除全部的view
                    if (month != null) {
                        mLinearLayout.addView(month);// 自定义添加月份
                    }
                    if (year != null) {
                        mLinearLayout.addView(year);// 自定义添加年份
                    }
                }
                // Hiding the day spinner leaves only month and year to pick, but a day value still
                // reaches onDateSet.
                int dayId = getContext().getResources().getIdentifier(
                        "android:id/day", null, null);
                View dayPicker = findViewById(dayId);
                if (dayPicker != null) {
                    dayPicker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // After each change, the title is set to a fixed prompt in place of whatever the
                // superclass showed.
                setTitle("请选择查询月份");
            }
        };
        // The negative button clears the filter and its label but does not reload. The next
        // refresh or load-more leaves the time key out, and search refuses to run with it empty.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timestr = "";
                time.setText("");
            }
        });
        // This is the first title. onDateChanged replaces it after the first scroll.
        datePickerDialog.setTitle("请选择日期");
        datePickerDialog.show();
    }
}
