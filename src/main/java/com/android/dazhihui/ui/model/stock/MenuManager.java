package com.android.dazhihui.ui.model.stock;

import app.core.framework.http.callback.request.HttpRequest;
import app.util.FeatureConfig;
import d.c.a.s.response.BaseResult;

/**
 * The menus the server configures. The news tabs ({"header":{"vs"},"config":{"nodelist"}}) come
 * from FeatureConfig.getNewsTitleJsonUrl(), asked for at the start (the launcher), so the news tab
 * built later has them.
 */
public class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();
    private NewsListJson newsJson;

    public static MenuManager getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the news tabs. */
    public void requestNewsJson() {
        new HttpRequest.Builder<BaseResult>()
                .setUrl(FeatureConfig.getNewsTitleJsonUrl())
                .setDataClass(BaseResult.class)
                .setStringListener(this::onNewsJson)
                .start();
    }

    /** Null until the answer is in (callers then use their local tabs). */
    public synchronized NewsListJson getNewsJson() {
        return newsJson;
    }

    private synchronized void onNewsJson(String text) {
        try {
            NewsTitleVo vo = new NewsTitleVo();
            vo.decode(text);
            newsJson = new NewsListJson(vo);
        } catch (Exception ignored) {
        }
    }
}
