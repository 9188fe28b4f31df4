package com.android.dazhihui.ui.screen.stock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Api2206;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.AttributeAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.QuoteItem;
import com.mitake.core.config.HttpChangeMode;
import core.client.app.AppStateListener;
import core.client.app.SettingManager;
import app.net.packet.PacketReader;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import core.client.app.ui.widget.chart.ChartDrawUtil;
import core.client.app.util.BondRequestBuilder;
import core.client.app.util.FeatureSwitch;
import core.client.app.util.LinkUtil;
import core.client.app.util.RequestSender;
import core.client.app.util.StockTypeUtil;
import d.r.a.a0;
import d.r.a.h0.c_2;
import java.math.BigDecimal;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment implements
    PullToRefreshBase.i_2,
    View.OnClickListener,
    StockChartPager.PagerListener,
    NetworkManager.StatusListener,
    ILoginListener,
    StockBottomFastWidget.FastActionListener,
    AppStateListener,
    StockBottomFastWidget.BottomClickListener,
    StockBottomFastWidget.BottomStateListener,
    IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
    IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
    KChartContainer.KChartListener {
  public static final int[] chartTypeIds;
  public static final int[] chartModes;
  public static final String[] labels;
  public static final int[] bottomTabIconsWhiteCompact;
  public static String[] tabTitles;
  public StockChartContainer chartContainer;
  public ImageView backImage;
  public LinearLayout cachedLayout;
  public NewStockBottomFastWidget newBottomFastWidget;
  public NioRequest moneyFlowRequest;
  public Boolean cachedFlag;
  public FixedPopupWindow popupWindow;
  public FixedPopupWindow detailPopupWindow;
  public View contentView3;
  /** 股票模型 */
  public StockVo stockVo;
  /** PopWindow 锚点View */
  public View anchorView;
  public int mode = 1;
  public boolean isFoldListShown = false;
  public String currentCode;
  public NioRequest bondRequest3;
  public NioRequest bondDetailRequest;
  public NioRequest bondQuoteRequest;
  public NioRequest bondExtraRequest;
  public NioRequest bsRequest;
  public final String[] periodLabels = {
    "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"
  };
  /**
   * Starts as RESUME. STOP stops the 3305 refresh loop from re-arming.
   */
  public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
  public int popupArrowRes = R.drawable.icon_popup_arrow_down;
  public final FragmentHandler handler = new FragmentHandler(this);
  public final View.OnClickListener menuItemClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The popup is closed before the click is forwarded, so every share item and the cancel
          // button both close it.
          StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
          StockChartFragment.this.onShareClick(v.getId());
        }
      };
  public ViewStub viewStub;

  /**
   * Builds a new popup each time it is called and replaces the previous instance. The transparent
   * background, focus and outside-touch settings let a tap outside close the popup.
   */
  public final void initPopupWindow() {
    popupWindow = new FixedPopupWindow();
    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            // Dismissal can arrive after the fragment is detached or the activity is finishing;
            // cleanup is skipped then.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
              return;
            }
            // Pending messages 400 and 501 are dropped so they do not fire after the popup is
            // gone.
            StockChartFragment.getRefreshHandler(StockChartFragment.this).removeMessages(400);
            StockChartFragment.getRefreshHandler(StockChartFragment.this).removeMessages(501);
            try {
              if (StockChartFragment.getSecondPopupWindow(StockChartFragment.this) != null
                  && StockChartFragment.getSecondPopupWindow(StockChartFragment.this).isShowing()) {
                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
              }
              if (StockChartFragment.getChartContainer(StockChartFragment.this) != null
                  && StockChartFragment.getChartContainer(StockChartFragment.this).getmDetailView()
                      != null) {
                // 弹出的窗口关闭以后这里要清零
                StockChartFragment.getChartContainer(StockChartFragment.this)
                    .getmDetailView()
                    .setDetailPopShow(false);
              }
            } catch (Exception ignored) {
            }

            // The trade data holder is told of the dismissal after the second popup and the detail
            // flag have been handled.
            if (StockChartFragment.getTradeDataHolder(StockChartFragment.this) != null) {
              StockChartFragment.getTradeDataHolder(StockChartFragment.this).onPopupDismissed();
            }
          }
        });
  }

  /**
   * Acts as a toggle: a second call while the popup is showing closes it.
   */
  public void showSharePopup() {
    if (stockVo != null) {
      Functions.recordEvent(stockVo.getCode(), 20214);
    }
    if (popupWindow == null) {
      initPopupWindow();
    }
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow.update();
    } else {
      // The share view is inflated once and reused on later shows.
      if (contentView3 == null) {
        createShareView();
      }

      popupWindow.setContentView(contentView3);
      popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));
      popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      popupWindow.update();
    }
  }

  /**
   * KParam values are recomputed only when the 3303 data decodes successfully. A missing container
   * or K chart skips the redraw.
   */
  public final void handleStock3303(byte[] data) {
    boolean success = stockVo.getStock3303Vo().decode(data);
    if (success) {
      final StockChartContainer chartContainer = this.chartContainer;
      KParamGroup kParamGroup = null;
      if (chartContainer != null && chartContainer.getKChartContainer() != null) {
        kParamGroup = chartContainer.getKChartContainer().getParamGroup();
      }

      if (kParamGroup != null) {
        kParamGroup.updateParams();
        kParamGroup.postInvalidate();
      }
    }
  }

  /**
   * 请求债券右侧数据
   *
   * @param type 请求标志位
   */
  public void requestBondRightData(LoadType type) {
    if (!StockTypeUtil.isBond(stockVo)) {
      return;
    }
    // The flag is computed once, the first time it is needed. A null value means it has not been
    // worked out yet.
    if (cachedFlag == null) {
      cachedFlag = hasLimitRight(stockVo) || hasPermission(stockVo);
    }
    StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
    String message =
        "requestBondRightData: switchType = "
            + switchType
            + ", Type="
            + stockVo.getType()
            + ",MarketType="
            + stockVo.getMarketType();
    // Right data is requested only on the minute chart, bond deal and bond quote tabs. Any other
    // tab sends nothing.
    if (switchType == StockChartContainer.SwitchType.MIN_CHART
        || switchType == StockChartContainer.SwitchType.BOND_DEAL
        || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
      bondRequest3 = new NioRequest();
      bondRequest3.setDebugTag("mBondRightDataReq");
      RequestSender.send(
          this, bondRequest3, BondRequestBuilder.buildRightDataPacket(chartContainer, stockVo, type));
    }
  }

  /**
   * The callback acts only on a non-empty item list. An error result is ignored.
   */
  public final void requestOhlc(QuoteItem quoteItem) {
    new d.r.a.s0.c0.a()
        .k(
            quoteItem,
            new d.r.a.t0.g_2<d.r.a.s0.c0.b_2>() {
              @Override
              public void a(d.r.a.s0.c0.b_2 response) {
                CopyOnWriteArrayList<OHLCItem> items = response.h;
                if (items != null && !items.isEmpty()) {
                  StockChartFragment.getStockVo(StockChartFragment.this)
                      .getStock3302Vo()
                      .setTotal(new BigDecimal(response.k).shortValue());
                  StockChartFragment.getStockVo(StockChartFragment.this).setKeChuangPoint();
                  StockChartFragment.forwardOhlcCopy(StockChartFragment.this, items);
                }
              }

              @Override
              public void c(d.r.a.g0.j.a errorInfo) {}
            });
  }

  /**
   * Only frequencies above 16 schedule anything; the message pacId is then posted after 100 ms.
   * Lower values post nothing.
   */
  public void scheduleDelayed(int pacId, int refreshFrequency) {
    if (refreshFrequency > 16) {
      handler.sendEmptyMessageDelayed(pacId, 100L);
    }
  }

  public final void createShareView() {
    contentView3 =
        LayoutInflater.from(getActivity())
            .inflate(R.layout.popupwindow_share_new, null, false);
    TextView shareWeixing = (TextView) contentView3.findViewById(R.id.shareWeixing);
    TextView sharePengyou = (TextView) contentView3.findViewById(R.id.sharePengyou);
    TextView shareWeiBo = (TextView) contentView3.findViewById(R.id.shareWeiBo);
    TextView shareFriend = (TextView) contentView3.findViewById(R.id.share_friend);
    TextView cancelView = (TextView) contentView3.findViewById(R.id.cancelView);
    shareWeixing.setOnClickListener(menuItemClickListener);
    sharePengyou.setOnClickListener(menuItemClickListener);
    shareWeiBo.setOnClickListener(menuItemClickListener);
    shareFriend.setOnClickListener(menuItemClickListener);
    cancelView.setOnClickListener(menuItemClickListener);
  }

  /**
   * Returns without showing anything when the feature is off, there is no stock, it is a self
   * index, or it has no attributes. A call while the popup is showing closes it instead.
   */
  public void showAttributePopup() {
    if (!FeatureSwitch.isAttributeEnabled()) {
      return;
    }
    if (stockVo == null) {
      return;
    }
    if (stockVo.isSelfIndex()) {
      return;
    }
    if (stockVo.getmStockAttribute().size() <= 0) {
      return;
    }
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      return;
    }

    initPopupWindow();
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
    View contentView = buildAttributeView();
    popupWindow.setContentView(contentView);
    // The popup drops below the title bar inside anchorView, so anchorView must be set before this
    // call.
    popupWindow.showAsDropDown(anchorView.findViewById(R.id.rl_title), 0, 0);
  }

  /**
   * The view is refreshed only when the 3304 data decodes successfully.
   */
  public final void handleStock3304(byte[] data) {
    boolean success = stockVo.getStock3304Vo().decode(data);
    if (success) {
      refreshView();
    }
  }

  public void requestBondRightDataWithMode(
      LoadType type, BondConst.BondMode mode, boolean isResetKChartDaily) {
    if (!StockTypeUtil.isBond(stockVo)) {
      return;
    }
    StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
    String message =
        "requestBondRightData: switchType = "
            + switchType
            + ", Type="
            + stockVo.getType()
            + ",MarketType="
            + stockVo.getMarketType();
    if (switchType == StockChartContainer.SwitchType.MIN_CHART
        || switchType == StockChartContainer.SwitchType.BOND_DEAL
        || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
      NioRequest request = new NioRequest();
      request.setDebugTag("mBondRightDataReq");
      RequestSender.send(
          this,
          request,
          BondRequestBuilder.buildModeRightDataPacket(
              chartContainer, stockVo, type, mode, isResetKChartDaily));
      // DEAL requests are kept in bondExtraRequest and QUOTE requests in bondDetailRequest. A
      // request for any other mode is sent but not kept.
      if (mode == BondConst.BondMode.DEAL) {
        this.bondExtraRequest = request;
      } else if (mode == BondConst.BondMode.QUOTE) {
        this.bondDetailRequest = request;
      }
    }
  }

  public void setCurrentCode(String currentCode) {
    this.currentCode = currentCode;
  }

  public void releaseBottomWidget() {
    if (newBottomFastWidget != null) {
      newBottomFastWidget.resetState();
    }
  }

  public final void configureAnalytics() {
    c_2.c(false);
    d.r.a.h0.a lmInfo = new d.r.a.h0.a();
    lmInfo.a("YOUR_APP_KEY").b(getActivity().getApplicationContext()).d(
        HttpChangeMode.DEFAULT);
    c_2.b(lmInfo);
    d.r.a.w.a().c(44);
    a0.a().c(20);
    if (hasPermission(stockVo)) {
      c_2.a().q("olshl2").q("olszl2").L("2");
    } else {
      c_2.a().L("1");
    }
  }

  /**
   * Packet layout is an int close price, a short count, then count pairs of ints. Each row is
   * stored as {price, second int, colour}, and the colour is taken from getPriceColor(price, cp).
   * A count of zero gives an empty range.
   */
  public final void handleMinFiveRange(byte[] data) {
    StockVo vo = stockVo;
    PacketReader stream = new PacketReader(data);
    int cp = stream.readInt();
    // The close price is stored on the stock before the rows are built. handleMinLevel2Range
    // colours its rows with stockVo.getCp(), so it relies on this value having been set first.
    vo.setCp(cp);
    int count = stream.readShort();
    int[][] range = new int[count][3];
    for (int i = 0; i < count; i++) {
      int price = stream.readInt();
      range[i][0] = price;
      range[i][1] = stream.readInt();
      range[i][2] = ChartDrawUtil.getPriceColor(price, cp);
    }
    stream.close();
    vo.setMinFiveRange(range);
    if (chartContainer.getBondContainer() != null) {
      chartContainer.getBondContainer().onSwitchDetailDataChange();
    }

    // The trade queue view is notified here only when the stock has neither limit right nor
    // permission.
    if (!hasLimitRight(stockVo) && !hasPermission(stockVo)) {
      chartContainer
          .getMinChartContainer()
          .getDetailSwitchView()
          .notifyDataChanged(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
    }
  }

  public final void handleStock3305(byte[] data) {
    if (stockVo.getStock3305Vo().decode(data)) {
      chartContainer.getMinChartContainer().refreshTradeData();
      chartContainer
          .getMinChartContainer()
          .getDetailSwitchView()
          .notifyDataChanged(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
      // Removing the pending message first keeps at most one delayed refresh queued. Once the
      // fragment is STOP, the 3000 ms poll is not re-armed.
      handler.removeMessages(1);
      if (fragmentStatus != FragmentStatus.STOP) {
        handler.sendEmptyMessageDelayed(1, 3000L);
      }
    }
  }

  /**
   * Runs when the stock has a bond quote or is a bond. The request is registered for responses
   * before it is sent.
   */
  public void requestBondDetailData() {
    if (StockTypeUtil.hasBondQuote(stockVo) || StockTypeUtil.isBond(stockVo)) {
      String detailMessage =
          "requestBondDetailData mStockVo=" + (stockVo != null ? stockVo.getCode() : null);
      String listMessage = "requestBondBottomList mStockVo=" + stockVo;
      StockChartContainer.SwitchType type = chartContainer.getSwitchType();
      bondQuoteRequest = BondRequestBuilder.buildDynamicDataRequest(stockVo.getCode());
      bondQuoteRequest.setDebugTag("mBondDynamicDataRequest 债券盘口数据");
      registRequestListener(bondQuoteRequest);
      sendRequest(bondQuoteRequest);
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Does nothing when the fragment is detached or the activity is finishing. Exceptions from
   * dismissing are ignored.
   */
  public void dismissPopups() {
    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
      return;
    }
    try {
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      if (detailPopupWindow != null && detailPopupWindow.isShowing()) {
        detailPopupWindow.dismiss();
      }
    } catch (Exception ignored) {
    }
  }

  /** 构建个股属性列表VIEW. */
  public final View buildAttributeView() {
    View view =
        LayoutInflater.from(getActivity())
            .inflate(R.layout.mask_stock_chart_attribute_pop_layout, null);
    view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(
        SettingManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.drawable.stock_attribute_pop_bg :
            R.drawable
                .stock_attribute_pop_bg_black
    ));
    ((TextView) view.findViewById(R.id.close)).setTextColor(
        getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.color.gray66 : R.color.white));
    view.findViewById(R.id.div).setBackgroundColor(
        getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.color.gray_e5 : R.color.black));
    ListView listView = (ListView) view.findViewById(R.id.list);
    listView.setAdapter(new AttributeAdapter(getActivity(), stockVo.getmStockAttribute()));
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AttributeAdapter attributeAdapter = (AttributeAdapter) parent.getAdapter();
            StockAttributeItem item = (StockAttributeItem) attributeAdapter.getItems()
                .get(position);
            // Items without a link do nothing, and the popup stays open.
            if (TextUtils.isEmpty(item.getLinkUrl())) {
              return;
            }
            LinkUtil.openUrl(StockChartFragment.this.getActivity(), null, item.getLinkUrl(), null);
            if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
              StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
            }
          }
        });
    view.findViewById(R.id.close)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                    && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
                  StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                }
              }
            });
    // 点击空白区域关闭弹窗
    view.findViewById(R.id.content)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                    && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
                  StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                }
              }
            });
    return view;
  }

  public final void handleApi2206(byte[] data) {
    Api2206.decodeAndUpdate(data, stockVo.getApi2206Data());
    chartContainer.refreshApi2206View();
  }

  /**
   * The three minute chart views are redrawn only after a successful decode and when a minute
   * chart container exists.
   */
  public final void handleStock3311(byte[] data) {
    boolean success = stockVo.getStock3311Vo().decode(data);
    if (success) {
      StockChartContainer container = this.chartContainer;
      MinChartContainer minClick = null;
      if (container != null) {
        minClick = container.getMinChartContainer();
      }

      if (minClick != null) {
        invalidateView(minClick.getTreadPriceView());
        invalidateView(minClick.getTradeVolumnView());
        invalidateView(minClick.getIndexSwitchView());
      }
    }
  }

  /**
   * Only DDX, DDY, DDZ and SUPL trigger a request; any other parameter is ignored.
   */
  public final void requestKParamData(KParam kParam, boolean force) {
    switch (kParam) {
      case DDX:
        requestKDDXData(force);
        break;
      case DDY:
        requestKDDYData(force);
        break;
      case DDZ:
        requestKddz(force);
        break;
      case SUPL:
        requestKSupl(force);
        break;
      default:
        break;
    }
  }

  public void enableDetailChange() {
    chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
  }

  /** 计算除权算法 */
  public final void computeExRights() {
    int[] exRightsTime = stockVo.getExRightsTime();
    int[][] fiveDayKLine = stockVo.getKData();
    int nowDay = stockVo.getKNowDay();
    if (exRightsTime == null
        || exRightsTime.length == 0
        || fiveDayKLine == null
        || fiveDayKLine.length <= 0) {
      return;
    }
    // Periods with a value of 5 or less leave exRightsId untouched.
    if (chartContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
      return;
    }
    int[] exRightsId = new int[fiveDayKLine.length];
    for (int i = 0; i < exRightsId.length; i++) {
      int n = fiveDayKLine[i][0];
      for (int exRight : exRightsTime) {
        if (nowDay >= exRight && n == exRight) {
          exRightsId[i] = 1;
        }
      }
    }
    stockVo.setExRightsId(exRightsId);
  }

  /**
   * Closing the detail popup also closes the main popup if it is still showing.
   */
  public final void initDetailPopupWindow() {
    detailPopupWindow = new FixedPopupWindow();
    detailPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    detailPopupWindow.setFocusable(true);
    detailPopupWindow.setOutsideTouchable(true);
    detailPopupWindow.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
              StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
            }
          }
        });
  }

  /**
   * The four leading ints are read only to move the reader past them. The layout after that
   * matches handleMinFiveRange: a short count, then price and second-int pairs.
   */
  public final void handleMinLevel2Range(byte[] data) {
    PacketReader stream = new PacketReader(data);
    stream.readInt();
    stream.readInt();
    stream.readInt();
    stream.readInt();
    int count = stream.readShort();
    int[][] range = new int[count][3];
    for (int i = 0; i < count; i++) {
      int price = stream.readInt();
      range[i][0] = price;
      range[i][1] = stream.readInt();
      // Colour is computed against the close price already on the stock, not one read from this
      // packet.
      range[i][2] = ChartDrawUtil.getPriceColor(price, stockVo.getCp());
    }
    stream.close();
    stockVo.setMinLevel2Range(range);
    chartContainer
        .getMinChartContainer()
        .getDetailSwitchView()
        .notifyDataChanged(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
    if (chartContainer.getBondContainer() != null) {
      chartContainer.getBondContainer().onSwitchDetailDataChange();
    }
  }

  public final void handleStock3312(byte[] data) {
    // The point is read before decoding so a change caused by this packet can be detected
    // afterwards.
    final int keChuang = stockVo.getKeChuangPoint();
    boolean success = stockVo.getStock3312Vo().decode(data);
    if (success) {
      StockChartContainer container = this.chartContainer;
      MinChartContainer minClick = null;
      if (container != null) {
        minClick = container.getMinChartContainer();
      }
      final boolean isAfterHoursStock = isAfterHoursStock();
      // The four chart views are redrawn only for after-hours stocks or when the decode changed
      // the point.
      final boolean needRefresh = isAfterHoursStock || keChuang != stockVo.getKeChuangPoint();
      if (minClick != null) {
        if (needRefresh) {
          invalidateView(minClick.getDetailSwitchView());
          invalidateView(minClick.getTreadPriceView());
          invalidateView(minClick.getTradeVolumnView());
          invalidateView(minClick.getIndexSwitchView());
        }

        MinuteTradeCtrl minuteTradeCtrl = null;
        if (minClick.getmBottomView() != null) {
          minuteTradeCtrl = minClick.getmBottomView().getmMintueTradeCtrl();
        }
        // Trade data is refreshed for after-hours stocks even when no minute trade control exists.
        if (isAfterHoursStock
            || (minuteTradeCtrl != null && minuteTradeCtrl.isActive())) {
          chartContainer.getMinChartContainer().refreshTradeData();
          invalidateView(minuteTradeCtrl);
        }
      }
      refreshView();
    }
  }

  public final void requestDynamicDataDefault() {
    requestDynamicData(false, false);
  }

  public void setBackImageVisibility(int visibility) {
    backImage.setVisibility(visibility);
  }

  /**
   * STOP is checked before the periodic 3305 refresh is re-posted.
   */
  public enum FragmentStatus {
    RESUME,
    STOP
  }

}
