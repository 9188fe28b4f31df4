/*
 * Drives the app's own request code against local stub servers and checks what comes back: quote
 * lookups, trade login and the holdings query, news pages, the URL config, the privacy gate and a
 * batch time-out. Each test sends through an app class and then polls with await, which runs the
 * main looper between short sleeps so replies posted there reach the test's callbacks. The system
 * properties dzh.trade.port, dzh.http.base and dzh.quote.port point the app at sockets the test
 * opens itself, so a request can be held, answered by hand or left unanswered. login turns
 * DelegateLoginManager's listener into one string, and view records the results a presenter shows.
 */
package com.android.dazhihui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.URLNetConfigManager;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.screen.PrivateAgreement;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.news.bean.JsonNewsList;
import com.torvetor.trade.entrust.common.presenter.GeneralEntrustPresenter;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.config.AppConstants;
import app.market.quotation.model.MarketQuotationsDetail;
import app.market.quotation.model.QuotationData;
import app.market.quotation.request.MarketQuotationsModelCallBack;
import app.market.quotation.request.MarketQuotationsRequester;
import app.news.request.NewsRepository;
import app.trade.TradeHelper;
import d.c.a.s.b.request.BatchRequest;
import d.c.a.s.b.request.RequestCallbacks;
import d.c.a.s.callback.ResponseCallback;
import d.c.a.s.response.Result2;
import d.c.a.s.response.reflect.ParsedResult;
import stubs.servers.StubServers;
import trade.entrust.order.view.OrderEntrustView;

// Requests sent by the app's own classes reach the stand-in servers over real sockets and their replies come
// back to the sender's listener on the main thread.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class NetworkLayerTest {
    /**
     * Replaced before every test and closed after it, so no test sees another's servers;
     * urlConfigAndNewsComeFromTheHttpServer reads its HTTP port.
     */
    private StubServers servers;

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0, 0, 0);
    }

    @After
    public void stopServers() throws IOException {
        // The connection is dropped and the trade session cleared before the servers close, so the
        // next test does not start logged in.
        NetworkManager.getInstance().disconnect();
        TradeHelper.clearSession();
        servers.close();
    }

    @Test
    public void quoteRequesterGetsStaticDataAndBook() throws InterruptedException {
        AtomicReference<QuotationData> info = new AtomicReference<>();
        AtomicReference<MarketQuotationsDetail> detail = new AtomicReference<>();
        // One request yields two separate callbacks, the static info and the detail with the order
        // book, and they may come in either order.
        new MarketQuotationsRequester().requestQuotationsByCode(false, "SH", "600000", null, new MarketQuotationsModelCallBack() {
            @Override
            public void onModelLoaded(MarketQuotationsDetail d) {
                detail.set(d);
            }

            @Override
            public void onInfoLoaded(QuotationData q) {
                info.set(q);
            }
        });
        // Waits for both callbacks, because either one alone would leave the other reference null.
        await(() -> info.get() != null && detail.get() != null);
        assertEquals("浦发银行", info.get().getName());
        // The limit-up value is the close price times 1.1, rounded. For example, a close of 1000
        // gives 1100.
        assertEquals(Math.round(info.get().getClosePrice() * 1.1f), info.get().getZtTradeValue());
        // The book is a flat int array; here it has 20 entries and entry 10 equals the latest
        // price.
        int[] book = detail.get().getDealsData();
        assertEquals(20, book.length);
        assertEquals(detail.get().getLatestPrice(), book[10]);
    }

    @Test
    public void tradeLoginThenHoldingsQuery() throws InterruptedException {
        // The login and the presenter's view need a live activity; view() returns it from any
        // method whose return type it fits.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DzhApplication.getApplicationInstance().initAppComponents();
        // The phone and code that the key exchange sends. Only this phone passes, because
        // loginErrorsReachTheLoginListener shows 13900000000 failing.
        AppConstants.sessionKeys = new String[]{"13800000001", "123456"};
        assertEquals("ok", login(account("10000001", "111111")));
        assertTrue(TradeHelper.isLoggedIn());

        // the entrust page's holding query goes through DataRequest, whose packet builder ARouter gives
        List<Object> shown = new ArrayList<>();
        GeneralEntrustPresenter presenter = new GeneralEntrustPresenter();
        // The proxy keeps every ParsedResult or Result2 passed to the view, so shown fills only
        // when the presenter delivers a result.
        presenter.attach(view(OrderEntrustView.class, activity, shown));
        presenter.requestBean11146("A100000001", "600000");
        await(() -> !shown.isEmpty());
        // The first recorded result is the 11146 answer, and its field 1061 carries the holding.
        assertEquals("10000", ((Bean11146_12130) shown.get(0)).getStr1061());
    }

    @Test
    public void tradeLoginForgetsOnlyTheTradeServersRequests() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DzhApplication.getApplicationInstance().initAppComponents();
        AppConstants.sessionKeys = new String[]{"13800000001", "123456"};
        List<Object> shown = new ArrayList<>();
        GeneralEntrustPresenter presenter = new GeneralEntrustPresenter();
        presenter.attach(view(OrderEntrustView.class, activity, shown));
        AtomicReference<JsonNewsList> page = new AtomicReference<>();
        // Kept so it can be restored after the login, and so the real news answer can be fetched
        // from the stub server.
        String base = System.getProperty("dzh.http.base");
        // the holdings and a news page asked of servers that answer later, then a login: its key exchange forgets only
        // the trade server's requests, so the page comes and the trade connection's break reaches no holdings failure
        try (ServerSocket trade = new ServerSocket(0); ServerSocket http = new ServerSocket(0)) {
            // The trade socket accepts connections but never replies, so the holdings request
            // stays pending when the login starts.
            System.setProperty("dzh.trade.port", String.valueOf(trade.getLocalPort()));
            System.setProperty("dzh.http.base", "http://127.0.0.1:" + http.getLocalPort());
            presenter.requestBean11146("A100000001", "600000");
            // The host in this URL has no port; the request is expected to reach the socket named
            // by dzh.http.base, which now points at the silent http socket.
            NewsRepository.INSTANCE.requestJsonNews("http://127.0.0.1/news/list?column=gs", false, new ResponseCallback<JsonNewsList, Result2>() {
                @Override
                public void onSuccess(JsonNewsList data) {
                    page.set(data);
                }
            });
            // The reset runs right after the login starts, while the key exchange is in flight, so
            // the login hears a network error with a null message.
            assertEquals("NET_EXCEPTION_ERROR null", login(account("10000001", "111111"), () -> NetworkManager.getInstance().resetTradeConnection()));
            // Restored before the URL below is opened, so the news body is fetched from the stub
            // server and not from the held socket.
            System.setProperty("dzh.http.base", base);
            // Accepts the pending news connection, reads and discards up to 8192 bytes of its
            // request, then answers with a bare HTTP/1.0 header and the stub's body.
            try (Socket call = http.accept(); InputStream in = new URL(base + "/news/list?column=gs").openStream()) {
                call.getInputStream().read(new byte[8192]);
                call.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
                call.getOutputStream().write(in.readAllBytes()); // the stand-in's answer, after the login
            }
        }
        await(() -> page.get() != null);
        // Five items arriving show that the login did not drop the pending news request.
        assertEquals(5, page.get().getData().size());
        // The message lists anything shown, so an unexpected holdings failure is visible if the
        // check fails.
        assertTrue(String.valueOf(shown), shown.isEmpty());
    }

    @Test
    public void eachReplyReachesTheRequestItAnswers() throws InterruptedException {
        List<String> names = new ArrayList<>();
        MarketQuotationsRequester requester = new MarketQuotationsRequester();
        for (String code : new String[]{"600000", "000001", "600519"}) {
            // A slot is reserved before sending, so each callback writes at its own index and the
            // list keeps request order even if replies arrive out of order.
            names.add(null);
            int slot = names.size() - 1;
            // Codes starting with 6 go to SH and the rest to SZ; for example, 000001 becomes SZ.
            requester.requestQuotationsByCode(false, code.startsWith("6") ? "SH" : "SZ", code, null, new MarketQuotationsModelCallBack() {
                @Override
                public void onModelLoaded(MarketQuotationsDetail d) {
                }

                @Override
                public void onInfoLoaded(QuotationData q) {
                    // getCode includes the market prefix, so the entry reads like "SH600000 浦发银行".
                    names.set(slot, q.getCode() + " " + q.getName());
                }
            });
        }
        await(() -> !names.contains(null));
        assertEquals(List.of("SH600000 浦发银行", "SZ000001 平安银行", "SH600519 贵州茅台"), names);
    }

    @Test
    public void loginErrorsReachTheLoginListener() throws IOException, InterruptedException {
        Robolectric.buildActivity(Activity.class).setup();
        // a phone the trade server doesn't know fails the key exchange
        AppConstants.sessionKeys = new String[]{"13900000000", "123456"};
        assertEquals("D_ERROR null", login(account("10000001", "111111")));
        // the trade server's refusal, with its message
        AppConstants.sessionKeys = new String[]{"13800000001", "123456"};
        assertEquals("PASSWORDS_ERROR 交易密码错误", login(account("10000001", "123456")));
        // the trade server's address changes to one where nothing listens
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("dzh.trade.port", String.valueOf(closed.getLocalPort()));
        }
        assertEquals("NET_EXCEPTION_ERROR null", login(account("10000001", "111111")));
    }

    @Test
    public void privacyGateGoesOnWhenTheVersionServerIsSilent() throws IOException, InterruptedException {
        // A backlog of 1 on loopback lets the connection be queued while nothing ever reads or
        // answers it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("dzh.http.base", "http://127.0.0.1:" + silent.getLocalPort());
            PrivateAgreement gate = Robolectric.buildActivity(PrivateAgreement.class).setup().get();
            // the stored (bundled) agreement shows; the main screen comes only after 同意
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(gate).getNextStartedActivity());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AtomicReference<Intent> next = new AtomicReference<>();
            // getNextStartedActivity consumes the intent, so updateAndGet keeps the first non-null
            // one instead of losing it on a later poll that returns null.
            await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(gate).getNextStartedActivity()) != null);
            assertEquals(MainScreen.class.getName(), next.get().getComponent().getClassName());
        }
    }

    @Test
    public void urlConfigAndNewsComeFromTheHttpServer() throws InterruptedException {
        // the bundled config stands until the server's arrives; its address names port 7003, and the call
        // reaches the test's server wherever it listens
        URLNetConfigManager.s_Instance = null;
        URLNetConfigManager config = URLNetConfigManager.getInstace();
        assertEquals("http://127.0.0.1:7003", config.getmURLNetConfigVo().getHUIXIN_SEARCH_BASE_URL());
        config.sendUrlNetConfigRequest();
        // isFromLocalAssets turns false only once the server's config has replaced the bundled
        // one.
        await(() -> !config.getmURLNetConfigVo().isFromLocalAssets());
        String base = config.getmURLNetConfigVo().getHUIXIN_SEARCH_BASE_URL();
        assertEquals("http://127.0.0.1:" + servers.httpPort(), base);

        // a news page through the d.c.a.s request framework, as the home tab's news block asks for it
        AtomicReference<JsonNewsList> page = new AtomicReference<>();
        NewsRepository.INSTANCE.requestJsonNews(base + "/news/list?column=gs", false, new ResponseCallback<JsonNewsList, Result2>() {
            @Override
            public void onSuccess(JsonNewsList data) {
                page.set(data);
            }
        });
        await(() -> page.get() != null);
        assertEquals(5, page.get().getData().size());
        assertEquals("新能源车企发布月度交付数据", page.get().getData().get(0).getTitle());
    }

    /**
     * Logs in as the trade login screen does (key exchange for the phone the mobile login stored, then 11100);
     * "ok" or the error type and message the listener hears.
     */
    private static String login(TradeLoginDataVo vo) throws InterruptedException {
        // Nothing runs between starting the login and waiting for it.
        return login(vo, () -> {
        });
    }

    /** As login(vo), running meanwhile right after the login's start. */
    private static String login(TradeLoginDataVo vo, Runnable meanwhile) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // onFinish and onDismiss both count as success; onError joins the type and message, so a
        // null message gives, for example, "D_ERROR null".
        DelegateLoginManager.getInstance().login(new DelegateLoginManager.LoginListener() {
            @Override
            public void onFinish() {
                result.set("ok");
            }

            @Override
            public void onError(DelegateLoginManager.LoginErrorType type, String message) {
                result.set(type + " " + message);
            }

            @Override
            public void onDismiss() {
                result.set("ok");
            }
        }, vo);
        // Runs after login() has returned but before any looper idling, so it sees the login's
        // requests still in flight.
        meanwhile.run();
        await(() -> result.get() != null);
        return result.get();
    }

    /** A screen's view interface answering as a screen would; the results it is shown land in shown. */
    static <T> T view(Class<T> type, Activity activity, List<Object> shown) {
        // A dynamic proxy answers every interface method, so no screen is needed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods without parameters come with a null args array.
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof ParsedResult || arg instanceof Result2) {
                    shown.add(arg);
                }
            }
            Class<?> r = method.getReturnType();
            // Returns false for boolean, 0 for int, the activity when the return type accepts it
            // (for example Activity or Context), and null otherwise.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r.isInstance(activity) ? activity : null;
        }));
    }

    private static TradeLoginDataVo account(String id, String password) {
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setAccount(id);
        vo.setAccountPassword(password);
        // Account type "0", verify mode "0" and an empty extra password, as the trade login screen
        // sends them.
        vo.setAccountType("0");
        vo.setVerifyMode("0");
        vo.setVerifyEXPassword("");
        return vo;
    }

    static void await(Supplier<Boolean> done) throws InterruptedException {
        // Up to 100 rounds, each idling the main looper and then sleeping 50 ms, which is about 5
        // s of waiting plus the callbacks' run time.
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes.
        assertTrue("no answer in time", done.get());
    }

    @Test
    public void batchRequestTimeOutReachesItsListener() throws Exception {
        // a code search's batch (it has no view) asked of a quote server that never answers: its listener hears the
        // time-out (status 2) after the request's 15 s
        AtomicReference<Result2> event = new AtomicReference<>();
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("dzh.quote.port", String.valueOf(silent.getLocalPort()));
            // A 3346 packet carrying the stock code; it is sent with no view attached.
            RequestPacket packet = new RequestPacket(3346);
            packet.putString("600000");
            new BatchRequest.Builder().withPackets(List.of(packet)).withListener(new RequestCallbacks() {
                @Override
                public void notifyEvent(Result2 result) {
                    event.set(result);
                }
            }).execute2();
            // Sleeps past the request's 15 s time-out first, because await alone gives up after
            // about 5 s.
            Thread.sleep(15000);
            await(() -> event.get() != null);
        }
        // Status 2 is the time-out the listener hears.
        assertEquals(2, event.get().getStatus());
    }
}
