/*
 * Process-wide singleton holding login state (uid, token, user), the app config and UI flags.
 * Getters fill their field lazily from SpUtil storage, parsing JSON with fastjson where needed,
 * and keep the value once found; while nothing is found they return null and retry on the next
 * call. setLoginInfo writes memory and optionally storage, and clearLoginInfo removes the login
 * keys from both. HOST is read from manifest meta-data during class initialisation, so
 * CommonAppContext must already hold its context before this class is first used.
 */
package com.prirovik.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prirovik.common.bean.ConfigBean;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.utils.LogUtils;
import com.prirovik.common.utils.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAppConfig {

    /**
     * 服务器地址，取自 meta-data SERVER_HOST
     */
    public static final String HOST = getMetaDataString("SERVER_HOST");

    /**
     * Created on the first getInstance call and shared for the rest of the process.
     */
    private static CommonAppConfig sInstance;

    private String mToken;
    private String mUid;

    private String mAppName;
    private String mVersion;
    private UserBean mUserBean;
    private boolean mLoginIM;
    private ConfigBean mConfig;
    private boolean mLaunched;
    //App是否运行在前台
    private boolean mFrontGround;

    private CommonAppConfig() {
    }

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads uid and token from storage together and adopts them only when both are non-empty. If
     * storage gives null it returns "-1"; if, say, uid is "12" but token is empty, neither field
     * is set and the current mUid (null or empty) is returned.
     */
    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            String[] uidAndToken = SpUtil.getInstance().getMultiStringValue("uid", "token");
            if (uidAndToken == null) {
                return "-1";
            }
            if (!TextUtils.isEmpty(uidAndToken[0]) && !TextUtils.isEmpty(uidAndToken[1])) {
                mUid = uidAndToken[0];
                mToken = uidAndToken[1];
            }
        }
        return mUid;
    }

    /**
     * Never reads storage itself: after a restart this stays null until getUid or setLoginInfo has
     * filled it.
     */
    public String getToken() {
        return mToken;
    }

    /**
     * Returns null while no "config" string is stored; parsing is retried on each call until it
     * succeeds.
     */
    public ConfigBean getConfig() {
        if (mConfig == null) {
            String configJson = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(configJson)) {
                mConfig = JSON.parseObject(configJson, ConfigBean.class);
            }
        }
        return mConfig;
    }


    /**
     * Sets only the in-memory copy; nothing is written to the "userInfo" entry that getUserBean
     * falls back to.
     */
    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String userInfoJson = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(userInfoJson)) {
                mUserBean = JSON.parseObject(userInfoJson, UserBean.class);
            }
        }
        return mUserBean;
    }


    /**
     * With isSaveLoginInfo false the login lasts only for this process, because getUid finds
     * nothing in storage after a restart.
     */
    public void setLoginInfo(String uid, String token, boolean isSaveLoginInfo) {
        LogUtils.e("登录成功uid------>"+uid);
        mUid = uid;
        mToken = token;
        if (isSaveLoginInfo) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
    }

    /**
     * Resets the uid, token, user and IM flag in memory. mConfig keeps its value.
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mUserBean = null;
        mLoginIM = false;
        // Also removes the "jimLogin" entry; the config entry is left in place.
        SpUtil.getInstance().removeValue("uid", "token", "userInfo", "jimLogin");
    }

    public boolean isLoginIM() {
        return mLoginIM;
    }

    public void setLoginIM(boolean loginIM) {
        mLoginIM = loginIM;
    }


    /**
     * The version name is looked up once and cached; if the lookup fails it stays null and is
     * tried again on the next call.
     */
    public String getVersion() {
        if (TextUtils.isEmpty(mVersion)) {
            try {
                PackageManager packageManager = CommonAppContext.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(CommonAppContext.getContext().getPackageName(), 0);
                mVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }


    /**
     * Returns null when the package lookup fails or when the key has no string value in the
     * meta-data bundle.
     */
    private static String getMetaDataString(String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = CommonAppContext.getContext().getPackageManager()
                    .getApplicationInfo(CommonAppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 检查是否安装app
     */
    public static boolean isAppExist(String pkgName) {
        // A null or empty name returns false without querying the package list; matching ignores
        // case.
        boolean exist = false;
        if (!TextUtils.isEmpty(pkgName)) {
            List<PackageInfo> pinfo = CommonAppContext.getContext().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pkgName.equalsIgnoreCase(pinfo.get(i).packageName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }


    /**
     * Plain flags that this class only stores; callers set and read them.
     */
    public boolean isLaunched() {
        return mLaunched;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }
}
