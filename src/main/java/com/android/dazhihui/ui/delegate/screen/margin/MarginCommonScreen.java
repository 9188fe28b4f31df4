package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Margin trade screen of one page picked by "type": 0 担保品买入 and 1 担保品卖出 (the entrust page),
 * 2 撤单, 3 资金股份 (the credit holdings, 12974), 4 查询 (the query menu; "title" names it). "scode"
 * presets the entrust page's stock; the entrust page takes stockCode, defaultPrice and
 * pendingPrice over once.
 */
public class MarginCommonScreen extends TradeBaseFragmentActivity {
    private static final String[] TITLES = {"担保品买入", "担保品卖出", "撤单", "资金股份", "查询"};

    public String stockCode;
    public String defaultPrice;
    public String pendingPrice;
    /** A quantity handed to the entrust page with the stock. */
    public String amount;

    @Override
    public void init(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("mark_type")) {
            getIntent().putExtra("mark_type", getIntent().getIntExtra("type", 0));
        }
        stockCode = getIntent().getStringExtra("scode");
        super.init(savedInstanceState);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            int type = bundle.getInt("type", 0);
            String title = bundle.getString("title");
            info.title = !TextUtils.isEmpty(title) ? title : type >= 0 && type < TITLES.length ? TITLES[type] : "";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Bundle args = new Bundle(bundle);
        Fragment fragment;
        switch (type) {
            case 0:
            case 1:
                fragment = new MarginGeneralEntrust();
                break;
            case 2:
            case 3:
                // 撤单 lists the credit orders (12140) and cancels with 12136
                args.putInt("category", type == 2 ? 12140 : 12974);
                fragment = new MarginQueryFragment();
                break;
            case 4:
                args.putInt("type", 0);
                fragment = new MarginCommonQueryMenu();
                break;
            default:
                return null;
        }
        fragment.setArguments(args);
        return fragment;
    }
}
