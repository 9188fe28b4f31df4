/*
 * Runs the stock-options trading menu: an account summary row filled from a trade query, menu
 * lists built from string-array resources, and buttons and list items that open the trading and
 * query screens. onCreateView wires the views, titles, lists and listeners in order, then
 * queryData sends a "12578" packet. handleResponse picks one row, fills the five summary values
 * and caches that packet and row, which updateValues later shows in a detail popup. onResume also
 * steps a static TimerTask index through login prompts, and the two dialog listeners, the timer
 * callback and onActivityResult all move that same shared index forward. resetData drops the popup
 * and puts placeholder values back each time the fragment is shown again.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.otc.OtcState;
import com.android.dazhihui.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TimerTask;
import com.android.dazhihui.R;

import java.util.Comparator;

public class StockOptionsMenu extends DelegateBaseFragment implements
        AccountManager.Listener {
    /**
     * Inflated layout; it stays null until onCreateView, and onShow checks it to avoid querying
     * before the views exist.
     */
    private View rootView;
    private ImageView dropDownIcon;
    /**
     * tv1..tv5 hold column titles and tv11..tv55 the matching values, so only the first five
     * configured keys get a place in the summary row.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv11, tv22, tv33, tv44, tv55;
    private Button btnTty, btnYjbx, btnZydx, btnYzzz,btnYzzz2;
    private LinearLayout llZyk, llBuy, llSell, llCancel, llSearch;
    private LinearLayout llHolding;
    private LinearLayout listContainer;
    /**
     * These four arrays run in parallel, with one slot for each name in the
     * StockOptionsMenuMainIds array resource.
     */
    private NoScrollListView[] listViews;
    private LinearLayout.LayoutParams[] listParams;
    private String[][] listData;
    private MenuAdapter[] adapters;
    private LayoutInflater inflater;
    private TimerTask timerTask;
    /**
     * Set when a result with code 100 comes back; the next onResume consumes it and returns early,
     * so the prompt index is not moved a second time for that same result.
     */
    private boolean resultReturned;
    private int selectedIndex = -1;
    private Double doubleValue = 0d;
    /**
     * Built lazily by updateValues and set to null by resetData, so the next response rebuilds it
     * from the current column configuration.
     */
    private SelfPopwindow popWindow;
    /**
     * True between onCreateView and the first onResume, so that resume does not repeat the query
     * onCreateView just sent.
     */
    private boolean firstLoad;
    private static ConfirmDialog confirmDialog;
    /**
     * keys and titles come from ColumnConfig in matching order; mTextView2s holds the popup value
     * cells at the same indexes as keys.
     */
    private String[] keys;
    private String[] titles;
    private TextView[] mTextView2s;
    private RelativeLayout relativeLayout;

    private int lastPos = -1;
    private NewStockHelper newStockHelper = null;
    /**
     * Number of popup rows, fixed when the popup is built; updateValues loops over this rather
     * than over keys.length.
     */
    private int keyCount;
    // Orders entries by their second column as a number, largest first
    public static final Comparator<String[]> VALUE_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] lhs, String[] rhs) {
            return compareValues(lhs, rhs);
        }

        // An entry that is null or has fewer than two elements sorts before the other, and if both
        // are short the first argument is placed first. Example: {"a","3"} vs {"b","5"} gives
        // Double.compare(5, 3) = 1, so "b" comes first. A second element that is not a number
        // makes Double.parseDouble throw NumberFormatException.
        public int compareValues(final String[] a, final String[] b) {
            if (a == null || a.length < 2) {
                return -1;
            }
            if (b == null || b.length < 2) {
                return 1;
            }
            return Double.compare(Double.parseDouble(b[1]), Double.parseDouble(a[1]));
        }
    };

    /**
     * Any message posted to this handler only forces a redraw of the relative layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            relativeLayout.invalidate();
        }
    };

    /**
     * The order matters: initViews must find the views before initTitles writes to them, initLists
     * adds lists into listContainer and creates timerTask, which onResume relies on, and
     * initListeners needs listViews already built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.stockoptions_menu_main_gp, container, false);
        initViews();
        initTitles();
        initLists();
        initListeners();
        resetData();
        queryData(false);
        firstLoad = true;
        return rootView;
    }

    /**
     * Returns the summary to "--" placeholders and drops the popup so updateValues rebuilds it. It
     * also clears OtcState.status.
     */
    public void resetData() {
        tv11.setText("--");
        tv22.setText("--");
        tv33.setText("--");
        tv44.setText("--");
        tv55.setText("--");
        selectedIndex = -1;
        popWindow = null;
        OtcState.status = null;
    }

    /**
     * Stops the prompt timer and closes any open dialog when the fragment is about to be hidden.
     */
    @Override
    public void beforeHidden() {
        if (timerTask != null) {
            timerTask.stop();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the framework's isHidden() and the local hidden flag from onHiddenChanged must say
        // visible before querying.
        if (!isHidden() && !hidden) {
            // The first resume is skipped because onCreateView already queried, and no query is
            // sent while the account manager is pending.
            if (!firstLoad && !AccountManager.getInstance(getActivity()).isPending()) {
                if (TradeManager.isLoggedIn()) {
                    queryData(false);
                }
            }
        }
        AccountManager.getInstance(getActivity()).addListener(this);
        // The refresh flag is cleared only when this fragment is actually visible.
        if (TradeLogin.refreshFlag) {
            if (!isHidden() && !hidden) {
                TradeLogin.refreshFlag = false;
            }
        }
        firstLoad = false;
        // Step through the prompts configured at login, one per resume
        if (TradeManager.loginMode == 2
                && (TradeLoginInfoScreen.hasPromptConfig() || !TextUtils
                .isEmpty(TradeLoginInfoScreen.loginNotice))) {
            if (!timerTask.isRunning()) {
                if (!hidden) {
                    // An index of -1 means the prompts have not started: total is taken from
                    // promptList and stepping begins at entry 0.
                    if (TradeManager.isLoggedIn()
                            && TimerTask.index == -1) {
                        TimerTask.total = TradeLoginInfoScreen.promptList.length;
                        TimerTask.index = 0;
                        timerTask.start(getActivity(),
                                TimerTask.index, this);
                    } else if (resultReturned) {
                        resultReturned = false;
                        return;
                    } else {
                        // Each promptList entry holds its config at [0] and a function code at
                        // [1]. Code "2" with confirmFlag set restarts the same entry. Code "8"
                        // whose third config field is "1" clears both trade sessions and returns
                        // to login. A pending repeat restarts the same entry once. Anything else
                        // moves to the next entry.
                        if (TimerTask.index < TimerTask.total) {
                            String func = TradeLoginInfoScreen.promptList[TimerTask.index][1];
                            String tmp = String.valueOf((char) 2);
                            String[] cfg = TradeLoginInfoScreen.promptList[TimerTask.index][0]
                                    .split("\\" + tmp, -1);
                            if (func.equals("2")
                                    && TradeLoginInfoScreen.confirmFlag) {
                                // NOP
                            } else if (func.equals("8") && cfg.length > 2
                                    && cfg[2].trim().equals("1")) {
                                TradeManager.clear();
                                TradeUserManager.getInstance().clear();
                                TradeManager.backToLogin(getActivity());
                                return;
                            } else if (TimerTask.repeat) {
                                TimerTask.repeat = false;
                            } else {
                                TimerTask.index++;
                            }
                            timerTask.start(getActivity(),
                                    TimerTask.index, this);
                        }
                    }
                }
            }
        }
        // Runs on every resume that did not return early above.
        checkForcePassword();
    }

    /**
     * Only acts for channel code 8617 and only while the password type is not modifiedType. It
     * then shows a dialog that cannot be cancelled, whose confirm button opens AuthenticationPass
     * with UPDATE_FORCE set to true.
     */
    private void checkForcePassword() {
        if (AppConfig.getChannelCode() != 8617) {
            return;
        }
        if (AuthenticationPass.passType == AuthenticationPass.modifiedType) {
            return;
        }
        showPasswordDialog(" \u60a8\u5df2\u7ecf\u81ea\u52a8\u5f00\u901a\u7f51\u4e0a\u4ea4\u6613,\u8bf7\u7acb\u5373\u4fee\u6539\u901a\u8baf\u5bc6\u7801,\u901a\u8baf\u5bc6\u7801\u539f\u5bc6\u7801\u7edf\u4e00\u4e3a888888 ");
    }

    /**
     * Passed to showMessageDialog from onPrompt; confirming moves to the next prompt with no login
     * or visibility check.
     */
    private ConfirmDialog.ConfirmListener manager = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onListener() {
            advanceTimer();
        }
    };

    /**
     * Second listener for the prompt dialog; unlike manager, it moves the prompt on only while
     * logged in and visible.
     */
    private ConfirmDialog.ConfirmListener manager1 = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onListener() {
            if (TradeManager.isLoggedIn()) {
                if (!hidden) {
                    advanceTimer();
                }
            }
        }
    };

    /**
     * The timer reports back through this callback. onContinue moves to the next prompt when
     * logged in and visible, onPrompt shows the dialog wired to manager and manager1, and
     * onComplete does nothing.
     */
    private TimerTask.TimerCallback timerCallback = new TimerTask.TimerCallback() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onContinue() {
            if (TradeManager.isLoggedIn()) {
                if (!hidden) {
                    advanceTimer();
                }
            }
        }

        @Override
        public void onPrompt(String funcNo) {

            StockOptionsMenu.this.showMessageDialog("", funcNo, "", null, manager, null, manager1);
        }

    };

    /**
     * Increments the shared static index before restarting, so every caller moves exactly one
     * prompt forward. onResume is the one place that increments inline instead of calling this.
     */
    private void advanceTimer() {
        TimerTask.index++;
        timerTask.start(getActivity(), TimerTask.index,
                StockOptionsMenu.this);
    }

    /**
     * Result code 2 cancels the prompt sequence. Result code 100 sets resultReturned for the next
     * onResume, then either completes the timer for channel 8678 or moves to the next prompt when
     * logged in and visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            timerTask.cancel();
        } else if (resultCode == 100) {
            resultReturned = true;
            if (AppConfig.getChannelCode() == 8678) {
                timerTask.complete();
            } else {
                if (TradeManager.isLoggedIn()) {
                    if (!hidden) {
                        advanceTimer();
                    }
                }
            }
        }
    }

    /**
     * Keeps the dialog in the static field so beforeHidden can dismiss it later.
     */
    private void showPasswordDialog(String str) {
        confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(str);
        confirmDialog.setTitle("");
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmButton("", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("UPDATE_FORCE", true);
                StockOptionsMenu.this.openScreen(AuthenticationPass.class, bundle);
            }
        });
        confirmDialog.showDialog(getActivity());
    }

    /**
     * A popup that is still showing is dismissed when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }
    }

    /**
     * Last value passed to onHiddenChanged; used together with isHidden() to gate queries and
     * prompt stepping.
     */
    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Null or empty data leaves the popup alone and shows a message only when the user asked for
     * the window. Otherwise the popup is built once per reset, with one table row per configured
     * key, a title on the left and "--" on the right. Values are then read from lastIndex, the row
     * handleResponse chose, and the popup is shown only when windowChanged is true.
     */
    private void updateValues(TradePacket data, boolean windowChanged) {
        if (data == null || data.getRowCount() == 0) {
            if (windowChanged) {
                showMessage("");
            }
            return;
        }

        if (popWindow == null) {
            // Re-reads the column configuration, replacing the titles and keys that initTitles
            // loaded.
            String ids[][] = ColumnConfig.getColumns("");
            titles = ids[0];
            keys = ids[1];
            keyCount = keys.length;

            LinearLayout infoPopWindow = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.fund_detail_popwin, null);
            TableLayout mTableLayout = (TableLayout) infoPopWindow
                    .findViewById(R.id.auto_table);
            TableRow[] mTableRows = new TableRow[keyCount];
            TextView[] mTextView1s = new TextView[keyCount];
            mTextView2s = new TextView[keyCount];

            for (int i = 0; i < keyCount; i++) {
                mTableRows[i] = new TableRow(getActivity());
                mTableRows[i].setGravity(Gravity.CENTER);
                mTextView1s[i] = new TextView(getActivity());
                mTextView1s[i].setTextColor(getResources().getColor(
                        R.color.black));
                mTextView1s[i].setGravity(Gravity.CENTER_HORIZONTAL);
                mTextView1s[i].setPadding(10, 5, 10, 5);
                mTableRows[i].addView(mTextView1s[i]);
                mTextView1s[i].setText(titles[i]);
                mTextView2s[i] = new TextView(getActivity());
                mTextView2s[i].setTextColor(getResources().getColor(
                        R.color.black));
                mTextView2s[i].setGravity(Gravity.CENTER_HORIZONTAL);
                mTextView2s[i].setPadding(70, 5, 10, 5);
                mTableRows[i].addView(mTextView2s[i]);
                mTextView2s[i].setText("--");
                mTableLayout.addView(mTableRows[i]);
            }
            popWindow = new SelfPopwindow(getActivity());
            popWindow.setContent(infoPopWindow);
            popWindow.setTitle("");
        }

        for (int i = 0; i < keyCount; i++) {
            String text = Functions.nullToEmpty(data.getValue(
                    lastIndex, keys[i]));
            // Key "1028" is formatted as currency; keys "1064", "2223" and "6099" are coloured by
            // sign before an empty value is swapped for "--", so an empty value ends up black.
            if (keys[i].equals("1028")) {
                text = TradeManager.formatCurrency(text);
            }
            if (keys[i].equals("1064") || keys[i].equals("2223")
                    || keys[i].equals("6099")) {
                setValueColor(text, mTextView2s[i]);
            }
            if (text.equals("")) {
                text = "--";
            }
            mTextView2s[i].setText(text);
        }
        if (windowChanged) {
            popWindow.showAt(rootView);
        }
    }

    /**
     * A fragment shown again starts from placeholders and queries again. With rootView still null,
     * onCreateView will do the query itself.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (rootView != null) {
            resetData();
            queryData(false);
        }
    }

    private void initViews() {
        tv1 = (TextView) rootView.findViewById(R.id.tv_1);
        tv11 = (TextView) rootView.findViewById(R.id.tv_11);
        tv2 = (TextView) rootView.findViewById(R.id.tv_2);
        tv22 = (TextView) rootView.findViewById(R.id.tv_22);
        tv3 = (TextView) rootView.findViewById(R.id.tv_3);
        tv33 = (TextView) rootView.findViewById(R.id.tv_33);
        tv4 = (TextView) rootView.findViewById(R.id.tv_4);
        tv44 = (TextView) rootView.findViewById(R.id.tv_44);
        tv5 = (TextView) rootView.findViewById(R.id.tv_5);
        tv55 = (TextView) rootView.findViewById(R.id.tv_55);
        btnTty = (Button) rootView.findViewById(R.id.btn_tty);
        btnYjbx = (Button) rootView.findViewById(R.id.btn_yjbx);
        btnZydx = (Button) rootView.findViewById(R.id.btn_zydx);
        btnYzzz = (Button) rootView.findViewById(R.id.btn_yzzz);
        btnYzzz2 = (Button) rootView.findViewById(R.id.btn_yzzz2);
        llZyk = (LinearLayout) rootView.findViewById(R.id.ll_zyk);
        llBuy = (LinearLayout) rootView.findViewById(R.id.ll_buy);
        llSell = (LinearLayout) rootView.findViewById(R.id.ll_sell);
        llCancel = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
        llHolding = (LinearLayout) rootView.findViewById(R.id.ll_holding);

        listContainer = (LinearLayout) rootView.findViewById(R.id.ll_listview);
        dropDownIcon = (ImageView) rootView.findViewById(R.id.img_xiala);
    }

    /**
     * Writes up to five titles. For example, three titles set tv1..tv3 and leave tv4 and tv5 with
     * their layout text. If either array is null, both become single empty-string arrays so later
     * loops over keys do not hit null.
     */
    private void initTitles() {
        String ids[][] = ColumnConfig.getColumns("");
        titles = ids[0];
        keys = ids[1];
        if (titles != null && keys != null) {
            if (titles.length > 0) {
                tv1.setText(titles[0]);
            }
            if (titles.length > 1) {
                tv2.setText(titles[1]);
            }
            if (titles.length > 2) {
                tv3.setText(titles[2]);
            }
            if (titles.length > 3) {
                tv4.setText(titles[3]);
            }
            if (titles.length > 4) {
                tv5.setText(titles[4]);
            }
        } else {
            titles = new String[]{""};
            keys = new String[]{""};
        }
    }

    /**
     * Each name in StockOptionsMenuMainIds is resolved with getIdentifier to another string-array
     * resource, and that array becomes one list. Every item's sub text starts invisible. Lists
     * after the first get a dip10 top margin, which spaces the groups apart. The prompt timer is
     * also created here.
     */
    private void initLists() {
        inflater = LayoutInflater.from(getActivity());
        String arrayItems[] = getResources().getStringArray(
                R.array.StockOptionsMenuMainIds);
        int listCount = arrayItems.length;
        listViews = new NoScrollListView[listCount];
        listData = new String[listCount][];
        adapters = new MenuAdapter[listCount];
        listParams = new LinearLayout.LayoutParams[listCount];
        timerTask = new TimerTask(timerCallback);
        // Load array & build lists
        for (int i = 0; i < listCount; i++) {
            listData[i] = getResources().getStringArray(getResources().getIdentifier(
                    arrayItems[i], "array", getActivity().getPackageName()));
            adapters[i] = new MenuAdapter();
            adapters[i].setItems(listData[i]);
            int visibilities[] = new int[listData[i].length];
            for (int j = 0; j < listData[i].length; j++) {
                visibilities[j] = View.INVISIBLE;
            }
            adapters[i].setVisibilities(visibilities);
            listViews[i] = new NoScrollListView(getActivity());
            listViews[i].setAdapter(adapters[i]);
            listViews[i].setBackgroundColor(Color.WHITE);
            listViews[i].setDivider(getResources().getDrawable(
                    R.color.margin_main_menu_divider));
            listViews[i].setDividerHeight((int) getResources().getDimension(
                    R.dimen.dip1));
            listViews[i].setPadding(
                    (int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
            listParams[i] = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                listParams[i].setMargins(0, (int) getResources().getDimension(
                        R.dimen.dip10), 0, 0);
            }
            listContainer.addView(listViews[i], listParams[i]);
        }
    }

    /**
     * One ButtonClickListener is shared by all buttons and chooses by view id, and one item
     * listener serves every list.
     */
    private void initListeners() {
        ButtonClickListener clickListener = new ButtonClickListener();
        btnTty.setOnClickListener(clickListener);
        btnYjbx.setOnClickListener(clickListener);
        btnZydx.setOnClickListener(clickListener);
        llBuy.setOnClickListener(clickListener);
        llSell.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        llSearch.setOnClickListener(clickListener);
        llHolding.setOnClickListener(clickListener);
        btnYzzz.setOnClickListener(clickListener);
        btnYzzz2.setOnClickListener(clickListener);

        ItemClickListener itemClickListener = new ItemClickListener();
        for (int i = 0; i < listViews.length; i++) {
            listViews[i].setOnItemClickListener(itemClickListener);
        }
        dropDownIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true makes the response open the detail popup.
                queryData(true);
            }
        });
    }

    /**
     * Does nothing when not logged in. The request is kept in a field so handleResponse acts only
     * on the latest query, and windowChanged travels as the request extra and is read back there.
     */
    public void queryData(boolean windowChanged) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        TradePacket data = TradeManager.createPacket("12578").put("1028", "0");
        RequestPacket rp = new RequestPacket(data.build());
        request = new TradeRequest(new RequestPacket[]{rp});
        request.setExtra(windowChanged);
        registRequestListener(request);
        sendRequest(request, true);
    }

    private int lastIndex;
    private TradePacket lastPacket;
    private TradeRequest request = null;

    /**
     * Null responses and responses arriving after the fragment is detached are ignored. A failed
     * result shows a centred toast and returns, which also skips forwarding to newStockHelper.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (request == this.request) {
            RequestPacket rp = ((TradeResponse) response).getRequestPacket();
            if (RequestPacket.check(rp, getActivity())) {
                TradePacket data = TradePacket.parse(rp.getBody());
                if (!data.isSuccess()) {
                    Toast toast = Toast.makeText(getActivity(), data.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // With zero rows, lastPacket and lastIndex keep their earlier values, which may
                // still be null, and updateValues is still called with them.
                int row, total = data.getRowCount();
                if (total > 0) {
                    // Use the row flagged with 1415 == "1", otherwise the first one
                    row = 0;
                    for (int i = 0; i < total; i++) {
                        String value = data.getValue(i, "1415");
                        if (value != null && value.equals("1")) {
                            row = i;
                            break;
                        }
                    }
                    // Each key's formatted value goes into the matching one of the first five
                    // value views. For key "1064", a positive value turns red, a negative one uses
                    // bule_color, and an empty or zero value is black; for example, "-12.5" turns
                    // blue.
                    for (int i = 0; i < keys.length; i++) {
                        String text = data.getValue(row, keys[i]);
                        text = TradeManager.formatValue(keys[i], text);
                        if (i == 0) {
                            tv11.setText(text == null ? "" : text);
                        }
                        if (i == 1) {
                            tv22.setText(text == null ? "" : text);
                        }
                        if (i == 2) {
                            tv33.setText(text == null ? "" : text);
                        }
                        if (i == 3) {
                            tv44.setText(text == null ? "" : text);
                        }
                        if (i == 4) {
                            tv55.setText(text == null ? "" : text);
                        }
                        if (keys[i].equals("1064")) {
                            if (!text.equals("") && Functions.parseDouble(text) > 0) {
                                switch (i) {
                                    case 0:
                                        tv11.setTextColor(Color.RED);
                                        break;
                                    case 1:
                                        tv22.setTextColor(Color.RED);
                                        break;
                                    case 2:
                                        tv33.setTextColor(Color.RED);
                                        break;
                                    case 3:
                                        tv44.setTextColor(Color.RED);
                                        break;
                                    case 4:
                                        tv55.setTextColor(Color.RED);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (!text.equals("")
                                    && Functions.parseDouble(text) < 0) {
                                switch (i) {
                                    case 0:
                                        tv11.setTextColor(getResources().getColor(
                                                R.color.bule_color));
                                        break;
                                    case 1:
                                        tv22.setTextColor(getResources().getColor(
                                                R.color.bule_color));
                                        break;
                                    case 2:
                                        tv33.setTextColor(getResources().getColor(
                                                R.color.bule_color));
                                        break;
                                    case 3:
                                        tv44.setTextColor(getResources().getColor(
                                                R.color.bule_color));
                                        break;
                                    case 4:
                                        tv55.setTextColor(getResources().getColor(
                                                R.color.bule_color));
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (i) {
                                    case 0:
                                        tv11.setTextColor(Color.BLACK);
                                        break;
                                    case 1:
                                        tv22.setTextColor(Color.BLACK);
                                        break;
                                    case 2:
                                        tv33.setTextColor(Color.BLACK);
                                        break;
                                    case 3:
                                        tv44.setTextColor(Color.BLACK);
                                        break;
                                    case 4:
                                        tv55.setTextColor(Color.BLACK);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    lastPacket = data;
                    lastIndex = row;
                }
                // The Boolean set in queryData is unboxed here to decide whether the popup opens.
                boolean windowChanged = (Boolean) request.getExtra();
                updateValues(lastPacket, windowChanged);
            }
        }
        // Every other response that reaches this point is also forwarded to newStockHelper when it
        // is set.
        if (newStockHelper != null) {
            newStockHelper.handleResponse(request, response);
        }
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
    }


    /**
     * Same sign rule as the summary row: "3.2" becomes red, "-1" uses bule_color, and "0.00" or an
     * empty string becomes black.
     */
    private void setValueColor(String str, TextView mTextView2) {
        if (!TextUtils.isEmpty(str) && Functions.parseDouble(str) > 0) {
            mTextView2.setTextColor(Color.RED);
        } else if (!TextUtils.isEmpty(str) && Functions.parseDouble(str) < 0) {
            mTextView2.setTextColor(getResources().getColor(R.color.bule_color));
        } else {
            mTextView2.setTextColor(Color.BLACK);
        }
    }

    /**
     * Caches the two text views of a list row so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView text, sub;
    }

    /**
     * items and visibilities are matched by index, so visibilities must be at least as long as
     * items. A row view is inflated only when convertView is null; otherwise its ViewHolder tag is
     * reused.
     */
    class MenuAdapter extends BaseAdapter {
        public String items[];
        private int visibilities[];

        public void setItems(String strings[]) {
            items = strings;
        }

        public void setVisibilities(int[] vs) {
            visibilities = vs;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater
                        .inflate(
                                R.layout.margin_main_listitem_layout_test,
                                null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv);
                holder.sub = (TextView) convertView.findViewById(R.id.tv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(items[position]);
            holder.sub.setVisibility(visibilities[position]);
            return convertView;
        }
    }

    /**
     * Picks the action by the row's displayed text compared with string resources rather than by
     * position, so one listener works across all lists. The query entries pass an id_Mark code
     * with mark_type 4097 to StockOptionsQuiryNew. The ZQSD and ZQJS entries both open the
     * second-verify screen or the lock screen depending on StockOptionsTable.needSecondVerify.
     * XGMM opens AccountPass with type 0, and unmatched text does nothing.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String name = ((TextView) view.findViewById(R.id.tv))
                    .getText().toString();
            Bundle bundle = new Bundle();
            if (name.equals(getString(R.string.StockOptionsMenu_DRWT))) {
                bundle.putInt("id_Mark", 12572);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_DRWT));
                openScreen(StockOptionsQuiryNew.class, bundle);
            } else if (name.equals(getString(R.string.StockOptionsMenu_DRCJ))) {
                bundle.putInt("id_Mark", 12576);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_DRCJ));
                openScreen(StockOptionsQuiryNew.class, bundle);
            } else if (name.equals(getString(R.string.StockOptionsMenu_LSWT))) {
                bundle.putInt("id_Mark", 12588);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_LSWT));
                openScreen(StockOptionsQuiryNew.class, bundle);
            } else if (name.equals(getString(R.string.StockOptionsMenu_LSCJ))) {
                bundle.putInt("id_Mark", 12590);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_LSCJ));
                openScreen(StockOptionsQuiryNew.class, bundle);
            } else if (name.equals(getString(R.string.StockOptionsMenu_ZQSD))) {
                Bundle b = new Bundle();
                b.putString("category", "");
                if (StockOptionsTable.needSecondVerify) {
                    openScreen(StockOptionsSecondVerify.class, b);
                } else {
                    openScreen(StockOptionsLockActivity.class, b);
                }
            } else if (name.equals(getString(R.string.StockOptionsMenu_ZQJS))) {
                Bundle b = new Bundle();
                b.putString("category", "");
                if (StockOptionsTable.needSecondVerify) {
                    openScreen(StockOptionsSecondVerify.class, b);
                } else {
                    openScreen(StockOptionsLockActivity.class, b);
                }
            } else if (name.equals(getString(R.string.StockOptionsMenu_XGMM))) {
                bundle.putInt("type", 0);
                openScreen(AccountPass.class, bundle);
            }
        }
    }


    /**
     * Picks the action by view id. Both transfer buttons open TransferMenuNew. Buy and sell open
     * StockOptionsPosActivity with postype 0 and 1. Cancel, search and holding open
     * StockOptionsQuiryNew with codes 12574/4097, 12580/4098 and 12580/4100. An img_refresh id
     * queries again, and ll_more opens TradeChecklistMenu.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            int i = v.getId();
            getResources();
            if (i == R.id.btn_yzzz2 || i == R.id.btn_yzzz) {
                ((BaseActivity) getActivity()).startScreen(TransferMenuNew.class);
            } else if (i == R.id.img_refresh) {
                queryData(false);
            } else if (i == R.id.ll_buy) {
                bundle.putInt("type", 0);
                bundle.putInt("postype", 0);
                ((BaseActivity) getActivity()).startScreenWithBundle(StockOptionsPosActivity.class, bundle);
            } else if (i == R.id.ll_sell) {
                bundle.putInt("type", 0);
                bundle.putInt("postype", 1);
                ((BaseActivity) getActivity()).startScreenWithBundle(StockOptionsPosActivity.class, bundle);
            } else if (i == R.id.ll_cancel) {
                bundle.putInt("id_Mark", 12574);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4097);
                ((BaseActivity) getActivity()).startScreenWithBundle(
                        StockOptionsQuiryNew.class, bundle);
            } else if (i == R.id.ll_search) {
                bundle.putInt("id_Mark", 12580);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4098);
                ((BaseActivity) getActivity()).startScreenWithBundle(
                        StockOptionsQuiryNew.class, bundle);
            } else if (i == R.id.ll_more) {
                bundle.putInt("type", 0);
                ((BaseActivity) getActivity()).startScreenWithBundle(
                        TradeChecklistMenu.class, bundle);
            } else if (i == R.id.ll_holding) {
                bundle.putInt("id_Mark", 12580);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4100);
                ((BaseActivity) getActivity()).startScreenWithBundle(
                        StockOptionsQuiryNew.class, bundle);
            }

        }

    }
}
