/*
 * Drives the tender-offer screens under Robolectric. Each test builds the menu activity, clicks an
 * entry, and then builds the activity that the click recorded, because Robolectric starts nothing
 * by itself. The declare-and-relieve test chains three helpers. page returns the entrust
 * fragment's view, fill types a code and waits for the answer, and submit enters the declaration
 * code and quantity, passes the confirm dialog and returns the answer's text. The steps must run
 * in this order, because the relief checks depend on the 3000 declared first.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// Tender offers (要约收购) from their menu: a held stock's offer comes from the trade stand-in with its price,
// shares are declared to it within what is held and relieved within what was declared; the info page lists the
// open offers under the headers the server's dictionary gives.
public class TenderOfferTest extends LoggedInTest {
    @Test
    public void declaresAndRelievesSharesOfAnOffer() throws InterruptedException {
        TenderOfferMenu menu = Robolectric.buildActivity(TenderOfferMenu.class).setup().get();
        // Every page call clicks an entry and builds a fresh activity, so the declare and relieve
        // pages live in separate activities.
        View declare = page(menu, R.id.iv_offer_declare);
        // 浦发银行's offer: 10 % over the previous close
        assertEquals("浦发银行", fill(declare, "600000"));
        // The price is read from the et_user_code field, which the page fills from the offer's
        // answer; it is parsed so that a non-numeric value fails here.
        double price = Double.parseDouble(((EditText) declare.findViewById(R.id.et_user_code)).getText().toString());
        assertTrue(price > 0);
        TextView held = declare.findViewById(R.id.tv_ava_count);
        // The held figure is waited for on its own, apart from the name. 10000 held is what makes
        // 20000 too many and 3000 acceptable below.
        await(() -> "10000".contentEquals(held.getText()));
        assertTrue(submit(declare, "706018", "20000").contains("可用股份不足"));
        fill(declare, "600000");
        assertTrue(submit(declare, "706018", "3000").contains("委托请求提交成功。合同号为："));

        View relieve = page(menu, R.id.iv_offer_relieve);
        fill(relieve, "600000");
        // Relief is capped by the 3000 just declared, not by the 10000 held, so 4000 is refused
        // with that figure in the message.
        assertTrue(submit(relieve, "706018", "4000").contains("解除数量超过已申报数量3000"));
        fill(relieve, "600000");
        assertTrue(submit(relieve, "706018", "3000").contains("委托请求提交成功。合同号为："));
    }

    @Test
    public void infoPageListsTheOpenOffers() throws InterruptedException {
        TenderOfferMenu menu = Robolectric.buildActivity(TenderOfferMenu.class).setup().get();
        menu.findViewById(R.id.iv_offer_info).performClick();
        TenderOfferFragmentActivity screen = Robolectric.buildActivity(TenderOfferFragmentActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView offers = screen.findViewById(R.id.lv);
        // The condition checks the adapter for null first, because calling getCount while
        // getAdapter() is still null would throw inside the wait.
        await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 2);
        // A null convertView makes the adapter build a fresh row view, so the first offer's text
        // can be read without laying out the list.
        View first = offers.getAdapter().getView(0, null, offers);
        assertTrue(text(first).contains("收购人") && text(first).contains("浦江投资控股"));
    }

    /** Opens the menu's entry and returns its entrust page. */
    private static View page(TenderOfferMenu menu, int entry) {
        menu.findViewById(entry).performClick();
        // The started activity's intent is taken from the menu's shadow and used to build the
        // screen, since Robolectric only records the start.
        TenderOfferFragmentActivity screen = Robolectric.buildActivity(TenderOfferFragmentActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The entrust page is found by type among the attached fragments; if none matches, the
        // loop ends and the assertion error fails the test.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TenderOfferEntrust) {
                return f.getView();
            }
        }
        throw new AssertionError("no entrust page");
    }

    /** Types the stock code and returns the name the offer's answer shows. */
    private static String fill(View page, String code) throws InterruptedException {
        TextView name = page.findViewById(R.id.tv_name);
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        // A non-empty name marks the server's answer to the code as arrived.
        await(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    /** Fills the declaration code and quantity, confirms and returns the answer's text. */
    private static String submit(View page, String declarationCode, String quantity) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_purchase_code)).setText(declarationCode);
        ((EditText) page.findViewById(R.id.et_number)).setText(quantity);
        page.findViewById(R.id.btn_confirm).performClick();
        // Idling the main looper lets the confirm dialog posted by the click appear before it is
        // fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer is the first showing dialog after the confirm whose text no longer starts
        // with the loading notice 正在加载.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("正在加载"));
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView());
        // The answer is dismissed so that it is not mistaken for a dialog of the next submit.
        answer.dismiss();
        return shown;
    }
}
