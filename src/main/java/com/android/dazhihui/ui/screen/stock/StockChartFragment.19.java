package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Api2944;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamUtil;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinuteChartChildView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;
import app.util.PriceFormatter;
import app.util.KChartUtil;
import app.util.PriceFormat;
import app.util.StockPredicates;
import java.util.ArrayList;
import java.util.List;

//个股详情-----------------------报价走势图（分时，日k，周k...）
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener,
        StockChartPager.PageChangeListener, NetworkManager.NetworkListener, ILoginListener,
        StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener,
        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {

    public static String[] labels;

    public View popupContentView;

    public KChartPhaseStatsDetailLandView phaseStatsLandView;

    public StockLandView landView;

    public View bottomDivider;

    /**
     * 板块联动适配器
     */
    public PlateLinkageAdapter plateAdapter;

    /**
     * 板块联动区域的高度
     */
    public int pendingIndex;

    public CustomScrollView scrollView;

    /**
     * 绘图层-->报价走势图
     */
    public StockChartContainer chartContainer;

    public StockVo stockVo;

    public ImageView arrowImage2;

    public NewStockBottomFastWidget newBottomFastWidget;

    public ViewStub viewStub;

    public boolean isFoldListShown = false; // 新数据是否接在已有K线数据之前
    /**
     * 1分钟、5分钟、15分钟、30分钟、60分钟、120分钟、季线、年线
     */
    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};

    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;

    /**
     * 个股详情--板块联动数据数据
     */
    public final List<PlateItem> plateItems = new ArrayList<>();
    /**
     * Refilled only when plateAdapter is set.
     */
    public final List<Stock3404Vo.Item> items = new ArrayList<>();

    /**
     * When true, minute packets do not switch the chart automatically.
     */
    public boolean autoRefreshEnabled = false;

    /**
     * Value 2 makes every K-line packet jump to the latest day's minute data.
     */
    public int foldMode = 1;

    public final StockRequestUtil requestUtil = new StockRequestUtil(this);

    /**
     * 分钟线数据
     */
    public final void onMinDataReceived(byte[] bytes, boolean isFirst) {
        try {
            PacketReader pr = new PacketReader(bytes);
            int type = pr.readByte(); // 类型
            pr.readByte();
            pr.readByte();
            int minIndex = pr.readShort();

            // A head packet (index 0 or 1) after a higher stored index starts a new series. Stored
            // minute data is cleared and the charts are reset, and this packet's points are never
            // read.
            if ((minIndex == 0 || minIndex == 1) // 头包
                && stockVo.getMinIndex() > minIndex) {
                stockVo.cleanMinData();
                // 强制初始化分时图界面
                chartContainer.getMinChartContainer().resetChart();
                if (chartContainer.getBondContainer() != null) {
                    chartContainer.getBondContainer().resetView();
                    chartContainer.getBondContainer().onChangeStock(stockVo);
                }
                pr.close();
                return;
            } else {
                stockVo.setMinIndex(minIndex);
            }
            int realPoint = pr.readShort(); // 当前真实的数据点数

            // 当前需更新到的数据全局字段
            int totalPoint = stockVo.getMinTotalPoint();
            int[][] minDatas = stockVo.getMinData();
            int minLength = stockVo.getMinLength();
            long[] volumes = stockVo.getMinTradeVolum();
            int[] dates = stockVo.getMinTime();
            int closePrice = stockVo.getCp();
            int index = stockVo.getMinOffset();

            // Deal time only comes in the first packet and sits before the points, so it must be
            // parsed here. Slots are sum + 1, or 241 when sum is 0 or less.
            if (isFirst) {
                stockVo.setDealTime(DealTime.parse(pr));
                // 理论总数据点数多加1
                int m = stockVo.getDealTime().sum;
                m = m > 0 ? m : 240;
                totalPoint = m + 1;

                if (realPoint > totalPoint) {
                    realPoint = totalPoint;
                }
                // New arrays are made only when the slot count changes; otherwise the stored
                // arrays are reused and written in place.
                if (minDatas == null || minDatas.length != totalPoint) {
                    minDatas = new int[totalPoint][];
                    volumes = new long[totalPoint];
                    dates = new int[totalPoint];
                }
            }

            // 当前需插入数据单独字段
            long[] newVols = new long[realPoint];
            int[][] newDatas = type == 1 ? new int[realPoint][5] : new int[realPoint][4];
            // Kept when the packet has no points; it is the time passed to the automatic chart
            // switch.
            int lastDate = 931;

            for (int i = 0; i < newDatas.length; i++) {
                int date = pr.readInt();
                newDatas[i][0] = date;// 0:日期时间
                newDatas[i][1] = pr.readInt(); // 1:当前点价格
                // On the wire the third int is the running volume total and the fourth goes to
                // field 2, so fields 3 and 2 are filled out of order on purpose.
                newDatas[i][3] = pr.readInt(); // 3:成交总手数
                newDatas[i][2] = pr.readInt();
                newVols[i] = PriceFormatter.toVolume(newDatas[i][3]);//记录成交数据用于叠加运算
                if (type == 1) {
                    newDatas[i][4] = pr.readInt();
                }
                if(i == newDatas.length - 1) {
                    lastDate = date;
                }
            }

            if (newDatas.length > 0) {
                if (minLength != 0) {
                    // 已有数据时，此处数据整理索引需要处理
                    int p = newDatas[0][0];
                    // 在全局数据中从末尾向前查找是否包含当前新插入数据，如果包含则从该位置开始覆盖
                    for (int i = minLength - 1; i >= 0; i--) {
                        if (minDatas[i][0] == p) {
                            minLength = i;
                            break;
                        }
                    }
                    // If the write would run past the array end, arraycopy throws before copying
                    // and the outer catch drops the whole update.
                    System.arraycopy(newDatas, 0, minDatas, minLength, newDatas.length);
                    System.arraycopy(newVols, 0, volumes, minLength, newDatas.length);
                    index = minLength;
                    // 更新全局数组有效数据长度
                    minLength = index + newDatas.length;
                } else {//头包
                    System.arraycopy(newDatas, 0, minDatas, 0, newDatas.length);
                    System.arraycopy(newVols, 0, volumes, 0, newDatas.length);
                    // 更新全局数组有效数据长度
                    minLength = newDatas.length;
                }
                // Zero price or field 2 at the first point falls back to the previous close. Later
                // points take the previous point's values, and running volume never decreases.
                // This loop stops before the last slot.
                try {
                    if (minDatas[0][1] == 0) {
                        minDatas[0][1] = closePrice;
                    }
                    if (minDatas[0][2] == 0) {
                        minDatas[0][2] = closePrice;
                    }
                    for (int i = 1; i < minDatas.length - 1; i++) {
                        if (minDatas[i] == null) {
                            continue;
                        }
                        dates[i] = minDatas[i][0];
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = minDatas[i - 1][1];
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = minDatas[i - 1][2];
                        }
                        if (volumes[i] == 0) {
                            volumes[i] = volumes[i - 1];
                        }
                        if (volumes[i] < volumes[i - 1]) {
                            volumes[i] = volumes[i - 1];
                        }
                    }
                } catch (Exception e) {
                    // 数据不完整时忽略
                }
                // Fills zero values that come before the first non-zero point from the point after
                // them.
                try {
                    for (int i = minDatas.length - 1; i >= 0; i--) {
                        if (minDatas[i] == null) {
                            continue;
                        }
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = minDatas[i + 1][1];
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = minDatas[i + 1][2];
                        }
                    }
                } catch (Exception e) {
                    // 数据不完整时忽略
                }
                // Stored volumes are running totals, so each point's own volume is its total minus
                // the previous point's: totals 1200 then 1500 give 300. This must run after the
                // forward pass, which carries totals forward and keeps them from falling, so a gap
                // yields 0 instead of a negative value. The try is per point, so one null slot
                // does not stop the rest.
                for (int i = minDatas.length - 1; i > 0; i--) {
                    try {
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = closePrice;
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = closePrice;
                        }
                        minDatas[i][3] = (int) (volumes[i] - volumes[i - 1]);//成交量每点需减前一点
                    } catch (Exception e) {
                        // 该点数据不完整时跳过
                    }
                }
                // 首个点为空时在此结束处理
                minDatas[0][3] = minDatas[0][3];
            }

            stockVo.setMinTotalPoint(totalPoint);
            stockVo.setMinData(minDatas);
            stockVo.setMinLength(minLength);
            stockVo.setMinTradeVolum(volumes);
            stockVo.setMinTime(dates);
            stockVo.setMinOffset(index);

            // Switches to the day minute chart only with default indicator parameters, a supported
            // stock type and auto refresh off.
            if (KChartParamManager.getInstance().isDefaultParam() &&
                    StockPredicates.supportsDayMinChart(stockVo.getType(), stockVo.getMarketType()) && !autoRefreshEnabled) {
                switchChart(lastDate, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
            }

            updateMinChartData();

            // postInvalidate can be called from any thread.
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
            chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            chartContainer.getMinChartContainer().getIndexSwitchView().refreshIndex();

            if (chartContainer.getBondContainer() != null) {
                chartContainer.getBondContainer().on2942DataReceived();
            }

            pr.close();
        } catch (Exception e) {
            // 数据异常时放弃本次更新
        }
    }

    /**
     * 设置个股折叠时头部信息的逻辑
     */
    public final void updateHeaderTips(byte[] bytes) {
        // Any decode failure, exception or missing stockVo clears the tips with empty strings.
        try {
            if (stockVo != null && stockVo.getStock3435Vo().decode(bytes)) {
                StockChartHeaderGroup.showTips(chartContainer, stockVo.getStock3435Vo().getTips(), stockVo.getStock3435Vo().getCode());
            } else {
                StockChartHeaderGroup.showTips(chartContainer, "", "");
            }
        } catch (Exception e) {
            StockChartHeaderGroup.showTips(chartContainer, "", "");
        }
    }

    public void switchChart(int day, int swipeType, int chartType, StockChartContainer.SwitchType type) {
        if (type == StockChartContainer.SwitchType.MIN_CHART) {
            // The minute chart always requests with chart type 0.
            requestChartData(day, swipeType, 0, type);
        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
            // 转换K线图的切换类型，类型为1时不切换
            if (chartType == 2) {
                chartType = 1;
            } else if (chartType == 0) {
                chartType = 2;
            } else if (chartType == 1) {
                return;
            }
            requestChartData(day, swipeType, chartType, type);
        }
    }

    public void reloadWithBundle(Bundle bundle) {
        // The bundle must be set before reloadData so the reload reads it.
        this.setBundle(bundle);
        if (newBottomFastWidget != null) {
            newBottomFastWidget.refresh();
        }
        reloadData();
    }

    /**
     * K线数据
     */
    public final void onKLineDataReceived(NioRequest request, byte[] bytes) {
        Api2944 data = Api2944.decode(bytes);
        if (data == null) {
            return;
        }
        int len = data.count;
        // Reset for every decoded packet; a packet with no bars leaves it false.
        isFoldListShown = false;
        if (len > 0) {
            // 原数据
            int[][] oldDatas = stockVo.getKData();
            long[] oldV = stockVo.getKVolData();
            long[] oldA = stockVo.getKAmountData();
            int[][] oldPrototypeDatas = stockVo.getPrototypeKData();
            long[] oldPrototypeV = stockVo.getPrototypeKVolData();

            // 新数据
            int[][] newDatas = data.data;
            long[] newV = data.cjl;
            long[] newA = data.cje;

            if (oldDatas != null) {
                // 小包定义：新包的开始日期小于之前老的统计数据的开始日期
                isFoldListShown = newDatas[0][0] < oldDatas[0][0];
            }
            if (isFoldListShown || oldDatas == null) {// 小包或首次更新起始数据日期
                // 小包方式为向前补充k线数据，所以用新包数据第一个日期更新起始日期
                stockVo.setKIndexDay(newDatas[0][0]);
            }
            if (oldDatas == null) {// 首次更新当前数据日期
                // 首次请求数据则用新包数据最后一个日期更新现有数据日期
                stockVo.setKNowDay(newDatas[len - 1][0]);
            }
            stockVo.setIssuePrice(data.issuePrice);
            KChartContainer kChart = chartContainer.getKChartContainer();
            if (oldDatas == null) {// 首次更新直接替换原数据
                // 将该周期数据存放到全局结构中
                stockVo.setPeriod(kChart != null ? kChart.getKLinePeriod() : KChartMiddleLayout.KLinePeriod.PERIOD_DAY);
                stockVo.setKData(newDatas);
                stockVo.setKVolData(newV);
                stockVo.setKAmountData(newA);
                stockVo.setPrototypeKData(newDatas);
                stockVo.setPrototypeKVolData(newV);

                if (newDatas != null && newDatas.length > 0) {
                    // 首次加载定位到最后一个数据位置
                    int offset = Math.max(0, newDatas.length - kChart.getKLineSize());
                    kChart.setKLineOffset(offset);
                }
            } else {
                int offset;
                int[][] compositeDatas;
                long[] compositeV;
                long[] compositeA;
                int[][] compositePrototypeDatas;
                long[] compositePrototypeV;
                if (!isFoldListShown) {// 大包，需将新数据添加到旧数据末尾
                    // 找到旧数据中插入数据的位置
                    int idx = oldDatas.length;
                    int p = newDatas[0][0];
                    for (int i = oldDatas.length - 1; i >= 0; i--) {
                        if (oldDatas[i][0] == p) {
                            idx = i;
                            break;
                        }
                    }
                    int len2 = idx + len;
                    int sw;
                    // K线数据
                    compositeDatas = new int[len2][];
                    System.arraycopy(oldDatas, 0, compositeDatas, 0, idx);
                    System.arraycopy(newDatas, 0, compositeDatas, idx, len);
                    compositeV = new long[len2];
                    System.arraycopy(oldV, 0, compositeV, 0, idx);
                    System.arraycopy(newV, 0, compositeV, idx, len);
                    compositeA = new long[len2];
                    System.arraycopy(oldA, 0, compositeA, 0, idx);
                    System.arraycopy(newA, 0, compositeA, idx, len);

                    // 原始K线数据
                    compositePrototypeDatas = new int[len2][];
                    System.arraycopy(oldPrototypeDatas, 0, compositePrototypeDatas, 0, idx);
                    System.arraycopy(newDatas, 0, compositePrototypeDatas, idx, len);
                    compositePrototypeV = new long[len2];
                    System.arraycopy(oldPrototypeV, 0, compositePrototypeV, 0, idx);
                    System.arraycopy(newV, 0, compositePrototypeV, idx, len);

                    // 将该周期数据存放到全局结构中
                    stockVo.setPeriod(kChart.getKLinePeriod());
                    stockVo.setKData(compositeDatas);
                    stockVo.setKVolData(compositeV);
                    stockVo.setKAmountData(compositeA);
                    stockVo.setPrototypeKData(compositePrototypeDatas);
                    stockVo.setPrototypeKVolData(compositePrototypeV);
                    // The offset moves only if data grew while the view showed the tail. With old
                    // 500, new total 648, screen 60 and offset 440, the offset becomes min(440 +
                    // 148, 588) = 588.
                    if (len2 > oldDatas.length && kChart.getKLineSize() + stockVo.getKLineOffset() >= oldDatas.length) {
                        // 按照最新数据的offset
                        sw = Math.max(0, len2 - kChart.getKLineSize());
                        offset = Math.min(stockVo.getKLineOffset() + len2 - oldDatas.length, sw);
                        kChart.setKLineOffset(offset);
                    }
                } else {// 小包
                    // 新数据添加到旧数据开头
                    int len2 = oldDatas.length + len;
                    int sw;
                    compositeDatas = new int[len2][];
                    System.arraycopy(newDatas, 0, compositeDatas, 0, len);
                    System.arraycopy(oldDatas, 0, compositeDatas, len, oldDatas.length);
                    compositeV = new long[len2];
                    System.arraycopy(newV, 0, compositeV, 0, len);
                    System.arraycopy(oldV, 0, compositeV, len, oldDatas.length);
                    compositeA = new long[len2];
                    System.arraycopy(newA, 0, compositeA, 0, len);
                    System.arraycopy(oldA, 0, compositeA, len, oldDatas.length);

                    // Prototype arrays are sized from their own length, not from the display data.
                    compositePrototypeDatas = new int[oldPrototypeDatas.length + len][];
                    System.arraycopy(newDatas, 0, compositePrototypeDatas, 0, len);
                    System.arraycopy(oldPrototypeDatas, 0, compositePrototypeDatas, len, oldPrototypeDatas.length);
                    compositePrototypeV = new long[oldPrototypeDatas.length + len];
                    System.arraycopy(newV, 0, compositePrototypeV, 0, len);
                    System.arraycopy(oldPrototypeV, 0, compositePrototypeV, len, oldPrototypeDatas.length);

                    // 将该周期数据存放到全局结构中
                    stockVo.setPeriod(kChart.getKLinePeriod());
                    stockVo.setKData(compositeDatas);
                    stockVo.setKVolData(compositeV);
                    stockVo.setKAmountData(compositeA);
                    stockVo.setPrototypeKData(compositePrototypeDatas);
                    stockVo.setPrototypeKVolData(compositePrototypeV);
                    // 如果之前停留在首个数据位置且旧数据不足一屏，则直接定位到最大值
                    sw = Math.max(0, len2 - kChart.getKLineSize());
                    offset = stockVo.getKLineOffset() + len;
                    if (stockVo.getKLineOffset() == 0 && oldDatas.length < kChart.getKLineSize()) {
                        offset = sw;
                    } else {
                        offset = Math.min(offset, sw);
                    }
                    kChart.setKLineOffset(offset);
                }
                // 合并后数据刷新K线图
                newDatas = compositeDatas;
            }

            // 只有在日周月季年，且选择默认指标才支持自动跳转取单日分时
            if (kChart.getKLinePeriod().getValue() >= KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()
                    && KChartParamManager.getInstance().isDefaultParam()
                    && StockPredicates.supportsDayMinChart(stockVo.getType(),
                    stockVo.getMarketType())) {
                int index = kChart.getScreenIndex();
                int offset = stockVo.getKLineOffset();
                int[][] datas = stockVo.getKData();
                int day = -1;
                if (index != -1 && datas.length > 0) {
                    day = index + offset;
                }
                // 跳转取最新日的数据
                if (foldMode == 2 || day == datas.length - 1) {
                    switchChart(newDatas[newDatas.length - 1][0], 1, 0,
                            StockChartContainer.SwitchType.KLINE_CHART);
                }
            }

            int kLinePeriod = kChart.getKLinePeriodValue();
            if (kLinePeriod == 7 || kLinePeriod == 8 || kLinePeriod == 9) {
                refreshLongPeriod();
            }
            kChart.notifyDataChanged();
            // 数据量为150时，继续请求下一包
            if (kChart.canRequestMore() && len == 150) {
                stockVo.setContinueRequest(true);
                // 按照当前偏移值判断向前还是向后请求
                boolean isForward = stockVo.getKLineOffset() <= 0;
                requestKLineData(isForward);
                kChart.invalidateChart();
            } else {
                stockVo.setContinueRequest(false);
                kChart.invalidateChart();
                kChart.setLoading(false);
            }

            if (chartContainer.kLineView.getPhaseStatsView().getVisibility() != View.VISIBLE
                    && KChartParamManager.getInstance().isPhaseStatsEnabled()) {
                chartContainer.kLineView.showPhaseStats(true);
            }

            sendApi3371Request(false);

            KChartMiddleLayout.KLinePeriod newPeriod = kChart.getKLinePeriod();
            for (KParam param : KParamUtil.sortDistinct(KParam.values())) {
                if (param != null && KChartUtil.isParamAvailableForPeriod(newPeriod, param) && KChartUtil.isParamSelectedInList(param)) {
                    requestParamData(param, !requestUtil.isRequestMore(param));
                }
            }
        }
    }

    /**
     * 板块联动
     */
    public final void onPlateDataReceived(ResponsePacket.ResponseData responseData) {
        if(responseData == null){
            return;
        }
        byte[] bytes = responseData.data;
        if(bytes != null){
            Stock3404Vo vo = new Stock3404Vo();
            if(vo.parse(bytes)){
                if (plateAdapter != null) {
                    items.clear();
                    items.addAll(vo.list);
                    plateAdapter.notifyDataSetChanged();
                }
            }
            // Runs even when parse failed, so it stores whatever list the failed parse left.
            stockVo.setPlateItemList(vo.list);
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            MinuteChartChildView bottomView = minChartContainer != null ? minChartContainer.getmBottomView() : null;
            if (bottomView != null && bottomView.getmMinuteDetailInfoLayout().getVisibility() == View.VISIBLE) {
                bottomView.setPlateList(vo.list);
            }

            // The same bytes are read again from the start, apart from the Stock3404Vo parse.
            PacketReader packetReader = new PacketReader(bytes);
            int style2 = packetReader.readShort();
            // Plate items are read only when bit 1 is set: style2 = 3 gives (3 >>> 1) & 1 = 1.
            if ((style2 >>> 1 & 0x01) != 0) {
                plateItems.clear();
                int length = packetReader.readShort();//有效板块数量
                for (int i = 0; i < length; i++) {
                    String bkCode = packetReader.readString();
                    String bkName = packetReader.readString();
                    int decimal = packetReader.readByte();
                    int zxj = packetReader.readInt();
                    int zf = packetReader.readInt();
                    int rise = packetReader.readShort();
                    long value = PriceFormat.decodeAmount(packetReader.readInt());
                    PlateItem plateItem = new PlateItem();
                    plateItem.code = bkCode;
                    plateItem.name = bkName;
                    // zf is in ten-thousandths, so adding 10000 makes a ratio against 10000: zf
                    // 250 gives 10250/10000.
                    plateItem.zf = PriceFormat.formatRise(zf + 10000, 10000);
                    plateItem.bid = rise;
                    plateItem.zjlr = PriceFormat.formatAmount(value);
                    plateItem.zxj = PriceFormat.formatPrice(zxj / 100f, decimal); //最新价
                    // Change is price minus price/(1 + zf/10000), truncated to int before scaling.
                    // With zxj 1050 and zf 500: 1050/1.05 = 1000, change 50, shown as 0.50.
                    plateItem.zd = PriceFormat.formatPrice((int) (zxj - zxj / (1 + zf / 10000f)) / 100f, decimal); //显示涨跌=zxj - zxj/(1+zf)
                    plateItem.color = PriceFormat.getRiseColor(zf + 10000, 10000);

                    plateItems.add(plateItem);
                }
                // The AH ratio entry is added after the plates only for A shares that have an AH
                // code.
                if (StockPredicates.isAStock(stockVo.getType(), stockVo.getMarketType())) { // 如果是A股
                    if (!TextUtils.isEmpty(stockVo.getmCodeAH())) {
                        PlateItem hPlateItem = new PlateItem();
                        hPlateItem.name = "AH比价";
                        hPlateItem.code = stockVo.getmCodeAH();
                        hPlateItem.zf = PriceFormat.formatRatio(stockVo.getmRatioAH() + 10000, 10000, 3); // AH 比价
                        plateItems.add(hPlateItem);
                    }
                }
                if (plateAdapter != null) {
                    plateAdapter.notifyDataSetChanged();
                }
                if(plateItems != null && plateItems.size() > 0) {
                    // The scroll view height is set from pendingIndex only when there is at least
                    // one item.
                    scrollView.getLayoutParams().height = pendingIndex;
                }
            }

            packetReader.close();
        }
    }
}
