/*
 * Walks one limit buy through the third-board screens. The first cell of the menu's table is
 * clicked, and the started activity is built from the recorded intent. The entrust fragment is
 * then driven through its view. An empty confirm must be refused first; then a code is typed, the
 * name and limit-up price are awaited, that price and a quantity of 100 are taken, and two
 * confirmations follow. loading and latestText both read the latest dialog, the first to tell
 * whether the loading notice is up.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Third-board limit buy (股转交易 限价买入) from the menu: with the third-board holder account of the login,
// the entry opens the entrust page, a code fills its name from the trade stand-in and the order is placed.
public class ThreeTradeEntrustTest extends LoggedInTest {
    @Test
    public void limitBuyFromTheMenuPlacesTheOrder() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeTradeMenu.class).putExtra("has_new_stock", false);
        ThreeTradeMenu menu = Robolectric.buildActivity(ThreeTradeMenu.class, intent).setup().get();
        TableLayout table = menu.findViewById(R.id.tl_menu);
        ((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
        Intent entrustIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ThreeTradeFragmentActivity.class.getName(), entrustIntent.getComponent().getClassName());

        ThreeTradeFragmentActivity screen = Robolectric.buildActivity(ThreeTradeFragmentActivity.class, entrustIntent).setup().get();
        ThreeTradeEntrust entrust = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The last ThreeTradeEntrust in the list wins; if none is attached, entrust stays null
            // and getView below throws.
            entrust = f instanceof ThreeTradeEntrust ? (ThreeTradeEntrust) f : entrust;
        }
        View page = entrust.getView();
        // Any opening query must finish first, or the empty-form check below would read the
        // loading notice instead of the refusal.
        await(() -> !loading());
        page.findViewById(R.id.operate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing entered, confirming is refused with a message that code, price and quantity
        // must all be filled.
        assertTrue(latestText().contains("股票代码、价格、数量都必须填写。"));

        ((EditText) page.findViewById(R.id.stock_code_et)).setText("430047");
        TextView name = page.findViewById(R.id.stock_name_text);
        TextView limitUp = page.findViewById(R.id.tv_zt);
        await(() -> name.getText().toString().equals("诺思兰德") && limitUp.getText().length() > 0);
        // The price is never typed: a click on the limit-up figure supplies it, leaving only the
        // quantity to enter.
        limitUp.performClick();
        ((EditText) page.findViewById(R.id.stock_operate_et)).setText("100");
        await(() -> !loading());
        // The dialog showing before the click is kept so that the wait can tell the new
        // confirmation apart from it.
        Dialog form = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.operate_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().isShowing());
        // The confirmation must name the stock before it is accepted.
        assertTrue(latestText().contains("诺思兰德"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the answer is the next showing dialog once loading has ended.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing() && !loading());
        assertTrue(latestText().contains("委托请求提交成功。合同号为："));
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing is checked before its text
        // is read.
        return d != null && d.isShowing() && latestText().startsWith("正在加载");
    }

    private static String latestText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
