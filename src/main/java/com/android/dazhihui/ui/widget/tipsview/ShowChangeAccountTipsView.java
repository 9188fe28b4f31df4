package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;

/** The trade screen's guide to switching between the logged-in accounts. */
public class ShowChangeAccountTipsView extends BaseTipsView {

    public ShowChangeAccountTipsView(Context context) {
        super(context, "点击顶部账号可切换已登录的交易账户");
    }
}
