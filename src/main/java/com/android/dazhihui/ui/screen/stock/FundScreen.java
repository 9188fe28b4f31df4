/*
 * Shows one fund's detail screen. `init` reads the code, name, four initial title values and a
 * currency flag from the intent extras, then wires the header, title, menu and minute-detail
 * views. Menu choices swap fragments into `fund_frame`, and the title's switch callback steps
 * through the fund list held by `AppManager` and restarts this activity for the next fund. Each
 * `onResume` sends packet 2310, plus 2311 for non-currency funds, and `handleResponse` turns the
 * replies into four title strings. The `decimals` field is shared state: a 2310 reply sets it, and
 * 2311 replies are ignored until it has been set.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.delegate.route.DelegateRoute;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FundLineView;
import com.android.dazhihui.ui.widget.FundTitle;
import com.android.dazhihui.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.MinuteDetailCtrl;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FundScreen extends BaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener, FundLineView.FundLineListener {
    /**
     * Drawables for a two-entry pop menu, buy first and sell second, matching indexes 0 and 1 in
     * `itemClickListener`.
     */
    public static final int[] popMenuItems = new int[]{R.drawable.popmenu_buy, R.drawable.popmenu_sell};
    private AdapterView.OnItemClickListener itemClickListener;
    private MinuteDetailCtrl minuteDetail;
    private DzhHeader fundHeader;
    private DzhHeader header;
    private FundTitle fundTitle;
    private MenuItemView menu;
    private View deliverLeft;
    private View deliverRight;
    private BaseFragment fragment;
    private String stockName;
    private String stockCode;
    private String[] fundValues;
    private boolean isCurrency;
    /**
     * Price precision from the last 2310 reply; -1 means no reply has arrived yet, which makes
     * 2311 replies be dropped.
     */
    private int decimals = -1;

    @Override
    public void init(Bundle savedInstanceState) {
        // The extras must hold the "code", "name", "values" and "is_currency" keys; `switchFund`
        // builds exactly this set when it relaunches the screen.
        Bundle bundle = getIntent().getExtras();
        this.stockCode = bundle.getString("code");
        this.stockName = bundle.getString("name");
        this.fundValues = bundle.getStringArray("values");
        this.isCurrency = bundle.getBoolean("is_currency");
        setContentView(R.layout.fund_layout);
        this.fundHeader = (DzhHeader) findViewById(R.id.fund_header);
        this.fundTitle = (FundTitle) findViewById(R.id.fund_title);
        this.menu = (MenuItemView) findViewById(R.id.fund_menu);
        this.deliverLeft = findViewById(R.id.deliver1);
        this.deliverRight = findViewById(R.id.deliver2);
        this.minuteDetail = (MinuteDetailCtrl) findViewById(R.id.funddetail);
        this.minuteDetail.setBackgroundResource(R.drawable.menu_main_bg1);
        // Currency funds give the detail view type 2, the title a currency mode and, further down,
        // the menu type 14; other funds use detail type 1 and the menu's own default.
        if (this.isCurrency) {
            this.minuteDetail.setType(2);
            this.fundTitle.setCurrency(true);
        } else {
            this.minuteDetail.setType(1);
        }
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Index 0 routes to delegate function 31202 and index 1 to 31203, both with the
                // trade code derived from the current stock code; any other index does nothing.
                switch (index) {
                    case 0:
                        DelegateRoute.open(FundScreen.this, new DelegateRoute(31202, Functions.getTradeCode(FundScreen.this.stockCode)));
                        return;
                    case 1:
                        DelegateRoute.open(FundScreen.this, new DelegateRoute(31203, Functions.getTradeCode(FundScreen.this.stockCode)));
                        return;
                    default:
                        return;
                }
            }
        };
        this.fundHeader.setListeners(this, this);
        if (this.isCurrency) {
            this.menu.setType(14);
        }
        this.header.setOnHeaderButtonClickListener(this);
        this.fundTitle.setFundData(this.fundValues);
        this.fundTitle.setCallback(new FundTitle.FundTitleCallback() {
            @Override
            public void onFundSwitch(int type) {
                FundScreen.this.switchFund(type);
            }
        });
        this.menu.setOnChangeListener(new MenuItemView.OnMenuChangeListener() {
            @Override
            public void onMenuChanged(int oldMenuId, int newMenuId) {
                // A fresh bundle is built on every menu change, so each new fragment receives the
                // current name, code and currency flag but not the title values.
                Bundle args = new Bundle();
                args.putString("name", FundScreen.this.stockName);
                args.putString("code", FundScreen.this.stockCode);
                args.putBoolean("is_currency", FundScreen.this.isCurrency);
                switch (newMenuId) {
                    case 0:
                        FundScreen.this.switchFragment(FundTrendFragment.class, args);
                        return;
                    case 1:
                        FundScreen.this.switchFragment(FundTextFragment.class, args);
                        return;
                    case 2:
                        FundScreen.this.switchFragment(FundHoldFragment.class, args);
                        return;
                    case 3:
                        FundScreen.this.switchFragment(FundShareFragment.class, args);
                        return;
                    case 4:
                        FundScreen.this.switchFragment(FundStructFragment.class, args);
                        return;
                    default:
                        return;
                }
            }
        });
        // The first fragment receives the whole intent bundle, values array included, rather than
        // the reduced bundle built in the menu listener.
        switchFragment(FundTrendFragment.class, bundle);
    }

    /**
     * Creates the fragment by reflection, which needs a public no-argument constructor. If
     * instantiation fails, the exception is only logged and the frame keeps its old content.
     */
    private void switchFragment(Class<? extends BaseFragment> clazz, Bundle bundle) {
        try {
            BaseFragment next = clazz.newInstance();
            // The field is updated before the transaction commits, so a refresh from the header
            // button already targets the new fragment.
            this.fragment = next;
            next.setArgs(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fund_frame);
            ((DzhHeader.OnHeaderActionListener) this.fragment).onHeaderReady(this.header);
            transaction.replace(R.id.fund_frame, this.fragment);
            transaction.commit();
        } catch (InstantiationException e) {
            Functions.logException(e);
        } catch (IllegalAccessException e2) {
            Functions.logException(e2);
        }
    }

    @Override
    public void setMinuteData(ArrayList<String> lines, ArrayList<Integer> marks) {
        // Null lines hide the detail view. Otherwise the data is set and the view shown.
        if (lines != null) {
            this.minuteDetail.setDetailData(lines, marks);
            this.minuteDetail.setVisibility(View.VISIBLE);
            this.minuteDetail.postInvalidate();
            return;
        }
        this.minuteDetail.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning false leaves the event unconsumed.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                startScreen(SearchStockScreen.class);
                break;
        }
        return false;
    }

    /**
     * Direction 0 moves forward and any other value moves back, both wrapping around. With 5
     * funds: from index 4, forward gives (4+1)%5 = 0; from index 0, back gives (0+5-1)%5 = 4.
     * Adding the size before subtracting keeps the result from going negative. An empty or null
     * list leaves everything as it is.
     */
    public void switchFund(int deriction) {
        AppManager manager = AppManager.getInstance();
        Vector<String[]> fundList = manager.getFundList();
        if (fundList != null && fundList.size() != 0) {
            if (deriction == 0) {
                manager.setFundIndex((manager.getFundIndex() + 1) % fundList.size());
            } else {
                manager.setFundIndex(((manager.getFundIndex() + fundList.size()) - 1) % fundList.size());
            }
            String[] fund = (String[]) fundList.elementAt(manager.getFundIndex());
            // Each fund entry is laid out as name first, four values next and code last, so it
            // needs at least five elements or the copy below throws.
            String code = fund[fund.length - 1];
            String name = fund[0];
            String[] values = new String[4];
            Arrays.fill(values, "");
            System.arraycopy(fund, 1, values, 0, values.length);
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("name", name);
            bundle.putStringArray("values", values);
            bundle.putBoolean("is_currency", this.isCurrency);
            // The next fund opens as a new instance of this screen and the current one finishes,
            // so no state is carried over except the currency flag.
            startScreenWithExtras(FundScreen.class, bundle);
            finish();
        }
    }

    @Override
    public void fillHeaderInfo(Context ctx, DzhHeader.HeaderConfig cfg) {
        cfg.type = 8232;
        // A name that is blank after trimming shows only the code. Otherwise the title is two
        // lines, name then code, for example "Alpha\n000001".
        if (this.stockName.trim().equals("")) {
            cfg.title = this.stockCode;
        } else {
            cfg.title = this.stockName + '\n' + this.stockCode;
        }
    }

    @Override
    public void onHeaderReady(DzhHeader _header) {
        this.header = _header;
    }

    @Override
    public boolean onHeaderButtonClick(View v) {
        // The view tag must be an Integer. Tag 0 closes the screen, 2 asks the current fragment to
        // reload, and 3 opens stock search. Every other tag is ignored, yet the click is still
        // reported as handled.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                if (this.fragment != null) {
                    this.fragment.onLoadData();
                    break;
                }
                break;
            case 3:
                startActivity(new Intent(this, SearchStockScreen.class));
                break;
        }
        return true;
    }

    public void startScreen(Class<?> toClass) {
        startActivityWithExtras(this, toClass, null);
    }

    public void startScreenWithExtras(Class<?> toClass, Bundle extras) {
        startActivityWithExtras(this, toClass, extras);
    }

    /**
     * The class is set on both paths; extras are attached only when given, so `startScreen`
     * launches with no extras at all.
     */
    public void startActivityWithExtras(Activity activity, Class<?> toClass, Bundle extras) {
        Intent intent = new Intent();
        if (extras == null) {
            intent.setClass(activity, toClass);
            activity.startActivity(intent);
            return;
        }
        intent.putExtras(extras);
        intent.setClass(activity, toClass);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen refreshes the title
        // data.
        requestFundData();
    }

    // Currency funds only request packet 2310; other funds also request 2311.
    private void requestFundData() {
        // Both forms register the same request with this screen before sending it, so the replies
        // come back through `handleResponse`.
        PacketRequest packetRequest;
        if (this.isCurrency) {
            RequestPacket requestPacketMinute = new RequestPacket();
            requestPacketMinute = new RequestPacket(2310);
            requestPacketMinute.setCode(this.stockCode);
            packetRequest = new PacketRequest(requestPacketMinute);
            registRequestListener(packetRequest);
            sendRequest(packetRequest);
            return;
        }
        // Both packets go out in one request; 2310 is first so that `decimals` can be known when
        // 2311 is parsed.
        RequestPacket[] requestPackets = new RequestPacket[2];
        requestPackets[0] = new RequestPacket(2310);
        requestPackets[0].setCode(this.stockCode);
        requestPackets[1] = new RequestPacket(2311);
        requestPackets[1].setCode(this.stockCode);
        packetRequest = new PacketRequest(requestPackets);
        registRequestListener(packetRequest);
        sendRequest(packetRequest);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // A reply with no frame is dropped without any effect.
        ResponsePacket pack = (ResponsePacket) response;
        if (pack != null) {
            ResponsePacket.ResponseFrame frame = pack.getFrame();
            if (frame == null) {
                return;
            }
            if (frame.id == 2310) {
                // Two leading fields are skipped, then market and precision are read as shorts.
                // The precision is stored for any market, but only market 5 fills the title from
                // the four ints that follow.
                PacketReader reader = new PacketReader(frame.data);
                reader.skip();
                reader.skip();
                int market = reader.readShort();
                this.decimals = reader.readShort();
                if (market == 5) {
                    String[] values = new String[4];
                    int prevNav = reader.readInt();
                    int stockVol = reader.readInt();
                    int accNav = reader.readInt();
                    int growth = reader.readInt();
                    values[0] = DisplayUtil.formatPrice(prevNav, this.decimals);
                    values[1] = DisplayUtil.formatPrice(stockVol, this.decimals);
                    values[2] = DisplayUtil.formatPrice(accNav, this.decimals);
                    values[3] = DisplayUtil.formatPrice(growth, this.decimals);
                    this.fundTitle.setFundData(values);
                }
                reader.close();
                return;
            } else if (frame.id != 2311 || frame.data == null || this.decimals <= -1) {
                return;
            } else {
                PacketReader fReader = new PacketReader(frame.data);
                int count = fReader.readCount();
                if (count >= 1) {
                    int i;
                    // Holds count rows of three ints each. Column 0 becomes the fourth title value
                    // as a plain number, column 1 is formatted as a price and compared with the
                    // day before, and column 2 is formatted as a price.
                    int[][] days = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, 3});
                    for (i = 0; i < count; i++) {
                        days[i][0] = fReader.readInt();
                        days[i][1] = fReader.readInt();
                        days[i][2] = fReader.readInt();
                    }
                    fReader.close();
                    String[] values2 = new String[4];
                    int lastIndex = count - 1;
                    // Only the last row is shown. With count = 3, lastIndex = 2 and the change
                    // compares days[2][1] with days[1][1]; with count = 1 there is no earlier row
                    // and values2[1] stays null.
                    values2[0] = DisplayUtil.formatPrice(days[lastIndex][1], this.decimals);
                    if (count > 1) {
                        values2[1] = DisplayUtil.formatChange(days[lastIndex][1], days[lastIndex - 1][1]);
                    }
                    values2[2] = DisplayUtil.formatPrice(days[lastIndex][2], this.decimals);
                    values2[3] = String.valueOf(days[lastIndex][0]);
                    this.fundTitle.setFundData(values2);
                    return;
                }
                // A count below 1 leaves the title unchanged.
                return;
            }
        }
    }

    @Override
    public void netException(Request request, Exception excp) {
        super.netException(request, excp);
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
    }

    @Override
    protected void applyStyle(ScreenEvent event) {
        super.applyStyle(event);
        // A null event changes nothing. Otherwise each view that exists refreshes its style, and
        // the detail view is reset.
        if (event != null) {
            if (this.header != null) {
                this.header.refresh();
            }
            if (this.fundTitle != null) {
                this.fundTitle.refresh();
            }
            if (this.menu != null) {
                this.menu.refresh();
            }
            if (this.minuteDetail != null) {
                this.minuteDetail.reset();
            }
            switch (event) {
                // BLACK hides both divider views (8 is `View.GONE`) and WHITE shows them again (0
                // is `View.VISIBLE`).
                case BLACK:
                    this.deliverLeft.setVisibility(8);
                    this.deliverRight.setVisibility(8);
                    return;
                case WHITE:
                    this.deliverLeft.setVisibility(0);
                    this.deliverRight.setVisibility(0);
                    return;
                default:
                    return;
            }
        }
    }
}
