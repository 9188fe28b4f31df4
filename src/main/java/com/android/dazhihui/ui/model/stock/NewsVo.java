/*
 * Holds one news item of the home news column as strings set only in the constructor: title, link,
 * time, image link and source, kept exactly as given with no parsing or checks.
 */
package com.android.dazhihui.ui.model.stock;

/** 首页资讯栏目里的一条资讯 */
public class NewsVo {
    private String title;
    private String url;
    private String time;
    private String imgUrl;
    private String origins;

    public NewsVo(String title, String url, String time, String imgUrl, String origins) {
        this.title = title;
        this.url = url;
        this.time = time;
        this.imgUrl = imgUrl;
        this.origins = origins;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrigins() {
        return origins;
    }
}
