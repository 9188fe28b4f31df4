package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrustFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 柜台产品委托: the OTC product entrust page ("type" 2 认购 / 1 申购, read by the page from this
 * screen's extras).
 */
public class OtcEntrust extends TradeBaseFragmentActivity {

    /** One link of a product's entrust answer: label, value, action ("0" order, "1" web page), url. */
    public static class Link {
        public String label;
        public String value;
        public String action;
        public String url;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = "柜台产品委托";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        return new FinancialEntrustFragment();
    }
}
