/*
 * Shows an info screen whose "add" button opens the JiaMeng form and closes this screen, and whose
 * title bar back button also closes it.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.mall.R;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.widget.TitleBarView;

public class JiaMengShow extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    @Override
    protected int initContentView(Bundle bundle) {
        return R.layout.activity_jiamengshow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            startActivity(new Intent(this,JiaMeng.class));
            // Finishing right after starting JiaMeng means going back from the form skips this
            // screen.
            finish();
        }
    }
}
