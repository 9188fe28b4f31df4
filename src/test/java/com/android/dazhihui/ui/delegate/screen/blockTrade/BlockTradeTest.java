package com.android.dazhihui.ui.delegate.screen.blockTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;


import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.entrust.query.fragment.ArgumentTradeTableFragment;
import app.trade.query.TradeQueryFragment;
import app.ui.dialog.BaseDialog;

import com.torvetor.trade.entrust.query.TradeQueryTest;
import com.torvetor.trade.entrust.query.blocktrade.BlockTradeHistoryActivity;
import com.torvetor.trade.entrust.query.blocktrade.BlockTradeSameDayActivity;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment;
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup;

import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// Block trades (大宗交易) from their menu: the seats come from the trade stand-in, a code fills the price and
// the contact on file, and an intent to buy is accepted from 300,000 shares (or 2 million yuan) up; binding entries
// (deal, fixed price, paired) take the other seat and the agreed number and need the cash or the shares; the
// cancel entry lists the day's block orders (22156) and cancels one (22154); the market inquiry (12074) lists the
// open intents and the history the week's orders.
public class BlockTradeTest extends LoggedInTest {
    @Test
    public void intentToBuyNeedsTheBlockMinimum() throws InterruptedException {
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        await(() -> menu.shSeatNum.getText().length() > 0);
        assertEquals("400001", menu.shSeatNum.getText().toString());
        BlockTradeEntrust entrust = Robolectric.buildActivity(BlockTradeEntrust.class, open(menu, 0)).setup().get();
        entrust.stockQueryView.getmEtCode().setText("600000");
        await(() -> entrust.priceEdit.getText().length() > 0 && entrust.contactNameEdit.getText().length() > 0);
        assertEquals("张三", entrust.contactNameEdit.getText().toString());
        entrust.phoneEdit.setText("13800000001");

        assertEquals("大宗交易申报数量不得低于30万股或金额不低于200万元", order(entrust, "1000"));
        assertTrue(order(entrust, "300000").startsWith("委托请求提交成功。合同号为："));
    }

    @Test
    public void bindingEntriesNeedTheSeatAndTheMeans() throws InterruptedException {
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        BlockTradeEntrust sell = Robolectric.buildActivity(BlockTradeEntrust.class, open(menu, 3)).setup().get();
        sell.stockQueryView.getmEtCode().setText("600000");
        await(() -> sell.priceEdit.getText().length() > 0);
        sell.quantityEdit.setText("300000");
        sell.findViewById(R.id.btn_confirm).performClick();
        assertEquals("　　请输入对方席位和约定号码", ShadowToast.getTextOfLatestToast());
        sell.contactNameEdit.setText("400002");
        sell.phoneEdit.setText("1234");
        assertEquals("可卖数量不足", order(sell, "成交卖出确认", "300000"));

        BlockTradeEntrust fixed = Robolectric.buildActivity(BlockTradeEntrust.class, open(menu, 4)).setup().get();
        fixed.stockQueryView.getmEtCode().setText("600000");
        await(() -> fixed.priceEdit.getText().length() > 0 && fixed.contactNameEdit.getText().length() > 0);
        fixed.phoneEdit.setText("13800000001");
        assertEquals("可用资金不足", order(fixed, "定价买入确认", "300000"));
    }

    @Test
    public void cancelEntryListsAndCancelsTheDaysOrders() throws Exception {
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        BlockTradeEntrust entrust = Robolectric.buildActivity(BlockTradeEntrust.class, open(menu, 1)).setup().get();
        entrust.stockQueryView.getmEtCode().setText("600000");
        await(() -> entrust.priceEdit.getText().length() > 0 && entrust.contactNameEdit.getText().length() > 0);
        entrust.phoneEdit.setText("13800000001");
        assertTrue(order(entrust, "意向卖出确认", "300000").startsWith("委托请求提交成功。"));

        // 当日查询: no deal yet (block orders are matched after the close), the order under 当日委托
        BlockTradeSameDayActivity today = Robolectric.buildActivity(BlockTradeSameDayActivity.class, open(menu, 11)).setup().get();
        today.getBinding().tab.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ArgumentTradeTableFragment orders = (ArgumentTradeTableFragment) today.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("600000", orders.getmTradeData(0).get("1036"));
        assertEquals("已报", orders.getmTradeData(0).get("1043"));

        TradeTableBaseActivity screen = Robolectric.buildActivity(TradeTableBaseActivity.class, open(menu, 8)).setup().get();
        TradeQueryFragment cancel = (TradeQueryFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TradeQueryFragment).findFirst().get();
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("浦发银行\u0002600000", cancel.getTableLayoutGroup().getDataModel().get(0).texts[0]);
        TradeQueryTest.tap();
        cancel.onRowClick((TradeTableLayoutGroup.RowItem) cancel.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        TradeQueryTest.click(TradeQueryTest.dialog(screen), "确认");
        await(() -> TradeQueryTest.dialog(screen) != null && "撤单已提交".contentEquals(TradeQueryTest.dialog(screen).binding.message.getText()));
    }

    @Test
    public void marketInquiryAndHistoryShowTheIntent() throws Exception {
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        BlockTradeEntrust entrust = Robolectric.buildActivity(BlockTradeEntrust.class, open(menu, 1)).setup().get();
        entrust.stockQueryView.getmEtCode().setText("600000");
        await(() -> entrust.priceEdit.getText().length() > 0 && entrust.contactNameEdit.getText().length() > 0);
        entrust.phoneEdit.setText("13800000001");
        assertTrue(order(entrust, "意向卖出确认", "300000").startsWith("委托请求提交成功。"));

        // 大宗行情查询: the open intents of the block market, with the poster's seat
        MarginQueryActivity market = Robolectric.buildActivity(MarginQueryActivity.class, open(menu, 9)).setup().get();
        TableLayoutGroup quotes = market.findViewById(R.id.tableLayout);
        await(() -> quotes.getDataModel().size() == 1);
        assertEquals("[浦发银行, 600000, 意向卖出]", Arrays.toString(Arrays.copyOf(quotes.getDataModel().get(0).values, 3)));

        // 历史查询 → 历史委托: the intent among the week's block orders
        BlockTradeHistoryActivity history = Robolectric.buildActivity(BlockTradeHistoryActivity.class, open(menu, 12)).setup().get();
        history.getBinding().tab.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("300000", orders.getmTradeData(0).get("1040"));
    }

    /** Taps the menu's entry at position and returns the screen it starts. */
    private static Intent open(BlockTradeActivity menu, int position) {
        ListView list = menu.findViewById(R.id.list_block_trade);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Orders the quantity at the price shown, confirms and returns the message of the answer's dialog. */
    private static String order(BlockTradeEntrust entrust, String quantity) throws InterruptedException {
        return order(entrust, "意向买入确认", quantity);
    }

    private static String order(BlockTradeEntrust entrust, String title, String quantity) throws InterruptedException {
        entrust.quantityEdit.setText(quantity);
        entrust.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog confirm = latest(entrust);
        assertEquals(title, text(confirm.getDialog().getWindow().getDecorView()).split("\n")[0]);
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
