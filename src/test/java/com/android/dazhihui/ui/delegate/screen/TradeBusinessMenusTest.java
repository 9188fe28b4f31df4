/*
 * Opens each business menu activity on its own and checks that every expected entry appears
 * somewhere in its window, either as a view's text or as an adapter item. The entries not found
 * are gathered across all menus, so a single failure lists every miss. The view tree is walked by
 * collect, and int[] resource ids are turned into texts by strings.
 */
package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.delegate.screen.bondbusiness.BondBusinessMenu;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRMenu;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialMenu;
import com.android.dazhihui.ui.delegate.screen.fund.ETFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.LOFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.ReitsFundMenu;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseMenu;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanMenu;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundMenu;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyTradeMenu;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// The business menus the trade menu opens (funds, financial products, repurchase, voting, plans, bonds, the
// technology board, CDR, money and OTC funds): each shows the entries of its menu (some numbered "1.").
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class TradeBusinessMenusTest {

    @Test
    public void eachMenuShowsItsEntries() {
        // Each row pairs an activity with its expected entries in one of three forms: a
        // string-array resource id (boxed as Integer), a literal String[], or an int[] of string
        // resource ids.
        Object[][] menus = {
                {FundActivity.class, R.array.TradeExFundMenu}, {IFundMenu.class, R.array.TradeFundOpenTabMenu},
                {ReitsFundMenu.class, R.array.TradeReitsMenu}, {LOFFundMenu.class, R.array.LOFFundMenu},
                {ETFFundMenu.class, R.array.ETFFundMenu}, {StructuredFundMenu.class, R.array.StructuredFundMenu},
                {FinancialMenu.class, R.array.tradeFinancialMenu}, {OfferRepurchaseMenu.class, R.array.OfferRepurchaseMenu},
                {VoteMenu.class, R.array.TradeVoteMenu}, {SetPlanMenu.class, R.array.SetPlanMenu},
                {BondBusinessMenu.class, R.array.BondBusinessMenu}, {TechnologyTradeMenu.class, R.array.TechnologyBoardTradeMenu},
                {CDRMenu.class, new String[]{"存托凭证权限", "创新企业股票权限"}},
                {TianfuFundMenu.class, new int[]{R.string.HZ_HBJJSG, R.string.HZ_HBJJSH}}, {OtcMenu.class, new String[]{"委托", "查询", "登记机构开户"}}};
        // Misses are collected rather than asserted at once, so one run reports every menu's
        // missing entries.
        List<String> missing = new ArrayList<>();
        for (Object[] m : menus) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) m[0];
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its layout exists before it is read.
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            // Lets work posted during setup, such as filling adapters, run before the views are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // String[] is checked first, then Integer; any other value is cast to int[], so a row
            // of another type would throw ClassCastException here.
            String[] items = m[1] instanceof String[] ? (String[]) m[1] : m[1] instanceof Integer
                    ? screen.getResources().getStringArray((Integer) m[1]) : strings(screen, (int[]) m[1]);
            List<String> shown = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), shown);
            for (String item : items) {
                // An entry counts if some text equals it exactly, or is digits, a dot, then the
                // entry: for "查询", "2.查询" matches but "2. 查询" does not.
                if (!shown.contains(item) && shown.stream().noneMatch(t -> t.matches("\\d+\\." + item))) {
                    // Recorded as "SimpleName: entry", for example "OtcMenu: 委托".
                    missing.add(type.getSimpleName() + ": " + item);
                }
            }
        }
        // The failure message is the list itself, so it names every menu and entry that was not
        // found.
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /**
     * Resolves the ids in order, so out[i] is the text of ids[i].
     */
    private static String[] strings(Activity screen, int[] ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = screen.getString(ids[i]);
        }
        return out;
    }

    /** The texts of the views and of the adapters' items. */
    private static void collect(View view, List<String> out) {
        // Texts are trimmed, matching the trim applied to adapter items, so padded labels still
        // compare equal.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // Adapter items can be rows that are not laid out, so they are read from the adapter as
        // well as from the views.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // A null adapter ends the loop at once; a null item is added as "null" by
            // String.valueOf.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.add(String.valueOf(adapter.getItem(i)).trim());
            }
        }
        // An AdapterView is also a ViewGroup, so its laid-out children are walked as well; the
        // duplicates this adds do no harm to contains.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
