/*
 * Shows a tabbed margin contract-extension screen whose tabs come from a menu array: an extension
 * form tab and a query tab. On first entry it shows a rules dialog, and the same dialog can be
 * reopened from the header. The dialog's title and content are picked by device checks and feature
 * flags, or taken from tip JSON cached in preferences. On tabs other than the first, a header icon
 * can flip the shared query style kept by ThemeManager and pass it to the current query fragment.
 * The queryStyle field is only assigned in createTitleObj and is read back when that icon is
 * clicked.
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
import app.ui.dialog.BaseDialog;
import core.common.app.ui.trade.screen.margin.MarginContractExtensionFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class MarginContractExtensionMain extends TradeTabBaseActivity {
    public View divideLine1;
    public QueryStyle queryStyle;

    /**
     * Reads the tip JSON cached under TIP_JSON and walks to the first array element, then its data
     * object, then the first entry of the lrhyzq array. That entry's flag_id becomes the dialog
     * title and its info becomes the content. Any exception along the way, such as a missing key
     * or an empty array, is swallowed. The dialog then keeps the title it already had and gets no
     * content from this method.
     */
    public final void fillTipFromJson(BaseDialog baseDialog) {
        String tipJson = PrefsHelper.getInstance(this).getString("TIP_JSON");
        try {
            JSONArray jSONArray = new JSONArray(tipJson);
            JSONArray jSONArray2 = jSONArray.getJSONObject(0).getJSONObject("data").getJSONArray("lrhyzq");
            String string = jSONArray2.getJSONObject(0).getString("flag_id");
            String string2 = jSONArray2.getJSONObject(0).getString("info");
            baseDialog.setTitle(string);
            baseDialog.setContent(string2);
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the rules dialog. The title comes from a device check. The content comes from the
     * first matching branch below, so the flag checks win over the device check. Because
     * setCancelable(false) is set, the dialog can only be closed with its confirm button.
     */
    public final void showRuleDialog() {
        BaseDialog baseDialog = new BaseDialog();
        if (DeviceUtils.showsExtensionRuleTitle()) {
            baseDialog.setTitle("合约展期规则");
        } else {
            baseDialog.setTitle("合约展期结息扣款规则");
        }
        if (FeatureConfig.getFlag() == 8628) {
            baseDialog.setContent(getString(R.string.margin_contract_tip1));
        } else if (FeatureConfig.getFlag() == 8624) {
            baseDialog.setContent(getString(R.string.nanjing_margin_contract_tip1));
        } else if (FeatureConfig.getFlag() == 8627) {
            // Under this flag, both title and content may be replaced from the cached JSON,
            // overriding the title set above.
            fillTipFromJson(baseDialog);
        } else if (DeviceUtils.usesAlternateContractTip()) {
            baseDialog.setContent(getString(R.string.caida_margin_contract_tip1));
        } else {
            baseDialog.setContent(getResources().getString(R.string.margin_contract_tip));
        }
        baseDialog.setConfirmButton("知道了", null);
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    @Override
    public void createFragments(ArrayList<Fragment> arrayList) {
        Resources resources = getResources();
        for (String str : getTabNames()) {
            if (str.equals(resources.getString(R.string.MarginContractExtensionMenu_Extension))) {
                arrayList.add(new MarginContractExtensionFragment());
            } else if (str.equals(resources.getString(R.string.MarginContractExtensionMenu_Query))) {
                Fragment queryFragment = new MarginQueryFragment();
                Bundle bundle = new Bundle();
                // The query fragment is told which query to run through its category argument.
                bundle.putInt("category", 12958);
                queryFragment.setArguments(bundle);
                arrayList.add(queryFragment);
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        // The first tab (index 0) gets flags 16424 and a right-hand text label for the rules.
        // Other tabs get flags 2088 plus a style icon when list switching is supported, and flags
        // 40 otherwise. If the style is neither ORIGINAL nor NEW, no icon is set.
        super.createTitleObj(context, headerTitleInfo);
        if (getCurrentTabIndex() != 0) {
            if (FeatureConfig.isListSwitchSupported()) {
                headerTitleInfo.flags = 2088;
                QueryStyle B = ThemeManager.getInstance().getQueryStyle();
                this.queryStyle = B;
                if (B == QueryStyle.ORIGINAL) {
                    headerTitleInfo.moreImage = getResources().getDrawable(R.drawable.card);
                    return;
                } else if (B == QueryStyle.NEW) {
                    headerTitleInfo.moreImage = getResources().getDrawable(R.drawable.list);
                    return;
                } else {
                    return;
                }
            }
            headerTitleInfo.flags = 40;
            return;
        }
        headerTitleInfo.flags = 16424;
        if (DeviceUtils.showsExtensionRuleTitle()) {
            headerTitleInfo.rightText = "展期规则";
        } else {
            headerTitleInfo.rightText = "扣款规则";
        }
    }

    @Override
    public String getHeaderTitle() {
        return getResources().getString(R.string.MarginMenuMain_HYZQ);
    }

    @Override
    public int getMenuResId() {
        return R.array.MarginContractExtensionMenu;
    }

    @Override
    public boolean OnChildClick(View view) {
        super.OnChildClick(view);
        // Tag 3 opens the rules dialog and tag 2 flips the query style. Other tags only reach
        // super, and the method always returns false.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue != 3) {
            if (intValue == 2) {
                // Toggle between the original and the new list style
                ThemeManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
                // The style is re-read from ThemeManager rather than kept locally, so the icon
                // matches what was stored. For example, a getValue of 0 stores 1, and 1 stores 0.
                this.queryStyle = ThemeManager.getInstance().getQueryStyle();
                QueryStyle queryStyle = this.queryStyle;
                if (queryStyle == QueryStyle.ORIGINAL) {
                    getHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
                } else if (queryStyle == QueryStyle.NEW) {
                    getHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
                }
                // Only a query fragment is restyled; the extension fragment is left unchanged.
                if (getCurrentFragment() instanceof MarginQueryFragment) {
                    ((MarginQueryFragment) getCurrentFragment()).changeQueryStyle(this.queryStyle);
                }
            }
        } else {
            showRuleDialog();
        }
        return false;
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
    }

    @Override
    public void init(Bundle bundle) {
        // The default tab is set before super.init runs. Flag 8627 opens on tab 0; every other
        // flag opens on tab 1.
        if (FeatureConfig.getFlag() == 8627) {
            setDefaultTab(0);
        } else {
            setDefaultTab(1);
        }
        super.init(bundle);
        // The rules dialog is shown automatically only on the first visit
        if (PrefsHelper.getInstance(this).getBoolean("ContractExtensionMain", true)) {
            showRuleDialog();
            // The flag is cleared right after the dialog is shown, so later visits skip it.
            // Because the default is true, a missing key counts as a first visit.
            PrefsHelper.getInstance(this).putBoolean("ContractExtensionMain", false);
        }
        this.divideLine1 = findViewById(R.id.divide_line1);
    }
}
