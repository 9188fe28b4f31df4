/*
 * Hosts a margin query screen built around a single MarginQueryFragment. An optional hk_type extra
 * is read before base initialisation. The header style is chosen from the current category, and
 * outside a fixed set of categories the header's right button switches between two query styles.
 * The style is stored globally in ThemeManager and cached in the inherited queryStyle field, so
 * the header icon and the current fragment follow the same value.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import app.trade.table.base.TableBaseFragment2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;
import app.util.FeatureConfig;

public class MarginQueryActivity extends TradeBaseFragmentActivity {
    /**
     * Stays 0 when the intent has no extras; it is only compared against 2, for category 12416, in
     * createTitleObj.
     */
    public int hkType = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        // hk_type is read before super.init so hkType already has its value for anything the base
        // initialisation calls.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getInt returns 0 when the key is absent.
            this.hkType = b.getInt("hk_type");
        }
        super.init(savedInstanceState);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // These categories get a plain header without the list/card switch
        if (this.category == 12152 || this.category == 12154 || this.category == 12368 || this.category == 4 || this.category == 12892 || this.category == 12370 || (this.category == 12416 && this.hkType == 2) || this.category == 12074) {
            info.style = 40;
        } else {
            // Outside the listed categories, style 8232 is used only when list switching is
            // supported, but the right image is set either way.
            if (FeatureConfig.isListSwitchSupported()) {
                info.style = 8232;
            } else {
                info.style = 40;
            }
            // The cached style is what OnChildClick flips later. The icon shows the other style:
            // ORIGINAL gets the card icon, anything else the list icon.
            this.queryStyle = ThemeManager.getInstance().getQueryStyle();
            if (this.queryStyle == QueryStyle.ORIGINAL) {
                info.rightImage = getResources().getDrawable(R.drawable.card);
            } else {
                info.rightImage = getResources().getDrawable(R.drawable.list);
            }
        }
        info.title = this.titleName;
        info.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen, tag 3 toggles the style, and any other tag is ignored; the
        // method returns false in every case.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 3:
                // Toggle between the list and card query styles
                ThemeManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
                // setQueryStyle(1 - value) flips 0 to 1 and 1 to 0; the style is read back so the
                // field matches what ThemeManager stored.
                this.queryStyle = ThemeManager.getInstance().getQueryStyle();
                if (this.queryStyle != QueryStyle.ORIGINAL) {
                    this.titleHeader.setRightImage(getResources().getDrawable(R.drawable.list));
                } else {
                    this.titleHeader.setRightImage(getResources().getDrawable(R.drawable.card));
                }
                // Only a TableBaseFragment2 is restyled in place; any other fragment type is left
                // as it is.
                if (this.currentFragment != null && this.currentFragment instanceof TableBaseFragment2) {
                    ((TableBaseFragment2) this.currentFragment).applyQueryStyle(this.queryStyle);
                }
                break;
        }
        return false;
    }

    @Override
    public BaseFragment createFragment(int menuIndex) {
        // Any menuIndex other than 1 returns null.
        MarginQueryFragment fragment = null;
        if (menuIndex == 1) {
            fragment = new MarginQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("category", this.category);
            // Both flags default to false, and with no bundle the fragment gets only the category.
            if (this.bundle != null) {
                bundle.putBoolean("special_flag", this.bundle.getBoolean("special_flag", false));
                bundle.putBoolean("CHOICE_TYPE", this.bundle.getBoolean("CHOICE_TYPE", false));
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
