/*
 * Shows a paged list of finance records from /api/finance/info, filtered by an optional
 * year-month. Pull-to-refresh and load-more both go through getData. Refresh first sets page to 1,
 * so the callback clears listBeans before adding rows, while load-more appends. The month text
 * timestr comes from a date dialog that shows only month and year, and the search button reloads
 * only once timestr is set.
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
import com.example.mall.adapter.YuEListAdapter;
import com.example.mall.bean.YuEBean;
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

public class YuEList extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    TextView time;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private YuEListAdapter adapter;
    /**
     * Page to ask for next. It starts at 1, onRefresh resets it, and it grows after each
     * successful load other than an empty load-more.
     */
    private int page = 1;
    /**
     * Shared with the adapter and changed in place, so the same list object is what the ListView
     * shows.
     */
    private List<YuEBean.FinancesBean> listBeans = new ArrayList<>();
    /**
     * Year-month filter text. It stays null or empty until a month is picked, and the reset button
     * empties it again.
     */
    private String timestr;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_yuelist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        listview = findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        // The empty view takes the list's place when there are no finance rows.
        listview.setEmptyView(not);
        time = findViewById(R.id.time);
        time.setOnClickListener(this);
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
        // Starts the picker on today, so the first dialog opens on the current month.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        adapter =new YuEListAdapter(this,listBeans);
        listview.setAdapter(adapter);
        // Triggers onRefresh, so the first load is a page-1 request like a pull-down.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Page is sent as text with a fixed page size of 20.
        map.put("page", page + "");
        map.put("number", "20");
        // Without a chosen month the time key is left out and the server gets no month filter.
        if(!TextUtils.isEmpty(timestr)){
            map.put("time", timestr);
        }
        HttpClient.getInstance().posts("/api/finance/info", map, new TradeHttpCallback<JsonBean<YuEBean>>() {
            @Override
            public void onSuccess(JsonBean<YuEBean> bean) {
                if (bean != null && bean.getData() != null) {
                    // On page 1 the old rows are cleared. For example, after a refresh page is 1,
                    // the list is replaced, and page becomes 2 for the next load-more.
                    if (1 == page) {
                        refreshLayout.finishRefresh();
                        listBeans.clear();
                    } else {
                        refreshLayout.finishLoadmore();
                        // A load-more with no rows ends the spinner, shows a toast and returns
                        // before page++, so the same page is asked for next time.
                        if (bean.getData().getFinances().size() == 0) {
                            ToastUtil.show("暂无更多");
                            return;
                        }
                    }
                    listBeans.addAll(bean.getData().getFinances());
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // A missing body or data only stops both animations. Rows and page stay as
                    // they were.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Response<JsonBean<YuEBean>> response) {
                // Both finishes are called because it is not tracked whether a refresh or a
                // load-more was running.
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
            // The button does nothing but show a toast until a month is chosen. After that it
            // reloads from page 1.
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
     * Converts the 0-based monthOfYear to 1-based and zero-pads one-digit months. For example, 8
     * becomes "-09" and 11 becomes "-12" after the year. mDay is stored only to reopen the dialog
     * there.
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
        // Built with the Holo light dialog theme and opened on the stored year, month and day, so
        // the last choice is preselected.
        DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Internal picker ids are found by name at run time. Every view found is
                // null-checked, so the stock layout stays if one is missing.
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
                    // Clearing the row and adding month then year changes the order in which the
                    // two spinners appear.
                    mLinearLayout.removeAllViews();// 去除全部的view
                    if (month != null) {
                        mLinearLayout.addView(month);// 自定义添加月份
                    }
                    if (year != null) {
                        mLinearLayout.addView(year);// 自定义添加年份
                    }
                }
                // The day spinner is hidden, so the user picks only a month and a year.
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
                // Each change ends with the title reset to a fixed month prompt.
                setTitle("请选择查询月份");
            }
        };
        // Reset empties timestr and the label without a reload. Later requests drop the time key,
        // and search stays refused until a new month is picked.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timestr = "";
                time.setText("");
            }
        });
        // Starting title, replaced by onDateChanged once the user scrolls.
        datePickerDialog.setTitle("请选择日期");
        datePickerDialog.show();
    }


}
