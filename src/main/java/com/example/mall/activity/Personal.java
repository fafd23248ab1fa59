/*
 * Shows the signed-in member's profile (alias, phone, sex, avatar, birthday) loaded from
 * "/api/member/perUpdatePage" and lets the user edit alias, sex, avatar and birthday. Each edit
 * posts one "field"/"value" pair to "/api/member/perUpdateSave". The matching label or image
 * changes only after the server reports success. Alias and avatar saves are also pushed to the
 * Hyphenate chat user info, the local chat caches and a LiveDataBus event. An alias save also asks
 * OfflinePushSetViewModel to update the push nickname, and that LiveData drives a loading popup
 * through parseResource. The birthday picker opens at mYear/mMonth/mDay, which initData seeds with
 * today and each pick overwrites.
 */
package com.example.mall.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.example.mall.R;
import com.example.mall.bean.PersonalBean;
import com.example.mall.dialog.SettingDialog;
import com.example.mall.im.viewmodels.OfflinePushSetViewModel;
import com.example.mall.pop.SexPop;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.cache.UserCacheManager;
import com.hyphenate.easeui.common.enums.Status;
import com.hyphenate.easeui.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeui.common.livedatas.LiveDataBus;
import com.hyphenate.easeui.common.net.Resource;
import com.hyphenate.easeui.common.utils.PreferenceManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.interfaces.OnUpdateImgListener;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UpdateImageUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.ProgressPopWinFactory;
import com.prirovik.common.widget.TitleBarView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches every profile row by view
 * id.
 */
public class Personal extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    /**
     * getData fills these labels, and each successful save rewrites one of them; phone gets no
     * click listener and is display-only here.
     */
    TextView phone, xingming, xingbie, shengri;
    RoundedImageView imageView;
    /**
     * Created in initData; its nickname LiveData is observed there before onClick can call
     * updatePushNickname.
     */
    private OfflinePushSetViewModel viewModel;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        phone = findViewById(R.id.phone);
        xingming = findViewById(R.id.xingming);
        xingming.setOnClickListener(this);
        shengri = findViewById(R.id.shengri);
        shengri.setOnClickListener(this);
        findViewById(R.id.touxiang).setOnClickListener(this);
        imageView = findViewById(R.id.imageView);
        xingbie = findViewById(R.id.xingbie);
        xingbie.setOnClickListener(this);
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
        // Scoped to this activity, so the observer below is removed automatically when the
        // activity is destroyed.
        viewModel = new ViewModelProvider(this).get(OfflinePushSetViewModel.class);
        viewModel.getUpdatePushNicknameObservable().observe(this, response -> {
            // parseResource turns each emitted Resource into these callbacks: LOADING shows the
            // popup, while SUCCESS and ERROR hide it first.
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onLoading(Boolean data) {
                    super.onLoading(data);
                    ProgressPopWinFactory.getInstance().show(Personal.this, "正在加载");
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    ProgressPopWinFactory.getInstance().hide();
                }

                @Override
                public void onSuccess(Boolean data) {

                }
            });
        });
        // Calendar.MONTH is zero-based (0 to 11), the same convention DatePickerDialog expects, so
        // mMonth can be passed to it unchanged.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Called last, after the observer and the date seed are in place.
        getData();
    }

    private void getData() {
        HttpClient.getInstance().posts("/api/member/perUpdatePage", null, new TradeHttpCallback<JsonBean<PersonalBean>>() {
            @Override
            public void onSuccess(JsonBean<PersonalBean> bean) {
                // The response fields are written straight into the views, and head_pic is loaded
                // into the rounded image through GlideUtil.
                PersonalBean personalBean = bean.getData();
                xingming.setText(personalBean.getAlias());
                phone.setText(personalBean.getMobile_phone());
                xingbie.setText(personalBean.getSex());
                GlideUtil.showImg(Personal.this, personalBean.getHead_pic(), imageView);
                shengri.setText(personalBean.getBirthday());
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // These four ids are the ones given click listeners in initView.
        if (view.getId() == R.id.xingming) {
            SettingDialog mDialog = new SettingDialog(this, "");
            mDialog.show();
            mDialog.setPositiveListnner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = mDialog.getMsg();
                    // Empty input keeps the dialog open and sends nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        mDialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("field", "alias");
                        map.put("value", msg);
                        HttpClient.getInstance().posts("/api/member/perUpdateSave", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                            @Override
                            public void onSuccess(JsonBean<List<String>> stringJsonBean) {
                                // Updated only after the server accepted the alias; the chat
                                // nickname, caches and event all use the same msg.
                                EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.NICKNAME, msg, new EMValueCallBack<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        //更新缓存
                                        UserCacheManager.updateMyNick(msg);
                                        PreferenceManager.getInstance().setCurrentUserNick(msg);
                                        EaseEvent event = EaseEvent.create("nick_name_change", EaseEvent.TYPE.CONTACT);
                                        event.message = msg;
                                        // LiveData.postValue can be called from any thread and
                                        // delivers the value on the main thread.
                                        LiveDataBus.get().with("nick_name_change").postValue(event);
                                        // The ViewModel call is wrapped in runOnUiThread so it
                                        // runs on the main thread whatever thread this SDK
                                        // callback arrives on.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewModel.updatePushNickname(msg);
                                            }
                                        });
                                    }

                                    // A chat-side failure is ignored, and the server alias and
                                    // local UserBean below stay updated.
                                    @Override
                                    public void onError(int error, String errorMsg) {

                                    }
                                });

                                // These lines run right after the chat update is started, without
                                // waiting for it, so the local copy, toast and label reflect the
                                // server save alone.
                                UserBean userBean = UserUtil.getUserBean();
                                userBean.setAlias(msg);
                                UserUtil.setUserBeans(userBean);
                                ToastUtil.show("操作完成");
                                xingming.setText(msg);
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
                    }
                }
            });
        } else if (view.getId() == R.id.xingbie) {
            // The label the popup reports as datastr is both sent as the value and shown as-is.
            SexPop sexPop = new SexPop(this);
            sexPop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int pos, int type, String datastr) {
                    Map<String, String> map = new HashMap<>();
                    map.put("field", "sex");
                    map.put("value", datastr);
                    HttpClient.getInstance().posts("/api/member/perUpdateSave", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                        @Override
                        public void onSuccess(JsonBean<List<String>> stringJsonBean) {
                            ToastUtil.show("操作完成");
                            xingbie.setText(datastr);
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });
                }
            });
            sexPop.showPopupWindow();
        } else if (view.getId() == R.id.shengri) {
            show();
        } else if (view.getId() == R.id.touxiang) {
            // The selector's callback supplies url, which is then saved as head_pic.
            UpdateImageUtil.getInstance().startSelectorWithCrop(this, "face", new OnUpdateImgListener() {
                @Override
                public void onSuccess(String url, File file) {
                    Map<String, String> map = new HashMap<>();
                    map.put("field", "head_pic");
                    map.put("value", url);
                    HttpClient.getInstance().posts("/api/member/perUpdateSave", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                        @Override
                        public void onSuccess(JsonBean<List<String>> stringJsonBean) {
                            // The image and the chat cache change as soon as the server accepts; a
                            // later failure of the chat-SDK update only shows a toast and reverts
                            // nothing.
                            GlideUtil.showImg(Personal.this, url, imageView);
                            UserCacheManager.updateMyAvatar(url);
                            ToastUtil.show("操作完成");
                            EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.AVATAR_URL, url, new EMValueCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    PreferenceManager.getInstance().setCurrentUserAvatar(url);
                                    EaseEvent event = EaseEvent.create("avatar_change", EaseEvent.TYPE.CONTACT);
                                    event.message = url;
                                    LiveDataBus.get().with("avatar_change").postValue(event);
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    ToastUtil.show(R.string.demo_head_image_update_failed);
                                }
                            });
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });
                }
            });
        }
    }


    /**
     * The date the picker opens at: today at first, then the last picked date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private void show() {
        // The Holo light dialog theme is applied through ContextThemeWrapper, and the month is
        // handed over zero-based.
        DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(Personal.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                // super may retitle the dialog with the selected date, so the fixed prompt is set
                // again after it.
                super.onDateChanged(view, year, month, day);
                setTitle("请选择生日日期");
            }
        };
        datePickerDialog.setTitle("请选择生日日期");
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
            // These fields are overwritten before the save, so the picker reopens at this date
            // even if the request fails.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String format;
            // monthOfYear is zero-based, so 1 is added and single digits get a leading zero: index
            // 2 gives "03", index 10 gives "11". The day is appended exactly as received.
            if ((mMonth + 1) < 10) {
                format = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).
                        append("-").append(mDay).toString();
            } else {
                format = new StringBuffer().append(mYear).append("-").append(mMonth + 1).
                        append("-").append(mDay).toString();
            }
            // Effectively-final copy captured by the callback, which writes it into the label on
            // success.
            String days = format;
            Map<String, String> map = new HashMap<>();
            map.put("field", "birthday");
            map.put("value", days);
            HttpClient.getInstance().posts("/api/member/perUpdateSave", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> stringJsonBean) {
                    ToastUtil.show("操作完成");
                    shengri.setText(days);
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });

        }
    };


    /**
     * A null response is ignored, and any status other than SUCCESS, ERROR or LOADING does
     * nothing. ERROR shows its message as a toast unless callback.hideErrorMsg is set, then calls
     * onError with the code and message.
     */
    private <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if (response == null) {
            return;
        }
        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            if (!callback.hideErrorMsg) {
                ToastUtil.show(response.getMessage());
            }
            callback.onError(response.errorCode, response.getMessage());
        } else if (response.status == Status.LOADING) {
            callback.onLoading(response.data);
        }
    }


}
