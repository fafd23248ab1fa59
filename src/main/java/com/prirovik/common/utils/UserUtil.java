package com.prirovik.common.utils;

import com.alibaba.fastjson.JSON;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.Constants;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.bean.UserBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the logged-in user (stored under "userInfo" through CommonAppConfig).
 */
public class UserUtil {

    /**
     * Loads the stored login (uid, token and user) into memory.
     */
    public static void initUserUtil() {
        CommonAppConfig.getInstance().getUid();
        CommonAppConfig.getInstance().getUserBean();
    }

    /**
     * Logs the user in (stores it, records uid and token, posts ACTION_LOGIN); null logs out.
     */
    public static void setUserBean(UserBean bean) {
        if (bean == null) {
            CommonAppConfig.getInstance().clearLoginInfo();
            CommonAppConfig.getInstance().setUserBean(null);
            return;
        }
        setUserBeans(bean);
        CommonAppConfig.getInstance().setLoginInfo(bean.getId(), bean.getToken(), true);
        EventBus.getDefault().post(new MessageEvent<>(Constants.ACTION_LOGIN, bean));
    }

    /**
     * Saves an edited copy of the logged-in user.
     */
    public static void setUserBeans(UserBean bean) {
        CommonAppConfig.getInstance().setUserBean(bean);
        SpUtil.getInstance().setStringValue("userInfo", JSON.toJSONString(bean));
    }

    /**
     * The stored user, or an empty one when nobody is stored.
     */
    public static UserBean getUserBean() {
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        return bean == null ? new UserBean() : bean;
    }
}
