/*
 * Lists six permission entries and starts the page for the one tapped, found by its position in
 * the same list. Positions 0 and 1 go to SignProtocol with that position as "Protocol", position 2
 * opens TechnologyAuthorityActivity with no extras, and positions 3 to 5 open CDRFragmentActivity
 * with mark_type 2.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;

/**
 * 交易权限设置: the trading permissions the client opens himself, each on its screen: the delisting
 * and risk-alert boards (SignProtocol), the STAR market (TechnologyAuthorityActivity) and the
 * CDR, 沪伦通 and REITs permissions (CDRPermission pages 4097, 4099, 4100).
 */
public class TradeSignProtocolScreen extends MenuListActivity {
    /**
     * Indexed by list position minus 3: position 3 gives 4097, position 4 gives 4099 and position
     * 5 gives 4100.
     */
    private static final int[] PERMISSION_TYPES = {4097, 4099, 4100};

    /**
     * The list is built anew on each call, so the menu and the click lookup see the same order,
     * and that order decides which page opens.
     */
    private String[] items() {
        return new String[] {getString(R.string.TradeMenu_DelistingBoardOpen), getString(R.string.TradeMenu_RiskAlertBoardOpen),
                getString(R.string.TradeMenu_TechnologyOpen), "存托凭证权限", getString(R.string.TradeMenu_HLTQX),
                getString(R.string.REITSPermission)};
    }

    @Override
    protected String[] getMenuItems() {
        return items();
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeRightSet;
    }

    @Override
    protected void onMenuItem(String name) {
        // A name not in the list gives -1, which takes the first branch; SignProtocol reads any
        // Protocol other than 1 as 0.
        int index = java.util.Arrays.asList(items()).indexOf(name);
        Bundle extras = new Bundle();
        if (index < 2) {
            extras.putInt("Protocol", index);
            startActivity(SignProtocol.class, extras);
        } else if (index == 2) {
            startActivity(TechnologyAuthorityActivity.class, extras);
        } else {
            extras.putString("name_Mark", name);
            extras.putInt("type", PERMISSION_TYPES[index - 3]);
            extras.putInt("mark_type", 2);
            startActivity(CDRFragmentActivity.class, extras);
        }
    }
}
