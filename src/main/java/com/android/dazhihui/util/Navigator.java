/*
 * Static wrappers that forward the call shapes used by older pages to StockNavigator's web-page,
 * link-parsing and function methods, adding no state or logic of their own.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.webkit.WebView;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;

import app.util.StockNavigator;

/**
 * 跳转工具：股票、链接和功能号的跳转见 {@link StockNavigator}，这里补上旧页面用的几种调用形式
 */
public class Navigator extends StockNavigator {

    /** 页面内点的链接，相对baseUrl */
    public static void openUrl(Context context, WebView view, String url, String baseUrl) {
        openWebPage(context, view, url, baseUrl);
    }

    /** mode为链接的打开方式（1为系统浏览器） */
    public static void openUrl(Context context, String url, String title, int mode) {
        openWebPageWithMode(context, url, title, mode);
    }

    /**
     * Does the same forwarding as openUrl with a mode; only the name differs.
     */
    public static void openUrlWithType(Context context, String url, String title, int mode) {
        openWebPageWithMode(context, url, title, mode);
    }

    public static String[] parseUrl(String url, String code) {
        return parseLinkUrl(url, code);
    }

    /**
     * Identical to parseUrl; both return parseLinkUrl's array unchanged.
     */
    public static String[] parseUrlParams(String url, String code) {
        return parseLinkUrl(url, code);
    }

    /** 功能项的本地页面，没有时打开它的链接；都打不开返回false */
    public static boolean openFunction(Context context, int funcId, FunctionItemInfo info) {
        // A null info is passed on as a null link instead of being dereferenced.
        return openFunction(context, funcId, info == null ? null : info.getLinkurl());
    }
}
