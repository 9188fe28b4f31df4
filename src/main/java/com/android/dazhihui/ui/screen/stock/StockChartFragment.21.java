package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketPushRequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import core.common.app.net.packet.PacketReader;
import core.common.app.net.packet.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.KChartUtil;
import core.common.app.util.PacketTypeRegistry;
import app.util.PriceFormat;
import app.util.StockPredicates;
import java.util.ArrayList;
import java.util.List;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.OnPageChangeListener,
        NetworkManager.RequestCallback, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnChangeListener {
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public final FragmentHandler handler = new FragmentHandler(this);
    public ViewStub viewStub;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public StockLandTitleNew landTitle;
    public StockLandView landView;
    public Boolean cachedFlag;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public ImageView arrowImage3;
    public NioRequest api3371Request;
    public NioRequest moneyFlowRequest;
    public boolean isKlineLoaded;
    public boolean forceRefresh = false;

    /**
     * Decodes a list reply and fills the plate rows of stockVo. The header is four shorts: the
     * request code, a bit mask of optional fields, an unused short and the row count. Nothing is
     * read when stockVo is null.
     */
    public final void parseBlockPacket(byte[] data) {
        if (stockVo == null) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        int reqCode = reader.readShort();
        int varcount = reader.readShort();
        reader.readShort();
        int reqnum = reader.readShort();
        // Every request code except 0x69 carries a trailing byte per row when mask bit 15 is set.
        boolean hasExtra = (reqCode != 0x69);
        boolean printcost = PacketTypeRegistry.getInstance().contains(reqCode);
        int i;
        // Codes found in the registry get eight columns; the eighth shows the previous close.
        if (printcost) {
            List<TableLayoutGroup.RowData> list = stockVo.getPlate2955Data();
            list.clear();
            // Keeps the value of the previous row when a row lacks this field
            int totalNum = 0;
            // The index only counts rows, and rows are added in the order they are read. The
            // fields below must be read in exact wire order, and each optional one only when its
            // mask bit is set. Reading one field too many or too few shifts every later field and
            // row.
            for (i = reqnum - 1; i >= 0; --i) {
                TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                String[] contents = new String[8];
                int[] colors = new int[contents.length];

                String stkcode = reader.readString();
                String stkname = reader.readString();
                colors[0] = 0xffff9c00;
                contents[0] = stkname;

                int digit = reader.readByte();
                int stktype = reader.readByte();

                int srclastPrice = reader.readInt();
                reader.readInt();
                int lastPrice = reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();

                if (reqCode == 0x69) {
                    reader.readShort();
                }
                // Bit 0 covers a short and an int that are not shown.
                boolean hasExchange = ((varcount >>> 0) & 0x00000001) != 0;
                if (hasExchange) {
                    reader.readShort();
                    reader.readInt();
                }
                int rate = 0;
                boolean hasRate = ((varcount >>> 3) & 0x00000001) != 0;
                if (hasRate) {
                    rate = reader.readShort();
                }
                boolean hasTotalNum = ((varcount >>> 4) & 0x00000001) != 0;
                if (hasTotalNum) {
                    // When a row lacks this field, totalNum keeps the value from an earlier row.
                    totalNum = reader.readShort();
                }
                boolean hasTotal = ((varcount >>> 5) & 0x00000001) != 0;
                if (hasTotal) {
                    reader.readCompactInt();
                }
                if (((varcount >>> 6) & 0x00000001) != 0) {
                    reader.readCompactInt();
                }
                int flag = 0;
                if (((varcount >>> 7) & 0x00000001) != 0) {
                    flag = reader.readByte();
                }
                if (((varcount >>> 8) & 0x00000001) != 0) {
                    reader.readSignedInt();
                    reader.readSignedInt();
                }
                int minmax;
                // In the bit 11 block, only the first compact int is shown, as column 3. The rest
                // is read only to stay in step with the stream.
                if (((varcount >>> 11) & 0x00000001) != 0) {
                    minmax = reader.readCompactInt();
                    reader.readCompactInt();
                    reader.readSignedInt();
                    reader.readSignedInt();
                    reader.readSignedInt();
                    reader.readByte();
                    reader.readByte();
                } else {
                    minmax = 0;
                }

                if (hasExtra) {
                    boolean islimittraded = false;
                    // The && means the byte is consumed only when bit 15 is set. Its lowest bit
                    // marks the row as loanable.
                    if (((varcount >>> 15) & 0x00000001) != 0 && (reader.readByte() & 1) == 1) {
                        islimittraded = true;
                    }
                    baseData.loanable = islimittraded;
                }

                String limitup = PriceFormat.formatRatio(totalNum);
                contents[1] = PriceFormat.format(lastPrice, digit);
                colors[1] = PriceFormat.getColor(lastPrice, srclastPrice);
                contents[2] = PriceFormat.formatChangeRate(lastPrice, srclastPrice);
                colors[2] = colors[1];
                contents[4] = limitup;
                colors[4] = 0xffffff00;
                contents[3] = PriceFormat.format(minmax, 3);
                colors[3] = 0xffc0c0c0;
                contents[5] = PriceFormat.formatChange(lastPrice, srclastPrice, digit);
                colors[5] = colors[1];
                contents[6] = PriceFormat.format(rate, 2);
                colors[6] = 0xffffffff;
                contents[7] = PriceFormat.format(srclastPrice, digit);
                colors[7] = 0xffffffff;
                baseData.texts = contents;
                baseData.colors = colors;
                baseData.id = Functions.toCodeId(stkcode);
                baseData.type = stktype;
                // Any positive value of the bit 7 byte marks the row.
                if (flag > 0) {
                    baseData.marked = true;
                }
                // The raw code travels with the row, next to the converted id.
                Object[] data1 = new Object[1];
                data1[0] = stkcode;
                baseData.extras = data1;
                list.add(baseData);
            }
            // The same list instance is cleared, refilled and stored back, so existing holders of
            // it see the new rows.
            stockVo.setPlate2955Data(list);
            // The list view is switched only after the data is in place.
            chartContainer.switchListView(MinChartListView.TYPE_PLATE_EXTENDED);
        } else {
            switch (reqCode) {
                case 0xfff:
                case 0x38:
                case 0x1a:
                case 0xd0:
                case 0xd2:
                case 0x8fc:
                case 0x7d0:
                case 0x7d1:
                    List<TableLayoutGroup.RowData> list2 = stockVo.getPlate2955Data();
                    list2.clear();
                    // Keeps the value of the previous row when a row lacks this field
                    int totalNum = 0;
                    // The decoding here matches the branch above, but with seven columns and no
                    // previous-close column.
                    for (i = reqnum - 1; i >= 0; --i) {
                        TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                        String[] contents = new String[7];
                        int[] colors = new int[contents.length];

                        String stkcode = reader.readString();
                        String stkname = reader.readString();
                        colors[0] = 0xffff9c00;
                        contents[0] = stkname;

                        int digit = reader.readByte();
                        int stktype = reader.readByte();

                        int srclastPrice = reader.readInt();
                        reader.readInt();
                        int lastPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();

                        if (reqCode == 0x69) {
                            reader.readShort();
                        }
                        if (((varcount >>> 0) & 0x00000001) != 0) {
                            reader.readShort();
                            reader.readInt();
                        }

                        int rate = 0;
                        if (((varcount >>> 3) & 0x00000001) != 0) {
                            rate = reader.readShort();
                        }

                        if (((varcount >>> 4) & 0x00000001) != 0) {
                            totalNum = reader.readShort();
                        }

                        if (((varcount >>> 5) & 0x00000001) != 0) {
                            reader.readCompactInt();
                        }
                        if (((varcount >>> 6) & 0x00000001) != 0) {
                            reader.readCompactInt();
                        }
                        int flag = 0;
                        if (((varcount >>> 7) & 0x00000001) != 0) {
                            flag = reader.readByte();
                        }
                        if (((varcount >>> 8) & 0x00000001) != 0) {
                            reader.readSignedInt();
                            reader.readSignedInt();
                        }
                        int minmax;
                        if (((varcount >>> 11) & 0x00000001) != 0) {
                            minmax = reader.readCompactInt();
                            reader.readCompactInt();
                            reader.readSignedInt();
                            reader.readSignedInt();
                            reader.readSignedInt();
                            reader.readByte();
                            reader.readByte();
                        } else {
                            minmax = 0;
                        }

                        if (hasExtra) {
                            boolean islimittraded = false;
                            if (((varcount >>> 15) & 0x00000001) != 0 && (reader.readByte() & 1) == 1) {
                                islimittraded = true;
                            }
                            baseData.loanable = islimittraded;
                        }

                        String limitup = PriceFormat.formatRatio(totalNum);
                        contents[1] = PriceFormat.format(lastPrice, digit);
                        colors[1] = PriceFormat.getColor(lastPrice, srclastPrice);
                        contents[2] = PriceFormat.formatChangeRate(lastPrice, srclastPrice);
                        colors[2] = colors[1];
                        contents[4] = limitup;
                        colors[4] = 0xffffff00;
                        contents[3] = PriceFormat.format(minmax, 3);
                        colors[3] = 0xffc0c0c0;
                        contents[5] = PriceFormat.formatChange(lastPrice, srclastPrice, digit);
                        colors[5] = colors[1];
                        contents[6] = PriceFormat.format(rate, 2);
                        colors[6] = 0xffffffff;
                        baseData.texts = contents;
                        baseData.colors = colors;
                        baseData.id = Functions.toCodeId(stkcode);
                        baseData.type = stktype;
                        if (flag > 0) {
                            baseData.marked = true;
                        }
                        Object[] data1 = new Object[1];
                        data1[0] = stkcode;
                        baseData.extras = data1;
                        if (reqCode == 0x6b) {
                            baseData.type = 0;
                        }
                        list2.add(baseData);
                    }
                    stockVo.setPlate2955Data(list2);
                    // Special indexes and boards take priority over the index view used for codes
                    // 0x38 and 0x1a.
                    if (StockPredicates.isSpecialIndex(stockVo.getType(), stockVo.getCode()) || StockPredicates.isSpecialBoard(stockVo.getType(), stockVo.getCode())) {
                        chartContainer.switchListView(MinChartListView.TYPE_PLATE_SPECIAL);
                    } else if (reqCode == 0x38 || reqCode == 0x1a) {
                        chartContainer.switchListView(MinChartListView.TYPE_PLATE_INDEX);
                    } else {
                        chartContainer.switchListView(MinChartListView.TYPE_PLATE);
                    }
                    break;
                default:
                    String[] headers = {"最近1天", "净额", "占成交额%", "涨幅", "量比"};
                    // One decoder object is reused; each decode call reads exactly one row from
                    // the reader.
                    Stock2955Vo vo = new Stock2955Vo();
                    for (i = reqnum - 1; i >= 0; --i) {
                        String[] contents = new String[headers.length];
                        int[] colors = new int[contents.length];
                        // Every row must be decoded, even one that is not kept, so the reader
                        // stays aligned for the next row.
                        vo.decode(reader, reqCode, varcount);
                        vo.getData(headers, contents, colors, 0);
                        TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                        baseData.texts = contents;
                        baseData.colors = colors;
                        baseData.id = Functions.toCodeId(vo.code);
                        baseData.type = vo.type;
                        if (vo.ggsm > 0) {
                            baseData.marked = true;
                        }
                        if (reqCode == 0xa) {
                            baseData.highlighted = true;
                        }
                        baseData.loanable = vo.isLoanable;
                        Object[] data_temp = new Object[1];
                        data_temp[0] = vo.code;
                        baseData.extras = data_temp;
                        // Only code 0x69, and code 0 with mask 0x9410, keep their rows. These rows
                        // are appended, not cleared first.
                        if (reqCode == 0x69) {
                            stockVo.getPlate2955Data().add(baseData);
                        } else if (reqCode == 0 && varcount == 0x9410) {
                            stockVo.getHsIndex2955Data().add(baseData);
                        }
                    }
                    if (reqCode == 0x69) {
                        // The ranking view is shown only when the accumulated list holds exactly
                        // six rows.
                        if (stockVo.getPlate2955Data().size() == 6) {
                            chartContainer.switchListView(MinChartListView.TYPE_RANKING);
                        }
                    } else if (reqCode == 0 && varcount == 0x9410) {
                        if (stockVo.getHsIndex2955Data().size() == 6) {
                            chartContainer.switchListView(MinChartListView.TYPE_RANKING);
                        }
                    }
                    break;
            }
        }
        reader.close();
    }

    /**
     * The force flag is kept in forceRefresh for later use. Level-2 bond data and cachedFlag are
     * cleared first, so stale values are not shown after the reload.
     */
    public void refreshChartMode(boolean force) {
        forceRefresh = force;
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        if (stockVo != null) {
            stockVo.getBondVo().clearLevel2Data();
            // Setting cachedFlag to null marks the flag as not yet known again.
            cachedFlag = null;
        }
        if (switchType == StockChartContainer.SwitchType.MIN_CHART
                || switchType == StockChartContainer.SwitchType.BOND_DEAL
                || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            resetChart();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            resetChart();
        } else if (isKlineLoaded) {
            requestStaticData();
            requestAuto2940();
            isKlineLoaded = false;
        } else {
            resetChart();
        }
        // The five-day view keeps its own data, which is dropped and requested again on every
        // refresh.
        if (chartContainer.isFiveDayMode()) {
            stockVo.clearFiveDayDatas();
            requestFiveDayData(true);
        }
    }

    /**
     * A null parameter means there is nothing to request for this stock.
     */
    public void sendApi3371Request(boolean showDialog) {
        Api3371Param param = Api3371Param.getRequestParam(stockVo, showDialog);
        if (param == null) {
            return;
        }
        // The request is kept in a field so its reply can be matched. The parameter rides along as
        // extra data for the reply handler.
        api3371Request = new NioRequest();
        RequestPacket requestPacket = KChartUtil.buildPacket(param);
        api3371Request.setPacket(requestPacket);
        api3371Request.setExtraData(param);
        registRequestListener(api3371Request);
        sendRequest(api3371Request);
    }

    /**
     * The pending message 5 is removed even when no stock is set.
     */
    public void unregisterPush2915() {
        handler.removeMessages(5);
        if (stockVo == null) {
            return;
        }
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        // The unregister is sent only from the minute and bond views, and only for stocks that
        // pass hasLimitRight.
        if ((switchType != StockChartContainer.SwitchType.MIN_CHART && switchType != StockChartContainer.SwitchType.BOND_DEAL && switchType != StockChartContainer.SwitchType.BOND_QUOTE) || !hasLimitRight(stockVo)) {
            return;
        }
        moneyFlowRequest = new NioRequest();
        moneyFlowRequest.setRequestName("mUnRegist2915Req");
        // Packet 0xb63 carries the stock code followed by the byte 1.
        RequestPacket requestPacket = new RequestPacket(0xb63);
        requestPacket.writeString(stockVo.getCode());
        requestPacket.writeByte(1);
        moneyFlowRequest.setPacket(requestPacket);
        registRequestListener(moneyFlowRequest);
        // Market push is stopped before the unregister request goes out.
        MarketPushRequestManager.INSTANCE.stopPush();
        sendRequest(moneyFlowRequest);
    }

    /**
     * The reply holds a count short, then one record per entry: a date int, then a multiplier and
     * an increment as signed ints. A count of zero stores empty arrays.
     */
    public final void parseExRightsData(byte[] response) {
        PacketReader bis = new PacketReader(response);
        int size = bis.readShort();
        int[] time = new int[size];
        int[] multi = new int[size];
        int[] add = new int[size];
        for (int i = 0; i < size; i++) {
            time[i] = bis.readInt();// / 日期
            multi[i] = bis.readSignedInt();// / 倍数
            add[i] = bis.readSignedInt();// / 增量
        }
        stockVo.setExRightsTime(time);
        stockVo.setExRightsMulti(multi);
        stockVo.setExRightsAdd(add);
        // The adjustment runs only when requested. The K-chart data is then cleared and reloaded
        // from the adjusted values, and the flag is reset so the adjustment is not applied twice.
        if (stockVo.needExRight()) {
            applyExRights();
            chartContainer.getKChartContainer().clearData();
            chartContainer.getKChartContainer().reloadData(false);
            stockVo.setNeedExRight(false);
        }
    }

    /**
     * Each view is reset only if it exists; null views are skipped.
     */
    public void resetChartView() {
        if (landTitle != null) {
            landTitle.reset();
        }
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            chartContainer.getKChartContainer().resetView();
        }
    }
}
