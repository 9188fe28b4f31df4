/*
 * Shows a single fund's detail screen: a title bar with four fund values, a minute-detail chart
 * strip, a tab menu that swaps content fragments, and a header with a trade pop-up menu. The code,
 * name, values and currency flag arrive as intent extras in init, which builds the views and opens
 * the first fragment. Every onResume calls requestData, whose reply handleResponse decodes into
 * new title values. Reply type 2310 sets marketType, which type 2311 needs before it is parsed.
 * switchStock steps through the shared holding list in AppConfig and relaunches this screen for
 * the chosen entry.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FundLineView;
import com.android.dazhihui.ui.widget.FundTitle;
import com.android.dazhihui.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.MinuteDetailCtrl;
import com.torvetor.home.search.SearchStockActivity;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FundCompareFragment;
import app.home.FundHoldingFragment;
import app.home.FundInfoFragment;
import app.home.FundNoticeFragment;
import app.home.FundTrendFragment;
import app.trade.TradeHelper;
import app.util.PriceFormat;
import app.jump.JumpHandler.JumpUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FundStockChartScreen extends BaseActivity implements FundLineView.OnLineDataListener, DzhHeader.HeaderCallback, DzhHeader.OnHeaderButtonClickListener {
    public static final int[] menuIcons = new int[]{R.drawable.popmenu_buy, R.drawable.popmenu_sell};
    public DzhHeader header;
    public BaseFragment fragment;
    public FundTitle title;
    public MenuItemView menu;
    public FrameLayout frame;
    public MinuteDetailCtrl detailCtrl;
    /**
     * Stays -1 until a 2310 reply has been read; handleResponse skips 2311 data while it is still
     * -1, because its prices are formatted with this market type.
     */
    public int marketType = -1;
    public String code;
    public String stockName;
    /**
     * Four display strings passed to the title; switchStock fills them from columns 1 to 4 of a
     * holding row.
     */
    public String[] fundValues;
    public AdapterView.OnItemClickListener itemClickListener;
    public DzhHeader pageHeader;
    /**
     * Read from the "is_currency" extra; it selects a single 2310 request instead of the 2310 plus
     * 2311 pair, and sets the chart, title and menu types.
     */
    public boolean currency;

    /**
     * Handles the header's pop-up trade menu; positions 0 and 1 match the two entries of
     * menuIcons, and both open a trade for the current code with a different mode argument.
     */
    class TradeMenuClickListener implements AdapterView.OnItemClickListener {
        TradeMenuClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    TradeHelper.openTrade(FundStockChartScreen.this, 1, code, null, 11);
                    break;
                case 1:
                    TradeHelper.openTrade(FundStockChartScreen.this, 1, code, null, 13);
                    break;
                default:
            }
        }
    }

    class TitleSwitchListener implements FundTitle.OnTitleActionListener {
        TitleSwitchListener() {
        }

        @Override
        public void onTitleSwitch(int action) {
            switchStock(action);
        }
    }

    /**
     * Rebuilds a fresh argument bundle for each tab change, so tab fragments get name, code and
     * is_currency but not the "values" array that the first fragment receives.
     */
    class MenuChangeListener implements MenuItemView.OnMenuChangeListener {
        MenuChangeListener() {
        }

        @Override
        public void onMenuChanged(int oldIndex, int newIndex) {
            Bundle bundle = new Bundle();
            bundle.putString("name", stockName);
            bundle.putString("code", code);
            bundle.putBoolean("is_currency", currency);
            switch (newIndex) {
                case 0:
                    switchFragment(FundInfoFragment.class, bundle);
                    break;
                case 1:
                    switchFragment(FundTrendFragment.class, bundle);
                    break;
                case 2:
                    switchFragment(FundHoldingFragment.class, bundle);
                    break;
                case 3:
                    switchFragment(FundNoticeFragment.class, bundle);
                    break;
                case 4:
                    switchFragment(FundCompareFragment.class, bundle);
                    break;
                default:
            }
        }
    }

    @Override
    public void getTitle(DzhHeader mHeader) {
        // The only place pageHeader is assigned; init dereferences it, so this callback must have
        // run before init reaches setOnHeaderButtonClickListener.
        this.pageHeader = mHeader;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Each header child's tag must be an Integer, or this cast throws; tag 0 closes the
        // screen, 2 refreshes the current fragment if one exists, 3 jumps with a null target, and
        // other tags do nothing.
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                if (this.fragment != null) {
                    this.fragment.refresh();
                    break;
                }
                break;
            case 3:
                JumpUtils.jump(null);
                break;
        }
        return true;
    }

    @Override
    public void setMinuteData(ArrayList<String> priceList, ArrayList<Integer> volList) {
        // A null price list hides the detail strip instead of drawing an empty one.
        if (priceList != null) {
            this.detailCtrl.setData(priceList, volList);
            this.detailCtrl.setVisibility(View.VISIBLE);
            this.detailCtrl.postInvalidate();
            return;
        }
        this.detailCtrl.setVisibility(View.GONE);
    }

    public void openActivity(Class<?> cls) {
        launchActivity(this, cls, null);
    }

    public void openActivityWithExtras(Class<?> cls, Bundle extras) {
        launchActivity(this, cls, extras);
    }

    /**
     * Extras are attached only when present, so both helpers above can pass null safely.
     */
    public void launchActivity(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        if (extras == null) {
            intent.setClass(from, cls);
            from.startActivity(intent);
            return;
        }
        intent.putExtras(extras);
        intent.setClass(from, cls);
        from.startActivity(intent);
    }

    @Override
    public void init(Bundle bundle) {
        // Assumes the launching intent carries extras; "code" and "name" must be set, because
        // createTitleObj calls trim on the name.
        Bundle extras = getIntent().getExtras();
        this.code = extras.getString("code");
        this.stockName = extras.getString("name");
        this.fundValues = extras.getStringArray("values");
        this.currency = extras.getBoolean("is_currency");
        setContentView(R.layout.fund_layout);
        this.header = (DzhHeader) findViewById(R.id.fund_header);
        this.title = (FundTitle) findViewById(R.id.fund_title);
        this.menu = (MenuItemView) findViewById(R.id.fund_menu);
        this.frame = (FrameLayout) findViewById(R.id.fund_frame);
        this.detailCtrl = (MinuteDetailCtrl) findViewById(R.id.funddetail);
        this.detailCtrl.setBackgroundResource(R.drawable.menu_main_bg1);
        if (this.currency) {
            this.detailCtrl.setType(2);
            this.title.setCurrency(true);
        } else {
            this.detailCtrl.setType(1);
        }
        // Assigned before header.create because createTitleObj hands this field to the header as
        // its right-click listener.
        this.itemClickListener = new TradeMenuClickListener();
        this.header.create(this, this);
        if (this.currency) {
            this.menu.setType(14);
        } else {
            this.menu.setType(8);
        }
        this.pageHeader.setOnHeaderButtonClickListener(this);
        this.title.setFundData(this.fundValues);
        this.title.setCallback(new TitleSwitchListener());
        this.menu.setOnChangeListener(new MenuChangeListener());
        // The first fragment gets the whole intent extras bundle rather than the reduced one
        // MenuChangeListener builds.
        switchFragment(FundInfoFragment.class, extras);
        // Runs last because changeLookFace colours menu, frame and title without null checks, so
        // those views must already be found.
        changeLookFace(mLookFace);
    }

    /**
     * The fragment class needs an accessible no-argument constructor; if newInstance fails, the
     * exception is caught, the transaction never runs and the previous fragment stays on screen.
     */
    public final void switchFragment(Class<? extends BaseFragment> cls, Bundle args) {
        try {
            this.fragment = (BaseFragment) cls.newInstance();
            this.fragment.setArguments(args);
            FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();
            BaseFragment oldFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fund_frame);
            ((DzhHeader.HeaderCallback) this.fragment).getTitle(pageHeader);
            fragmentTrans.replace(R.id.fund_frame, this.fragment);
            // Uses commitAllowingStateLoss so a tab switch after the activity state has been saved
            // does not throw.
            fragmentTrans.commitAllowingStateLoss();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e2) {
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only WHITE and BLACK change colours; any other face, or null, leaves the backgrounds as
        // they were after the superclass call.
        if (lookFace != null) {
            switch (lookFace) {
                case WHITE:
                    if (this.header != null) {
                        this.header.changeLookFace(lookFace);
                    }
                    this.menu.setBackgroundColor(getResources().getColor(R.color.white));
                    this.frame.setBackgroundColor(getResources().getColor(R.color.white));
                    this.title.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case BLACK:
                    if (this.header != null) {
                        this.header.changeLookFace(lookFace);
                    }
                    this.menu.setBackgroundColor(-12961222);
                    this.frame.setBackgroundColor(-12961222);
                    this.title.setBackgroundColor(-12961222);
                    break;
                default:
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        titleInfo.type = 8232;
        // A name that is empty or only whitespace shows just the code; otherwise name and code go
        // on two lines.
        if (this.stockName.trim().equals("")) {
            titleInfo.title = this.code;
        } else {
            titleInfo.title = this.stockName + "\n" + this.code;
        }
        titleInfo.menuAdapter = new MinuteTitleGridAdpter(context, null, menuIcons, context.getResources().getStringArray(R.array.stock_popwin_array_fund));
        titleInfo.rightIcon = context.getResources().getDrawable(R.drawable.icon_xiadan);
        // Sets the right text tag on header directly, while titleInfo fills in the menu adapter,
        // icon and click listener.
        this.header.setRightTextTag("查询");
        titleInfo.rightClickListener = this.itemClickListener;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        ResponsePacket packet = (ResponsePacket) response;
        if (packet != null) {
            ResponsePacket.ResponseData data = packet.getResponseData();
            if (data != null) {
                // Layout of a 2310 reply: two strings that are skipped, a result byte, a
                // market-type byte, and then four ints only when the result is 5.
                if (data.type == 2310) {
                    PacketReader din = new PacketReader(data.data);
                    din.readString();
                    din.readString();
                    int result = din.readByte();
                    this.marketType = din.readByte();
                    // With any other result, marketType is still stored but the title keeps its
                    // old values.
                    if (result == 5) {
                        String[] name = new String[4];
                        int i = 0;
                        while (i < 4) {
                            name[i] = PriceFormat.formatPrice(din.readInt(), this.marketType);
                            i++;
                        }
                        this.title.setFundData(name);
                    }
                    din.close();
                } else if (data.type != 2311) {
                } else {
                    if (data.data != null && this.marketType > -1) {
                        PacketReader din2 = new PacketReader(data.data);
                        // A 2311 reply is a short count followed by that many records of three
                        // ints; a count below 1 leaves the title unchanged.
                        int num = din2.readShort();
                        if (num >= 1) {
                            int i2;
                            int[][] datas = (int[][]) Array.newInstance(Integer.TYPE, new int[]{num, 3});
                            for (i2 = 0; i2 < num; i2++) {
                                datas[i2][0] = din2.readInt();
                                datas[i2][1] = din2.readInt();
                                datas[i2][2] = din2.readInt();
                            }
                            din2.close();
                            String[] name2 = new String[4];
                            // Only the last record is shown, and the change compares field 1 of
                            // the last two records; with num = 3 it uses datas[2] against
                            // datas[1].
                            name2[0] = PriceFormat.formatPrice(datas[num - 1][1], this.marketType);
                            // With a single record there is nothing to compare, so slot 1 is left
                            // null.
                            if (num > 1) {
                                name2[1] = PriceFormat.formatChange(datas[num - 1][1], datas[num - 2][1]);
                            }
                            name2[2] = PriceFormat.formatPrice(datas[num - 1][2], this.marketType);
                            // Field 0 of the last record is shown as a raw integer, without price
                            // formatting.
                            name2[3] = String.valueOf(datas[num - 1][0]);
                            this.title.setFundData(name2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so returning to the screen refreshes the title
        // values.
        requestData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is the Android back key and 84 the search key.
            case 4:
                finish();
                break;
            case 84:
                openActivity(SearchStockActivity.class);
                break;
        }
        // Returns false for every key, including back and search after they are handled, so the
        // event is reported as not consumed.
        return false;
    }

    public final void requestData() {
        NioRequest request;
        // A currency fund asks only for the 2310 data, so its title comes only from the 2310
        // branch of handleResponse.
        if (this.currency) {
            RequestPacket req = new RequestPacket();
            req = new RequestPacket(2310);
            req.writeString(this.code);
            request = new NioRequest(req);
            registRequestListener(request);
            sendRequest(request);
            return;
        }
        // The non-currency request bundles 2310 before 2311 in one NioRequest, so marketType can
        // be set before the 2311 data is parsed, if the replies come back in that order.
        RequestPacket[] reqs = new RequestPacket[2];
        reqs[0] = new RequestPacket(2310);
        reqs[0].writeString(this.code);
        reqs[1] = new RequestPacket(2311);
        reqs[1].writeString(this.code);
        request = new NioRequest(reqs);
        registRequestListener(request);
        sendRequest(request);
    }

    // Moves to the next (0) or previous holding and reopens this screen for it
    public void switchStock(int direction) {
        AppConfig config = AppConfig.getInstance();
        Vector<String[]> chicang = config.getHoldingList();
        // An empty or missing holding list leaves the screen as it is.
        if (chicang != null && chicang.size() != 0) {
            if (direction == 0) {
                config.setCurrentIndex((config.getCurrentIndex() + 1) % chicang.size());
            } else {
                config.setCurrentIndex(((config.getCurrentIndex() + chicang.size()) - 1) % chicang.size());
            }
            // Each holding row is read as name at index 0, four values at indices 1 to 4 and the
            // code in the last slot, so a row shorter than five entries makes arraycopy throw.
            String[] toView = (String[]) chicang.elementAt(config.getCurrentIndex());
            String code = toView[toView.length - 1];
            String name = toView[0];
            String[] values = new String[4];
            Arrays.fill(values, "");
            System.arraycopy(toView, 1, values, 0, 4);
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("name", name);
            bundle.putStringArray("values", values);
            bundle.putBoolean("is_currency", this.currency);
            // Starts a new instance of this screen for the chosen holding and then finishes the
            // current one; the currency flag carries over from the current screen rather than
            // coming from the holding row.
            openActivityWithExtras(FundStockChartScreen.class, bundle);
            finish();
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
    }
}
