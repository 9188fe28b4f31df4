/*
 * Types a hidden word into the stock search and checks which screen it opens. Each test then
 * drives that screen's address editors and reads the toasts that accept or refuse an address. For
 * the market address, it also reads the dispatch_address value stored in AppDatabase2.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.torvetor.home.search.SearchStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config.AppDatabase2;

// The hidden diagnostic screens, opened by typing their word into the stock search.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class SecretScreensTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** The word typed into the stock search; returns the screen it opens. */
    private static Intent type(String word) {
        // A fresh search screen for each call, so an intent started by an earlier word is not read
        // again.
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editCode)).setText(word);
        // Runs the work posted by the text change, which starts the matching screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the word opens nothing, and the component checks in the callers would then
        // throw.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void max911ShowsTheAddressesAndKeepsOnlyALegalMarketAddress() {
        Intent intent = type("max911");
        assertEquals(SecretScreen.class.getName(), intent.getComponent().getClassName());
        SecretScreen screen = Robolectric.buildActivity(SecretScreen.class, intent).setup().get();
        // The version line must show some text.
        assertFalse(((TextView) screen.findViewById(R.id.tvVersion)).getText().toString().isEmpty());

        EditText market = screen.findViewById(R.id.etCurrentMarketAddr);
        market.setText("no address");
        screen.findViewById(R.id.btnReviseMarketAddr).performClick();
        assertEquals("行情地址（no address）修改失败，为非法地址！", ShadowToast.getTextOfLatestToast());
        // A refused address leaves dispatch_address empty.
        assertTrue(android.text.TextUtils.isEmpty(AppDatabase2.getInstance().getString("dispatch_address")));
        market.setText("127.0.0.1:7001");
        screen.findViewById(R.id.btnReviseMarketAddr).performClick();
        assertEquals("行情地址（127.0.0.1:7001）修改成功,重启app后生效！", ShadowToast.getTextOfLatestToast());
        // host:port is accepted and stored as typed; the toast adds that it takes effect after a
        // restart.
        assertEquals("127.0.0.1:7001", AppDatabase2.getInstance().getString("dispatch_address"));

        // 网页测试 opens the typed address in the browser
        ((EditText) screen.findViewById(R.id.etWebviewUrl)).setText("http://127.0.0.1/privacy");
        screen.findViewById(R.id.btnWebviewTest).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The typed address goes to BrowserActivity unchanged in the "nexturl" extra.
        assertEquals("http://127.0.0.1/privacy", page.getStringExtra("nexturl"));
    }

    @Test
    public void shsj66ShowsTheConnectionAndRefusesAnIllegalEntrustAddress() {
        Intent intent = type("shsj66");
        assertEquals(ScrectScreen.class.getName(), intent.getComponent().getClassName());
        ScrectScreen screen = Robolectric.buildActivity(ScrectScreen.class, intent).setup().get();
        // The connection's id line must hold some text.
        assertTrue(((TextView) screen.findViewById(R.id.tvQsId)).getText().length() > 0);
        EditText entrust = screen.findViewById(R.id.etCurrentDelegateAddr);
        entrust.setText("1.2.3");
        screen.findViewById(R.id.btnReviseDelegateAddr).performClick();
        // Three dotted parts without a port are refused.
        assertEquals("委托地址（1.2.3）修改失败，为非法地址！", ShadowToast.getTextOfLatestToast());
        entrust.setText("127.0.0.1:7002:7003");
        screen.findViewById(R.id.btnReviseDelegateAddr).performClick();
        // A host with two ports after it is accepted for the entrust address.
        assertEquals("委托地址（127.0.0.1:7002:7003）修改成功,重启app后生效！", ShadowToast.getTextOfLatestToast());
    }
}
