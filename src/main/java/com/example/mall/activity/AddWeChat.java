/*
 * Lets the user view or submit a WeChat payout account made of a name, a WeChat ID and an uploaded
 * collection QR code. The account passed under "data" decides the mode. State "1" shows the stored
 * values in disabled fields with no submit button, and any other state leaves the form open for
 * input. In the editable mode the image tap uploads a QR code and keeps its URL in wechatCode.
 * Submit then posts the three values with type "1", and on success sets RESULT_OK and closes.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.mall.R;
import com.example.mall.bean.TiXianTypeBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnUpdateImgListener;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UpdateImageUtil;
import com.prirovik.common.widget.TitleBarView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信
 */
public class AddWeChat extends BaseActivity implements View.OnClickListener {
    Button add;
    private TitleBarView titleBarView;
    EditText zhanghao, xingming;
    RoundedImageView imageView;
    /**
     * URL of the QR code uploaded on this screen. It is null until the upload callback fires, so
     * submitting requires a new upload each time the screen opens.
     */
    private String wechatCode;
    /**
     * Passed-in account whose state switches the layout in initData and the image tap between
     * viewing and uploading.
     */
    TiXianTypeBean.OrterBean alldata;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_addwechat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        add = findViewById(R.id.add);
        add.setOnClickListener(this);
        xingming = findViewById(R.id.xingming);
        zhanghao = findViewById(R.id.zhanghao);
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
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
        // The cast result is dereferenced straight away, so callers have to supply a
        // TiXianTypeBean.OrterBean under "data".
        alldata = (TiXianTypeBean.OrterBean) getIntent().getSerializableExtra("data");
        // A null state compares false here and lands in the editable branch.
        if ("1".equals(alldata.getState())) {
            add.setVisibility(View.GONE);

            xingming.setEnabled(false);
            xingming.setText(alldata.getName());
            zhanghao.setEnabled(false);
            zhanghao.setText(alldata.getChat());

            // Preview of the stored code only. wechatCode is not set from it, and the submit
            // button is hidden in this state anyway.
            GlideUtil.showImg(AddWeChat.this, alldata.getCode(), imageView);
        } else {
            add.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            // The checks stop at the first empty input: name, then WeChat ID, then uploaded code.
            if (TextUtils.isEmpty(xingming.getText().toString())) {
                ToastUtil.show("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(zhanghao.getText().toString())) {
                ToastUtil.show("请输入微信号");
                return;
            }
            if (TextUtils.isEmpty(wechatCode)) {
                ToastUtil.show("请上传个人收款二维码");
                return;
            }
            // The endpoint and keys are shared with the Alipay screen, and type "1" is what marks
            // this request as the WeChat one.
            Map<String, String> map = new HashMap();
            map.put("wechat", zhanghao.getText().toString());
            map.put("wechatName", xingming.getText().toString());
            map.put("wechatCode", wechatCode);
            map.put("type", "1");

            HttpClient.getInstance().posts("/api/finance/editwechat", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> data) {
                    ToastUtil.show(data.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });

        } else if (view.getId() == R.id.imageView) {
            // In read-only mode a tap shows the stored code full screen through a one-item list at
            // position 0 and skips the uploader.
            if ("1".equals(alldata.getState())) {
                List<String> list=new ArrayList<>();
                list.add(alldata.getCode());
                Intent intent = new Intent(this, Photo.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putSerializable("list", (Serializable) list);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            // The uploaded URL is both saved for the submit and shown in the tapped view as a
            // preview.
            UpdateImageUtil.getInstance().startSelector(this, "qrcode", new OnUpdateImgListener() {
                @Override
                public void onSuccess(String imgUrl, File file) {
                    wechatCode = imgUrl;

                    GlideUtil.showImg(AddWeChat.this, imgUrl, imageView);
                }
            });
        }
    }
}
