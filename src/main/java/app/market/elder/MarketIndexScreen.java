/*
 * Builds a screen of market index pages and keeps their quotes refreshing. The constructor chooses
 * page titles, enabled flags and per-page code lists from one of three sources: the new market
 * menu repository, the global menu's index data, or built-in defaults. A main-looper handler then
 * repeatedly sends one combined request with a stock list packet per page. handleResponse parses
 * each reply into MarketStockVo rows and posts them to uiHandler under the page index found by
 * matching codes. pageTitles, codeMap and indexMap must be filled before the first refresh, and
 * the static page-index fields tie tapped positions to the list screens that openMarketList opens.
 */
package app.market.elder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.GlobalConfigManager;
import com.android.dazhihui.ui.model.stock.GlobalMenuVo;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;

import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import d.g.e.stocklist.StockListAdapter;
import app.market.menu.data.MarketMenuRepository;
import app.util.FeatureConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MarketIndexScreen extends BaseScreen {

    /**
     * Each field holds the position of a market's page in pageTitles, or -1 when that page is
     * absent. They are static, so every instance shares them and each configuration path in the
     * constructor rewrites them; openMarketList compares a tapped position against them.
     */
    public static int aShareIndex = -1;
    public static int futuresIndex = -1;
    public static int asiaIndex = -1;   //亚太
    public static int usIndex = -1;     //美股
    public static int europeIndex = -1; //欧股
    public static int forexIndex = -1;  //外汇
    public static int otherMarketIndex = -1;
    public static int optionIndex = -1;

    /**
     * Titles double as keys for codeMap and indexMap and as the case labels in fillDefaultCodes,
     * so the strings must stay in step. There is no entry for the option page; its title is a
     * literal in the menu methods.
     */
    public static String[] marketNames = {"A股指数", "股指期货", "亚太指数", "美国市场", "欧洲市场", "外汇", "其它市场"};
    /**
     * Last hidden state passed to onFragmentChanged; refresh() will not start a tick while it is
     * true.
     */
    public boolean fragmentHidden;

    /**
     * Responses and failures are handled only for these two requests, compared by identity.
     * stockRequest is replaced on every refresh tick.
     */
    public NioRequest pendingRequest;
    public NioRequest stockRequest;
    public MergeAdapter mergeAdapter = null;

    public boolean isFirstLoad = true;

    public List<String> selectedCodes = new ArrayList<String>();
    /**
     * Refresh period in milliseconds; 0 until the first tick computes it.
     */
    public int refreshDelay = 0;

    @Override
    public void changeDzhFont() {
        super.changeDzhFont();
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            // Because stockRequest is replaced each tick, a late reply to an earlier request fails
            // this identity check and is ignored.
            if (request == pendingRequest || request == stockRequest) {
                // The busy flag is cleared before the payload is checked, so a null response or
                // missing data still releases the request.
                request.setBusy(Boolean.FALSE);
                ResponsePacket responsePacket = (ResponsePacket) response;
                if (responsePacket == null) return;

                ResponsePacket.ResponseData responseData = responsePacket.getData();
                if (responseData == null) return;
                // 3402: stock list response
                if (responseData.funcId == 3402) {
                    // Stays -1 until a row's code matches a page; if no row matches, the parsed
                    // rows are dropped.
                    int pageIndex = -1;
                    PacketReader reader = new PacketReader(responseData.payload);
                    // The three leading header fields are read only to advance the reader to the
                    // record count.
                    reader.readInt();
                    reader.readShort();
                    reader.readInt();
                    // Number of records that follow, each in the fixed layout read below.
                    int columnCount = reader.readInt();

                    ArrayList<MarketStockVo> markets = new ArrayList<MarketStockVo>();
                    for (int idx = 0; idx < columnCount; idx++) {
                        MarketStockVo mVo = new MarketStockVo();
                        String code = reader.readString();
                        String name = reader.readString();
                        String msg = "code=" + code + " name=" + name;
                        // find the page whose first code this stock belongs to
                        if (pageIndex == -1 && !TextUtils.isEmpty(code)) {
                            // Only the first non-empty code decides the page, and the test is
                            // containment, not equality. With default pages [A-share, index
                            // futures], a first code "SFIF0001" fails the A-share page's first
                            // code "SH000001" and matches the futures page's "SFIF0001", giving
                            // pageIndex 1.
                            for (int i = 0; i < pageTitles.length; i++) {
                                List<String> pageCodes = codeMap.get(pageTitles[i]);
                                if (pageCodes != null && !pageCodes.isEmpty() && code.contains(pageCodes.get(0))) {
                                    pageIndex = indexMap.get(pageTitles[i]);
                                    break;
                                }
                            }
                        }
                        mVo.setStockCode(code);

                        mVo.checkIsSelfStock();
                        mVo.setStockName(name);
                        // Fields are read in wire order, so every read, including the three
                        // doubles read and discarded below, must stay in place or each later value
                        // shifts.
                        mVo.setDecl(reader.readByte());

                        mVo.setType(reader.readByte());
                        mVo.setZs(reader.readDouble());
                        reader.readDouble();
                        mVo.setZxData(reader.readDouble());
                        reader.readDouble();
                        reader.readDouble();

                        mVo.setCje(reader.readDouble());

                        mVo.setLoanable(false);

                        markets.add(mVo);

                    }
                    reader.close();
                    // onListUpdated below runs even when no page matched.
                    if (pageIndex != -1) {
                        sendStockList(pageIndex, markets);
                    }
                    onListUpdated();
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a short payload, lands here, so rows parsed before it are
            // never delivered.
            e.printStackTrace();
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // Requests not owned by this screen are only passed to the base handler.
        if (request == pendingRequest || request == stockRequest) {
            request.cancel();
            request.setBusy(Boolean.FALSE);
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        super.netException(request, exception);
        if (request == pendingRequest || request == stockRequest) {
            request.cancel();
            request.setBusy(Boolean.FALSE);
        }
    }

    /**
     * Registers itself as the response listener on outgoing requests and forwards every callback
     * to the outer screen, so replies reach its identity checks.
     */
    public class RequestCallback implements ResponseListener {

        /**
         * A null request is ignored; otherwise the listener is attached before the request goes to
         * the NetworkManager singleton.
         */
        public void sendRequest(NioRequest request) {
            if (request == null) return;
            request.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }

        @Override
        public void handleResponse(NetRequest2 request, NetResponse response) {
            MarketIndexScreen.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeout(NetRequest2 request) {
            MarketIndexScreen.this.handleTimeout(request);
        }

        @Override
        public void netException(NetRequest2 request, Exception e) {
            MarketIndexScreen.this.netException(request, e);
        }
    }

    public RequestCallback netCallback = new RequestCallback();

    public GlobalMenuVo menuVo;
    public List<MarketMenuVo.SubItem> subItems;

    /**
     * Instance field initializers, including codeMap, indexMap and the default code arrays
     * declared below, run before this body, so the menu methods can fill them here. With the new
     * menu enabled, a sub-item with funcid "2301" selects applyMarketItems, otherwise the defaults
     * apply. Without it, the global menu is used only when its index data is present.
     */
    public MarketIndexScreen() {
        super();
        this.marketType = 12;
        this.extraTitles = null;
        
        menuVo = GlobalConfigManager.getInstace().getGlobalMenu();
        if (FeatureConfig.isNewMarketMenu()) {
            subItems = MarketMenuRepository.INSTANCE.getSubItems(5, "1");
            if (hasIndexSubItem(subItems)) {
                applyMarketItems();
            } else {
                applyDefaultMenu();
            }
        } else {
            if (menuVo != null && menuVo.data != null && menuVo.data.indexdb != null) {
                applyGlobalMenu(menuVo);
            } else {
                // This fallback matches applyDefaultMenu: only two pages exist, though the indices
                // for the other markets are still set to 2 through 7.
                aShareIndex = 0;
                futuresIndex = 1;
                asiaIndex = 2;
                usIndex = 3;
                europeIndex = 4;
                forexIndex = 5;
                otherMarketIndex = 6;
                optionIndex = 7;

                pageTitles = new String[]{
                        marketNames[aShareIndex],
                        marketNames[futuresIndex],
                };

                pageEnabled = new boolean[]{true, true};
                showHoldButton = new boolean[]{true, true};
                showMenu = new boolean[]{true, true};
                showMainMenu = new boolean[]{true, true};

                fillDefaultCodes();
            }
        }
    }

    /**
     * Built-in code lists for the default pages; applyGlobalMenu overwrites them with the menu's
     * codes.
     */
    public String[] shCodes = {"SH000001", "SZ399001", "SZ399006", "SH000300", "SH000016", "SZ399005"};
    public String[] futuresCodes = {"SFIF0001", "SFIC0001", "SFIH0001", "SMCNY0"};
    public String[] asiaCodes = {"HKHSI", "IXN225", "IXXIN9"};
    public String[] usCodes = {"IXSPX", "IXDJIA", "IXNDX"};
    public String[] europeCodes = {"IXFTSE", "IXGDAXI", "IXFCHI", "IXSX5E", "IXAEX", "IXS30"};
    public String[] forexCodes = {"IBUSDCNYC", "IBHKDCNYC", "FXEURUSD", "FXGBPUSD", "FXUSDJPY", "FXUSDHKD"};

    public String[] otherCodes = {"IXUDI", "FXXAUUSD"};

    public String[] globalFuturesCodes = {"SMCNY0", "CBYMW0", "CMMESW0", "CMMNQW0", "CMSPM0", "CMNIYW0"};

    /**
     * codeMap maps a page title to the codes requested for it, and indexMap maps the title to its
     * position; a repeated title keeps only the last entry.
     */
    public Map<String, List<String>> codeMap = new HashMap<String, List<String>>();
    public Map<String, Integer> indexMap = new HashMap<String, Integer>();

    public String[] optionCodes = {"SH510050", "SH510300", "SZ159919"};

    /**
     * Uses Arrays.asList, which gives fixed-size lists backed by the arrays. A title outside the
     * switch gets an empty list, and null titles are skipped.
     */
    public final void fillDefaultCodes() {
        for (int i = 0; i < pageTitles.length; i++) {
            List<String> list;
            if (pageTitles[i] == null) continue;
            switch (pageTitles[i]) {
                case "A股指数": list = Arrays.asList(shCodes); break;
                case "股指期货": list = Arrays.asList(futuresCodes); break;
                case "全球期指": list = Arrays.asList(globalFuturesCodes); break;
                case "亚太指数": list = Arrays.asList(asiaCodes); break;
                case "美国市场": list = Arrays.asList(usCodes); break;
                case "欧洲市场": list = Arrays.asList(europeCodes); break;
                case "外汇": list = Arrays.asList(forexCodes); break;
                case "其它市场": list = Arrays.asList(otherCodes); break;
                default: list = new ArrayList<String>(); break;
            }

            codeMap.put(pageTitles[i], list);
            indexMap.put(pageTitles[i], i);
        }
    }

    /**
     * Returns true when any sub-item has funcid "2301"; a null or empty argument gives false.
     */
    public final boolean hasIndexSubItem(List<MarketMenuVo.SubItem> list) {
        if (list == null || list.size() == 0) return false;
        boolean contains = false;

        for (int i = 0; i < subItems.size(); i++) {
            if ("2301".equals(subItems.get(i).funcid)) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Builds one request holding a stock list packet for every page.
     */
    public NioRequest buildRequest() {
        // Produces one packet per entry in pageTitles, in page order.
        codeVector.clear();

        RequestPacket[] wraps = new RequestPacket[pageTitles.length];
        for (int i = 0; i < pageTitles.length; i++) {
            wraps[i] = buildIndexWrap(pageTitles[i]);
        }

        return new NioRequest(wraps);
    }

    /**
     * Shared scratch vector refilled for each page; after buildRequest it holds only the last
     * page's codes.
     */
    public Vector<String> codeVector = new Vector<>();

    /**
     * A title with no codeMap entry still yields a packet, with an empty code vector. The label
     * passed to setWhat includes the page name.
     */
    public final RequestPacket buildIndexWrap(String name) {
        codeVector.clear();
        List<String> codes = codeMap.get(name);
        if (codes != null) codeVector.addAll(codes);

        return Stock3402Wrap.getStockListWrapBuilder()
                .setListType(107)
                .setProperty(0L)
                .setVector(codeVector)
                .setWhat("市场-股指-" + name)
                .buildWrap();
    }

    /**
     * Sets the same two-page layout as the constructor's fallback and maps their default codes.
     */
    public final void applyDefaultMenu() {
        aShareIndex = 0;
        futuresIndex = 1;
        asiaIndex = 2;
        usIndex = 3;
        europeIndex = 4;
        forexIndex = 5;
        otherMarketIndex = 6;
        optionIndex = 7;

        pageTitles = new String[]{
                marketNames[aShareIndex],
                marketNames[futuresIndex],
        };

        pageEnabled = new boolean[]{true, true};
        showHoldButton = new boolean[]{true, true};
        showMenu = new boolean[]{true, true};
        showMainMenu = new boolean[]{true, true};

        fillDefaultCodes();
    }

    /**
     * Only sub-items with funcid "2301" are used. If there are several, each rebuilds the arrays,
     * so the last one wins. An empty market list falls back to the defaults and returns at once.
     */
    public final void applyMarketItems() {
        for (int i = 0; i < subItems.size(); i++) {
            MarketMenuVo.SubItem item = subItems.get(i);
            if ("2301".equals(item.funcid)) {
                if (item.market == null || item.market.size() == 0) {
                    applyDefaultMenu();
                    return;
                }

                pageTitles = new String[item.market.size()];
                showHoldButton = new boolean[pageTitles.length];
                showMenu = new boolean[pageTitles.length];
                showMainMenu = new boolean[pageTitles.length];
                for (int j = 0; j < pageTitles.length; j++) {
                    showHoldButton[j] = true;
                    // Unlike applyGlobalMenu, this path turns off the per-page menu.
                    showMenu[j] = false;
                    showMainMenu[j] = true;
                }

                pageEnabled = new boolean[item.market.size()];
                // All indices are reset first, so any market missing from this list reports -1.
                aShareIndex = futuresIndex = asiaIndex = usIndex = europeIndex = forexIndex = otherMarketIndex = optionIndex = -1;
                for (int j = 0; j < item.market.size(); j++) {
                    List<String> codes = item.market.get(j).codes;
                    // Ids outside 1 to 8 leave the title null and the page disabled, and their
                    // codes are then stored under a null key. Indices for ids not in the list stay
                    // at -1.
                    switch (item.market.get(j).id) {
                        case 1:
                            aShareIndex = j;
                            pageTitles[j] = marketNames[0];
                            pageEnabled[j] = true;
                            break;
                        case 2:
                            futuresIndex = j;
                            pageTitles[j] = marketNames[1];
                            pageEnabled[j] = true;
                            break;
                        case 3:
                            asiaIndex = j;
                            pageTitles[j] = marketNames[2];
                            pageEnabled[j] = true;
                            break;
                        case 4:
                            usIndex = j;
                            pageTitles[j] = marketNames[3];
                            pageEnabled[j] = true;
                            break;
                        case 5:
                            europeIndex = j;
                            pageTitles[j] = marketNames[4];
                            pageEnabled[j] = true;
                            break;
                        case 6:
                            forexIndex = j;
                            pageTitles[j] = marketNames[5];
                            pageEnabled[j] = true;
                            break;
                        case 7:
                            otherMarketIndex = j;
                            pageTitles[j] = marketNames[6];
                            pageEnabled[j] = false;
                            break;
                        case 8:
                            optionIndex = j;
                            pageTitles[j] = "期权";
                            pageEnabled[j] = true;
                            break;
                    }

                    codeMap.put(pageTitles[j], codes);
                    indexMap.put(pageTitles[j], j);
                }
            }
        }
    }

    /**
     * The caller must ensure data.indexdb is non-null. Each entry's position becomes its page
     * position, and its id picks the title and which default code array to replace.
     */
    public final void applyGlobalMenu(GlobalMenuVo menuVo) {
        pageTitles = new String[menuVo.data.indexdb.size()];
        showHoldButton = new boolean[pageTitles.length];
        showMenu = new boolean[pageTitles.length];
        showMainMenu = new boolean[pageTitles.length];
        for (int i = 0; i < pageTitles.length; i++) {
            showHoldButton[i] = true;
            showMenu[i] = true;
            showMainMenu[i] = true;
        }

        pageEnabled = new boolean[menuVo.data.indexdb.size()];
        aShareIndex = futuresIndex = asiaIndex = usIndex = europeIndex = forexIndex = otherMarketIndex = optionIndex = -1;
        for (int i = 0; i < menuVo.data.indexdb.size(); i++) {
            List<String> codes = menuVo.data.indexdb.get(i).codes;
            switch (menuVo.data.indexdb.get(i).id) {
                case 1:
                    aShareIndex = i;
                    pageTitles[i] = marketNames[0];
                    pageEnabled[i] = true;
                    // toArray is called on the entry's codes, so for ids 1 to 8 the list must be
                    // non-null.
                    shCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 2:
                    futuresIndex = i;
                    pageTitles[i] = marketNames[1];
                    pageEnabled[i] = true;
                    futuresCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 3:
                    asiaIndex = i;
                    pageTitles[i] = marketNames[2];
                    pageEnabled[i] = true;
                    asiaCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 4:
                    usIndex = i;
                    pageTitles[i] = marketNames[3];
                    pageEnabled[i] = true;
                    usCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 5:
                    europeIndex = i;
                    pageTitles[i] = marketNames[4];
                    pageEnabled[i] = true;
                    europeCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 6:
                    forexIndex = i;
                    pageTitles[i] = marketNames[5];
                    pageEnabled[i] = true;
                    forexCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 7:
                    otherMarketIndex = i;
                    pageTitles[i] = marketNames[6];
                    pageEnabled[i] = false;
                    otherCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
                case 8:
                    optionIndex = i;
                    pageTitles[i] = "期权";
                    pageEnabled[i] = true;
                    optionCodes = menuVo.data.indexdb.get(i).codes.toArray(new String[menuVo.data.indexdb.get(i).codes.size()]);
                    break;
            }

            // As in applyMarketItems, an id outside 1 to 8 leaves the title null, and its codes
            // are stored under a null key.
            codeMap.put(pageTitles[i], codes);
            indexMap.put(pageTitles[i], i);
        }
    }

    /**
     * Posts the rows to uiHandler with the page index as the Message what, so each page's list is
     * routed by position.
     */
    public final void sendStockList(int what, ArrayList<MarketStockVo> list) {
        Message msg = uiHandler.obtainMessage(what, list);
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The hidden state is saved for refresh(); refreshing stops when the fragment is hidden or not
     * shown and restarts otherwise.
     */
    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        fragmentHidden = hidden;
        if (hidden || !isFragmentIsShow()) {
            stopRefresh();
        } else {
            startRefresh();
        }
    }

    /**
     * Runs on the main looper. Every message triggers one request, then schedules the next, so
     * ticks repeat until stopRefresh clears the queue.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dropping queued messages first keeps only one tick pending, even when startRefresh
            // or refresh post an extra one.
            removeCallbacksAndMessages(null);
            stockRequest = buildRequest();
            stockRequest.setBusy(Boolean.TRUE);
            stockRequest.setDescription("市场-股指----单次包 NioRequest");
            netCallback.sendRequest(stockRequest);

            // Computed only once, while the delay is still 0. The config value is in seconds, and
            // 0 falls back to 5: an interval of 3 gives 3000 ms, and 0 gives 5000 ms.
            if (refreshDelay == 0) {
                int refreshInterval = AppConfig.getInstance().getRefreshInterval();
                if (refreshInterval == 0) {
                    refreshInterval = 5;
                }
                refreshDelay = refreshInterval * 1000;
            }

            sendEmptyMessageDelayed(2000, refreshDelay);
        }
    };

    /**
     * Posts a tick right away; the handler then keeps rescheduling itself.
     */
    public void startRefresh() {
        if (refreshHandler != null) refreshHandler.sendEmptyMessage(2000);
    }

    /**
     * Removes pending ticks; a request already sent still gets its reply handled.
     */
    public void stopRefresh() {
        if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a tapped page position to a list screen using the static indices. Positions that match
     * no branch, including the other-markets page, leave intent null and open nothing.
     */
    @Override
    public void openMarketList(int position) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        String tempMarketName = null;
        if (position == aShareIndex) {//A股指数
            tempMarketName = "沪深市场";
            MarketVo vo = MarketManager.get().getMarketVo(tempMarketName);
            if (vo == null) return;
            bundle.putParcelable("market_vo", vo);

            // The child market chosen differs depending on whether the Beijing exchange feature is
            // on.
            if (FeatureConfig.isBeijingExchangeEnabled()) {
                vo.setCurrentChild(MarketManager.get().getChildList(tempMarketName), "沪深京指数");

            } else {
                vo.setCurrentChild(MarketManager.get().getChildList(tempMarketName), "沪深指数");
            }

            intent = Functions.getMarketListIntent(getActivity());

        } else if (position == futuresIndex) {
            tempMarketName = "商品期货";

            ArrayList<MarketVo> futures = MarketManager.get().getChildList(tempMarketName);
            MarketVo var;
            // Uses the second child when there is more than one; otherwise a MarketVo for index
            // futures is built locally.
            if (futures.size() > 1) {
                var = futures.get(1);
            } else {
                var = new MarketVo("股指期货", true, false, -100);
            }

            if (var == null) return;

            bundle.putParcelable("market_vo", var);
            intent = new android.content.Intent(getActivity(), MarketNewListActivity.class);

        } else if (position == asiaIndex || position == usIndex || position == europeIndex) {
            tempMarketName = "全球指数";
            MarketVo vo = MarketManager.get().getMarketVo(tempMarketName);
            if (vo == null) return;
            bundle.putParcelable("market_vo", vo);
            intent = new android.content.Intent(getActivity(), MarketNewListActivity.class);

        } else if (position == forexIndex) {
            tempMarketName = "全球外汇";
            MarketVo vo = MarketManager.get().getMarketVo(tempMarketName);
            if (vo == null) return;
            bundle.putParcelable("market_vo", vo);
            intent = new android.content.Intent(getActivity(), MarketNewListActivity.class);

        } else if (position == optionIndex) {
            bundle.putParcelable("market_vo", new MarketVo("期权", true, false, -100));
            intent = new android.content.Intent(getActivity(), MarketNewListActivity.class);

        }

        // Every branch that opens a screen sets intent; branches that return early or match
        // nothing start no activity.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        if (!fragmentHidden && refreshHandler != null) refreshHandler.sendEmptyMessage(2000);
    }

    @Override
    public StockListAdapter createPageAdapter(int pageIndex) {
        return new StockListAdapter(null, this.marketType, 7, this.getActivity(), pageIndex);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }
}
