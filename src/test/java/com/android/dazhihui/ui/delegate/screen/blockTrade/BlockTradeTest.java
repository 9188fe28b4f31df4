package com.android.dazhihui.ui.delegate.screen.blockTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.dialog.BaseDialog;

// Block trades (大宗交易) from their menu: the seats come from the trade stand-in, a code fills the price and
// the contact on file, and an intent to buy is accepted from 300,000 shares (or 2 million yuan) up.
public class BlockTradeTest extends LoggedInTest {
    @Test
    public void intentToBuyNeedsTheBlockMinimum() throws InterruptedException {
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        await(() -> menu.shSeatNum.getText().length() > 0);
        assertEquals("400001", menu.shSeatNum.getText().toString());
        ListView list = menu.findViewById(R.id.list_block_trade);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BlockTradeEntrust entrust = Robolectric.buildActivity(BlockTradeEntrust.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        entrust.stockQueryView.getmEtCode().setText("600000");
        await(() -> entrust.priceEdit.getText().length() > 0 && entrust.contactNameEdit.getText().length() > 0);
        assertEquals("张三", entrust.contactNameEdit.getText().toString());
        entrust.phoneEdit.setText("13800000001");

        assertEquals("大宗交易申报数量不得低于30万股或金额不低于200万元", order(entrust, "1000"));
        assertTrue(order(entrust, "300000").startsWith("委托请求提交成功。合同号为："));
    }

    /** Orders the quantity at the price shown, confirms and returns the message of the answer's dialog. */
    private static String order(BlockTradeEntrust entrust, String quantity) throws InterruptedException {
        entrust.quantityEdit.setText(quantity);
        entrust.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog confirm = latest(entrust);
        assertEquals("意向买入确认", text(confirm.getDialog().getWindow().getDecorView()).split("\n")[0]);
        confirm.getConfirmButton().performClick();
        await(() -> latest(entrust) != confirm && latest(entrust) != null && latest(entrust).getDialog() != null);
        BaseDialog answer = latest(entrust);
        String shown = text(answer.getDialog().getWindow().getDecorView()).split("\n")[1];
        answer.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static BaseDialog latest(Activity screen) {
        BaseDialog last = null;
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            last = f instanceof BaseDialog && f.isAdded() ? (BaseDialog) f : last;
        }
        return last;
    }
}
