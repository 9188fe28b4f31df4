/*
 * Fetches and applies the 3337 virtual volume curve, a per-time running total used to scale the
 * current volume. getRequest wraps getWrap, which asks for up to MAX_COUNT points only under four
 * conditions: the item supports virtual volume, the last daily bar, if there is one, falls on the
 * trade date, no curve is cached, and the chart shows virtual volume. For an unsupported item
 * getWrap drops any cached curve instead. decode fills the time, volume and running-total arrays,
 * and getCurrentVirtualVolume reads them against the server time.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.util.Functions;

import app.delegate.dispatch.AppConfig;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.DateFormats;

import java.util.Date;
import java.util.Locale;

/**
 * 请求包:  3337  抓取虚拟量请求
 */
public class Stock3337Vo  {
    public static final String TAG = "Stock3337Vo";
    private static final int MAX_COUNT = 230;
    private StockVo vo;

    // 额外数据
    private long average;
    private short length;
    private short size;

    private short[] time;
    private long[] volume;
    /**
     * Prefix sums of volume: volumes of 10, 20 and 30 give 10, 30 and 60.
     */
    private long[] volumeSum;

    public Stock3337Vo(StockVo stockVo) {
        this.vo = stockVo;
    }

    private RequestPacket getWrap() {

        if (Functions.supportVirtualVolume(vo)) {
            if (isVolMode() && needRequestAccordingTime()) {
                if (KChartParamManager.getInstance().isShowVirtualVolume()){
                    RequestPacket rp = new RequestPacket(3337);
                    rp.writeString(vo.getCode());
                    rp.writeShort(0);
                    rp.writeShort(MAX_COUNT);
                    return rp;
                }
            }
        } else {
            if (time != null) {
                time = null;
                volume = null;
                volumeSum = null;
            }
        }
        return null;
    }


    /**
     * 数据是否需要更新
     *
     * 1，今日是否有日k线
     * 2，是否请求过这部分数据
     */
    private boolean needRequestAccordingTime() {
        boolean needRequest = true;
        int[][] data = vo.getKData();
        // A null or empty K-line array does not block the request; otherwise the first value of
        // the last row must equal the trade date.
        if (data != null && data.length > 0) {
            int last = data[data.length - 1][0]; // 今天k线
            int key = AppConfig.getTradeDate();
            if (key != last) {  // 今天没有日K 线
                // 不去请求
                needRequest = false;
            }
        }

        if (needRequest) {
            // Once a curve is held, this object never requests it again unless the unsupported
            // branch of getWrap clears it.
            if (null != time && null != volume) {
                // 已经请求过
                needRequest = false;
            }
        }

        return needRequest;
    }

    /**
     * 解析
     */
    public boolean decode(byte[] data) {
        PacketReader pr = new PacketReader(data);
        try {
            average = pr.readPackedLong();
            length = (short) pr.readShort();
            size = (short) pr.readShort();
            String log = String.format(Locale.CHINESE, "average:%d,length:%d,size:%d", average, length, size);
            // When length or size is not positive, the arrays keep whatever they held before, and
            // decode still returns true.
            if (length > 0 && size > 0) {
                // The arrays are reallocated only when size changes; otherwise they are
                // overwritten in place.
                if (time == null || time.length != size) {

                    time = new short[size];
                    volume = new long[size];
                    volumeSum = new long[size];

                }

                for (int i = 0; i < size; i++) {
                    time[i] = (short) pr.readShort();
                    volume[i] = pr.readPackedLong();
                    volumeSum[i] = volume[i] + (i > 0 ? volumeSum[i - 1] : 0);
                }
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public long getCurrentVirtualVolume(long prevVirtualVol) {
        long currentVirtualVol = 0;
        if (time != null && time.length > 0) {
            Date cur = new Date(AppConfig.getInstance().getServerTime());
            int minute = -1;
            try {
                minute = Integer.parseInt(DateFormats.getTimeFormat().format(cur));
            } catch (NumberFormatException e) {
            }

            long virtualVol = 0; // 截止到上个区段总虚拟量
            // A minute outside the span from the first to the last listed time, or one that failed
            // to parse, leaves virtualVol at zero, so the result is zero.
            if (minute >= 0 && minute >= time[0] && minute <= time[time.length - 1]) {
                for (int i = 0; i < time.length; i++) {
                    if (time[i] == minute) {
                        virtualVol = volumeSum[i];

                        break;
                    } else if (i > 0 && (minute > time[i - 1] && minute < time[i])) {
                        virtualVol = volumeSum[i];
                    }
                }
            }

            if (virtualVol > 0) {
                // Multiplying before dividing keeps integer precision: average 600, prevVirtualVol
                // 50 and virtualVol 300 give 100.
                currentVirtualVol = average * prevVirtualVol / virtualVol;
            }
        }
        return currentVirtualVol;
    }

    /**
     * 获取请求包
     *
     */
    public NioRequest getRequest() {
        RequestPacket wrap = getWrap();
        if (wrap != null){
            NioRequest request = new NioRequest();
            request.setDescription("虚拟成交量3337 code=" + vo.getCode());
            request.addPacket(wrap);
            return request;
        }
        return null;
    }

    private boolean isVolMode() {
        return true;
    }
}
