/*
 * Confirmation gate. init shows a dialog, and the activity ends either way. On confirm it first
 * starts StockOptionsLockActivity with this screen's bundle as extras; on cancel it ends right
 * away.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;

/**
 * 证券锁定/解锁 when the option account asks a second confirmation (StockOptionsTable.needSecondVerify):
 * the user confirms once more, then StockOptionsLockActivity opens with the same extras.
 */
public class StockOptionsSecondVerify extends TradeBaseFragmentActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        // The base init runs first; the confirm handler later reads bundle.
        super.init(savedInstanceState);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("二次确认");
        dialog.setMessage("证券锁定/解锁将影响备兑持仓，确认继续吗？");
        // The dialog is made non-cancelable, leaving its two buttons as the exits.
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                Intent intent = new Intent(StockOptionsSecondVerify.this, StockOptionsLockActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack, so back from
                // the lock page does not return here.
                finish();
            }
        });
        dialog.setNegativeButton("取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                finish();
            }
        });
        dialog.show(this);
    }
}
