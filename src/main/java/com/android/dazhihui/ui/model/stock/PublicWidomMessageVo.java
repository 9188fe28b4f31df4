/*
 * Message record with a title, time text, an int type defaulting to 0 and two URL strings. Fields
 * are public and also reachable through matching getters and setters, which read and write them
 * without any checks or conversion.
 */
package com.android.dazhihui.ui.model.stock;

public class PublicWidomMessageVo {
    public String newsTime;
    public String title;
    /**
     * Stays 0 unless setType or a direct assignment changes it.
     */
    public int type = 0;
    public String url_list;
    public String url_page;

    public String getNewsTime() {
        return this.newsTime;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl_list() {
        return this.url_list;
    }

    public String getUrl_page() {
        return this.url_page;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl_list(String url_list) {
        this.url_list = url_list;
    }

    public void setUrl_page(String url_page) {
        this.url_page = url_page;
    }
}
