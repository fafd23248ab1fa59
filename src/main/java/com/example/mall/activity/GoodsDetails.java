/*
 * Shows one product's detail screen. initData sets up the WebView, reads the "name" and "id"
 * extras, then starts two independent requests: getList fills the recommended grid and getData
 * loads the product. getData stores its response in goodsdata, which the cart, buy, favourite and
 * spec clicks all require, so each of those only shows a toast until that request has succeeded.
 * The favourite state is kept in the tag of shoucangimg as "1" or "0", and is flipped only after
 * the server accepts the change. AddCartPop reports a chosen spec back as an "image,value" string
 * that updates the spec row.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.GridGoodsAdapter;
import com.example.mall.bean.GoodsBean;
import com.example.mall.pop.AddCartPop;
import com.hyphenate.easeui.mallbean.GoodsDetailsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.them.Eyes;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.NoScrollGridView;
import com.prirovik.common.widget.bannervew.ImageCycleView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetails extends BaseActivity implements View.OnClickListener {
    private ImageCycleView studyImageCycleView;
    private WebView web;
    /**
     * Prepended to the server's HTML description before it is loaded. It forces images, iframes,
     * videos, tables and divs to full width with auto height, and sets text to 16px, so wide
     * content fits the WebView instead of overflowing it.
     */
    private final String HTML_STYLE = "<style type=\"text/css\">* {font-size:16px}img,iframe,video,table,div {height:auto; max-width:100%; width:100% !important; word-break:break-all;} </style>";
    TextView describe, name, price, tv_titlebar_name, paihang, skuvalue;
    private NoScrollGridView gridview;
    /**
     * Stays null until getData succeeds. onClick checks it before opening AddCartPop or changing
     * the favourite, so a pending or failed request leaves those buttons showing only a toast.
     */
    GoodsDetailsBean goodsdata;
    /**
     * Its view tag holds the favourite state ("1" or "0"), which onClick reads to decide whether
     * to collect or cancel.
     */
    ImageView shoucangimg;
    TextView shoucangtext;
    RoundedImageView skuimg;
    /**
     * Read from the "id" extra in initData and sent as the "id" parameter of the detail, collect
     * and cancel-collect requests.
     */
    private String goodsid;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_goodsdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pads the top bar by the status bar height so its content sits below the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        web = findViewById(R.id.web);
        gridview = findViewById(R.id.gridview);
        findViewById(R.id.addgouwuche).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.gouwuche).setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        shoucangimg = findViewById(R.id.shoucangimg);
        shoucangtext = findViewById(R.id.shoucangtext);
        tv_titlebar_name = findViewById(R.id.tv_titlebar_name);
        price = findViewById(R.id.price);
        name = findViewById(R.id.name);
        describe = findViewById(R.id.describe);
        paihang = findViewById(R.id.paihang);
        paihang.setOnClickListener(this);
        skuvalue = findViewById(R.id.skuvalue);
        findViewById(R.id.shoucangview).setOnClickListener(this);
        skuimg = findViewById(R.id.skuimg);
        findViewById(R.id.guigeview).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        WebSettings webSettings = web.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许 WebView 使用 File 协议
        webSettings.setAllowFileAccess(false);

        // 启用手势继续缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // 设置是否允许保存密码
        webSettings.setSavePassword(false);
        // 设置是否保存表单数据
        webSettings.setSaveFormData(false);
        // 开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);

        //设置https+http混合访问
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21. Compatibility mode lets an https page
            // load some http sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置它的Cache行为，默认的情况下，android会根据HTTP协议头里的cache机制来处理缓存行为，也可以强制缓存或没缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Keeps every navigation inside this WebView and aborts pages whose certificate check
        // fails.
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the clicked link in this same WebView. Returning true marks the load as
                // handled here, so the URL is not handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading the page instead of proceeding past the certificate
                // error.
                handler.cancel();
            }
        });

        // The title from the extra is shown at once so the bar is not blank while getData runs;
        // getData later overwrites it with the server's name.
        String name = getIntent().getStringExtra("name");
        goodsid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(name)) {
            tv_titlebar_name.setText(name);
        }
        // Both requests run in parallel and either may finish first; they update different views,
        // so their order does not matter.
        getList();
        getData();
    }


    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", goodsid);
        HttpClient.getInstance().posts("/api/goods/goodsInfo", map, new TradeHttpCallback<JsonBean<GoodsDetailsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsDetailsBean> goodsDetailsJsonBean) {
                // Fills every product view from this one response. goodsdata is assigned first
                // because the banner click listener and onClick read it later.
                goodsdata = goodsDetailsJsonBean.getData();
                tv_titlebar_name.setText(goodsdata.getName());
                studyImageCycleView.setImageResources(goodsdata.getGoods_images(), new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(String imageUrl, int position, View v) {
                        Intent intent = new Intent(GoodsDetails.this, Photo.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        // Photo receives the whole image list plus the tapped position. The cast
                        // works only if the list the bean returns is a Serializable implementation
                        // such as ArrayList.
                        bundle.putSerializable("list", (Serializable) goodsdata.getGoods_images());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // Only the exact string "1" counts as collected. Any other value, null included,
                // falls to tag "0" and the plain icon. After this the tag is always "1" or "0" by
                // the time a click can pass the goodsdata check.
                if ("1".equals(goodsdata.getIs_collect())) {
                    shoucangimg.setTag("1");
                    shoucangimg.setImageResource(R.mipmap.img72);
                    shoucangtext.setTextColor(getResources().getColor(R.color.color_FF475C));
                } else {
                    shoucangimg.setTag("0");
                    shoucangimg.setImageResource(R.mipmap.img34);
                    shoucangtext.setTextColor(getResources().getColor(R.color.textxiao));
                }
                // Price, spec text and spec image come from the first SKU only. With no SKUs the
                // price keeps its layout text, and the spec image is loaded only when that SKU's
                // value is non-empty.
                if (goodsdata.getSku() != null && goodsdata.getSku().size() > 0) {
                    price.setText(goodsdata.getSku().get(0).getSecond_price());
                    if (!TextUtils.isEmpty(goodsdata.getSku().get(0).getValue())) {
                        skuvalue.setText(goodsdata.getSku().get(0).getValue());
                        GlideUtil.showImg(GoodsDetails.this, goodsdata.getSku().get(0).getImg(), skuimg);
                    }
                }

                name.setText(goodsdata.getName());
                describe.setText(goodsdata.getDescribe());
                // CommonAppConfig.HOST is the base URL, so relative links and images in the
                // description resolve against the server. getHeavy() must be non-null here.
                web.loadDataWithBaseURL(CommonAppConfig.HOST, HTML_STYLE + goodsdata.getHeavy().getDesc(), "text/html", "utf-8", null);
                paihang.setText("店铺商品热榜排行第" + goodsdata.getSale_amount_rank() + "名");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("is_recommend", "1");
        HttpClient.getInstance().posts("/api/goods/goodsList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsBean> goodsBeanJsonBean) {
                // Filled once from the is_recommend=1 list, with no paging on this screen.
                gridview.setAdapter(new GridGoodsAdapter(GoodsDetails.this, goodsBeanJsonBean.getData().getInfos()));
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addgouwuche) {
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            // The third argument picks AddCartPop's mode: "1" here, "2" for buy and "0" for the
            // spec row. What each mode does is decided inside AddCartPop.
            AddCartPop addCartPop = new AddCartPop(GoodsDetails.this, goodsdata, "1");
            addCartPop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int from, int resultCode, String params) {
                    // params is split as "imageUrl,value". For example, "a.jpg,Red L" sets the
                    // spec text to "Red L" and loads "a.jpg". A value with any other number of
                    // commas gives a length other than 2, so the row is left unchanged.
                    String[] str = params.split(",");
                    if (str.length == 2) {
                        skuvalue.setText(str[1]);
                        GlideUtil.showImg(GoodsDetails.this, str[0], skuimg);
                    }
                }
            });
            addCartPop.showPopupWindow();
        } else if (view.getId() == R.id.buy) {
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            AddCartPop addCartPop = new AddCartPop(GoodsDetails.this, goodsdata, "2");
            addCartPop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int from, int resultCode, String params) {
                    String[] str = params.split(",");
                    if (str.length == 2) {
                        skuvalue.setText(str[1]);
                        GlideUtil.showImg(GoodsDetails.this, str[0], skuimg);
                    }
                }
            });
            addCartPop.showPopupWindow();

        } else if (view.getId() == R.id.gouwuche) {
            startActivity(new Intent(GoodsDetails.this, Cart.class));
        } else if (view.getId() == R.id.btn_titlebar_left) {
            finish();
        } else if (view.getId() == R.id.paihang) {
            // Opens GoodsList with is_hot "1". GoodsList reads it in initData and starts with its
            // sales tab selected.
            Intent intent = new Intent(GoodsDetails.this, GoodsList.class);
            intent.putExtra("is_hot", "1");
            startActivity(intent);
        } else if (view.getId() == R.id.shoucangview) {
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            // The tag picks the request: "1" cancels the favourite, anything else confirms it.
            if ("1".equals(shoucangimg.getTag())) {
                Map<String, String> map = new HashMap<>();
                map.put("id", goodsid);
                HttpClient.getInstance().posts("/api/goods/cancelCollect", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                    @Override
                    public void onSuccess(JsonBean<List<String>> listJsonBean) {
                        // The icon and colour flip only after the server succeeds, so a failed
                        // request leaves the old state shown. The same holds for the confirm
                        // branch below.
                        shoucangimg.setTag("0");
                        shoucangimg.setImageResource(R.mipmap.img34);
                        shoucangtext.setTextColor(getResources().getColor(R.color.textxiao));

                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("id", goodsid);
                HttpClient.getInstance().posts("/api/goods/confirmCollect", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                    @Override
                    public void onSuccess(JsonBean<List<String>> listJsonBean) {
                        shoucangimg.setTag("1");
                        shoucangimg.setImageResource(R.mipmap.img72);
                        shoucangtext.setTextColor(getResources().getColor(R.color.color_FF475C));

                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            }
        } else if (view.getId() == R.id.guigeview) {
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            // The spec row opens the same popup in mode "0" and handles the returned spec exactly
            // as the cart and buy buttons do.
            AddCartPop addCartPop = new AddCartPop(GoodsDetails.this, goodsdata, "0");
            addCartPop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int from, int resultCode, String params) {
                    String[] str = params.split(",");
                    if (str.length == 2) {
                        skuvalue.setText(str[1]);
                        GlideUtil.showImg(GoodsDetails.this, str[0], skuimg);
                    }
                }
            });
            addCartPop.showPopupWindow();

        }
    }
}
