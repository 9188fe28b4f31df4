package com.android.dazhihui.ui.delegate.screen.newbond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;

/**
 * 当日查询 / 历史查询 of the new-bond matching trade: the same query tabs as the national debt
 * trade, picked by the "name_Mark" menu label.
 */
public class NewBondTabFragmentActivity extends NationalDebtTabFragmentActivity {

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
