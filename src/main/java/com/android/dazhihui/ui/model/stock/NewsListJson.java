package com.android.dazhihui.ui.model.stock;

/** The news tabs config: its config part holds the tab list. */
public class NewsListJson {
    public NewsTitleVo config;

    public NewsListJson() {
    }

    public NewsListJson(NewsTitleVo config) {
        this.config = config;
    }
}
