package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.ui.screen.BrowserActivity;

/**
 * 新股分析: the new-stock analysis page ("nexturl", titled "names") in the app's browser.
 */
public class NewStockBrowerActivity extends BrowserActivity {
}
