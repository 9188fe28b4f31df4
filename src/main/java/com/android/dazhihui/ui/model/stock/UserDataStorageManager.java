package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;

import java.util.HashMap;
import java.util.Map;

import app.AppCache;
import app.skin.SkinTheme;
import app.storage.cache.CacheStore;

/**
 * 用户数据存储：after a setting changes, the user's display settings (skin, the short-thread
 * switches) are saved as one record of that user, "UserDataStorage_" + user name.
 */
public class UserDataStorageManager {
    private static final UserDataStorageManager INSTANCE = new UserDataStorageManager();

    public static UserDataStorageManager getInstance() {
        return INSTANCE;
    }

    public void dataStoragePush() {
        Map<String, Object> data = new HashMap<>();
        data.put("skin", SkinTheme.isDark() ? 1 : 2);
        data.put("shortline", AppCache.getInstance().isShortThreadEnabled() ? 1 : 0);
        data.put("shortlinesetting", AppCache.getInstance().getRequestParam(false));
        CacheStore.get(DzhApplication.getApplicationInstance())
                .put("UserDataStorage_" + UserManager.getInstance().getUserName(), data);
    }
}
