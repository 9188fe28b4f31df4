/*
 * Shows a tabbed margin credit-change screen with fund, stock, all and query tabs, built from a
 * menu array. The header's right image shows the current query style from ThemeManager. init and
 * onTabChanged keep that image only while the query tab is selected and clear it otherwise. A tag
 * 3 click flips the stored style, updates the image and passes the new style to the query
 * fragment. The queryStyle field is shared by all four of those methods.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import core.common.app.ui.trade.screen.margin.CreditChangeAllFragment;
import app.trade.margin.entrust.MarginCreditChangeFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;
import app.util.FeatureConfig;

import java.util.ArrayList;

public class MarginCreditChangeMain extends TradeTabBaseActivity {
    public QueryStyle queryStyle;

    @Override
    public void createFragments(ArrayList<Fragment> arrayList) {
        Resources resources = getResources();
        for (String str : getTabNames()) {
            if (str.equals(resources.getString(R.string.MarginCreditChangeMenu_ChangeFund))) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                MarginCreditChangeFragment marginCreditChangeFragment = new MarginCreditChangeFragment();
                marginCreditChangeFragment.setArguments(bundle);
                arrayList.add(marginCreditChangeFragment);
            } else if (str.equals(resources.getString(R.string.MarginCreditChangeMenu_ChangeStock))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                MarginCreditChangeFragment marginCreditChangeFragment2 = new MarginCreditChangeFragment();
                marginCreditChangeFragment2.setArguments(bundle2);
                arrayList.add(marginCreditChangeFragment2);
            } else if (str.equals(resources.getString(R.string.MarginCreditChangeMenu_ChangeAll))) {
                Fragment fragment = null;
                if (FeatureConfig.getFlag() == 8661) {
                    fragment = new CreditChangeAllFragment();
                } else {
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("type", 3);
                    fragment = new MarginCreditChangeFragment();
                    fragment.setArguments(bundle3);
                }
                arrayList.add(fragment);
            } else if (str.equals(resources.getString(R.string.MarginCreditChangeMenu_Query))) {
                Fragment queryFragment = new MarginQueryFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putInt("category", 12422);
                queryFragment.setArguments(bundle4);
                arrayList.add(queryFragment);
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        super.createTitleObj(context, headerTitleInfo);
        // Flags become 8232 when list switching is supported and 40 otherwise; the style icon
        // below is set either way.
        if (FeatureConfig.isListSwitchSupported()) {
            headerTitleInfo.flags = 8232;
        } else {
            headerTitleInfo.flags = 40;
        }
        // The icon is set here for any tab. init and onTabChanged then keep it or clear it
        // depending on which tab is current.
        this.queryStyle = ThemeManager.getInstance().getQueryStyle();
        QueryStyle queryStyle2 = this.queryStyle;
        if (queryStyle2 == QueryStyle.ORIGINAL) {
            headerTitleInfo.rightImage = getResources().getDrawable(R.drawable.card);
        } else if (queryStyle2 == QueryStyle.NEW) {
            headerTitleInfo.rightImage = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public String getHeaderTitle() {
        return getResources().getString(R.string.MarginMenuMain_SXBG);
    }

    @Override
    public int getMenuResId() {
        return R.array.MarginCreditChangeMenu;
    }

    @Override
    public boolean OnChildClick(View view) {
        super.OnChildClick(view);
        // Tag 3 is the only tag handled here, and the method always returns false. Re-reading the
        // style after storing it keeps the icon and the fragment in line with ThemeManager: a
        // getValue of 0 stores 1, and 1 stores 0.
        if (((Integer) view.getTag()).intValue() == 3) {
            // Toggle between the original and the new list style
            ThemeManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
            this.queryStyle = ThemeManager.getInstance().getQueryStyle();
            QueryStyle queryStyle2 = this.queryStyle;
            if (queryStyle2 == QueryStyle.ORIGINAL) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (queryStyle2 == QueryStyle.NEW) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.list));
            }
            if (getCurrentFragment() instanceof MarginQueryFragment) {
                ((MarginQueryFragment) getCurrentFragment()).changeQueryStyle(this.queryStyle);
            }
        }
        return false;
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        // Looks up the current tab's name by index. If it is the query tab, the icon for the
        // stored style is shown; otherwise the image is cleared by passing null.
        if (getTabNames()[getCurrentTabIndex()].equals(getResources().getString(R.string.MarginCreditChangeMenu_Query))) {
            this.queryStyle = ThemeManager.getInstance().getQueryStyle();
            QueryStyle queryStyle2 = this.queryStyle;
            if (queryStyle2 == QueryStyle.ORIGINAL) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (queryStyle2 == QueryStyle.NEW) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.list));
            }
        } else {
            getHeader().setRightImage(null);
        }
    }

    @Override
    public void init(Bundle bundle) {
        // Always starts on tab 0 before super.init runs. The query-tab check below then applies
        // the same header rule as onTabChanged to that starting tab.
        setDefaultTab(0);
        super.init(bundle);
        if (getTabNames()[getCurrentTabIndex()].equals(getResources().getString(R.string.MarginCreditChangeMenu_Query))) {
            this.queryStyle = ThemeManager.getInstance().getQueryStyle();
            QueryStyle queryStyle2 = this.queryStyle;
            if (queryStyle2 == QueryStyle.ORIGINAL) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (queryStyle2 == QueryStyle.NEW) {
                getHeader().setRightImage(getResources().getDrawable(R.drawable.list));
            }
        } else {
            getHeader().setRightImage(null);
        }
    }
}
