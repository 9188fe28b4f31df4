package com.torvetor.news

import android.webkit.WebViewClient

/** Keeps the links of a news page inside its WebView. */
class NewsWebViewClient : WebViewClient()
