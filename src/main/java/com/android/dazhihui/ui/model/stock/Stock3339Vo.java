/*
 * Requests and decodes the 3339 limit-up statistics for a stock. These cover next-day open and
 * close after a limit-up, counts of hits, successes, one-price boards and broken limits, the
 * latest limit-up date, and yearly price extremes. buildRequest sends a field mask only for
 * supported items. parse reads the reply's flag word and then each flagged block, in ascending bit
 * order, into public fields. After a successful parse, decode also records the local date and the
 * current minute-data length.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.NioRequest;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.StockPredicates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Stock3339Vo  {
    private static final String TAG = "Stock3339Vo";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private StockVo stockVo;
    /**
     * Flag word from the last reply; it stays zero until a reply with any flag set is decoded, and
     * valid reports exactly that.
     */
    public long responseSign; //标志字节
    public int ciRiKaiPanZhangFu ; //次日开盘涨幅
    public int ciRiShouPanZhangFu; //次日收盘涨幅
    public int  zhangTingCiRiGaoKai; //涨停后次日高开盘数
    public int  zhangTingCiRiKaiPan; //涨停后次日开盘数
    public int  zhangTingCiRiShouPan; //涨停后次日收盘数（收盘与开盘价相同）
    public int  zhangTingCiRiShouZhang; //涨停后次日收涨
    public int  chuJiZhangTingCiShu; //触及涨停次数
    public int  zhangTingChengGongCiShu; //涨停成功次数
    public int  yiZiBanCiShu; //一字板次数
    public int  zhangTingBeiZaCiShu; //涨停被砸次数
    public long zuiJinZhangTingRiQi; //最近涨停日期
    public int  priceDecimalLength; //今年最高、最低、最开、最新收盘数据长度
    public int  maxPrice; //今年最高
    public int  minPrice; //今年最低
    public long maxThisYear; //近52周最高
    public long minThisYear; //近52周最低
    public long openThisYear; //今年开盘
    public long priceThisYear; //今年收盘
    public int priceDecLen;//1字节  价格小数位数
    public int rateDecLen;//1字节  涨幅小数位数
    private String lastRequestTime;
    private int lastMinDataSize;

    public Stock3339Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }


    /**
     * Any exception from parsing returns false and leaves the recorded date and length untouched;
     * fields read before the failure keep their new values.
     */
    public boolean decode(byte[] data) {
        boolean isOk = false;
        try {
            parse(new PacketReader(data));
            lastRequestTime = new SimpleDateFormat(DATE_FORMAT, Locale.CHINESE).format(new Date());
            lastMinDataSize = stockVo.getMinLength();
            isOk = true;
        } catch (Exception e) {
            isOk = false;
        }
        return isOk;
    }

    private void parse(PacketReader pr) {
        priceDecLen = pr.readByte();
        rateDecLen = pr.readByte();
        responseSign  = pr.readFlags();
        // Blocks must be consumed in exactly this bit order, even when their values are unused,
        // because the length of each block decides where the next one starts.
        if ((responseSign & 0x01) > 0) {
            // 读取后丢弃
            pr.readString();
        }
        if ((responseSign & 0x02) > 0) {
            // 读取后丢弃
            pr.readString();
        }
        if ((responseSign & 0x04) > 0) {
            // 读取后丢弃
            pr.readString();
        }
        if ((responseSign & 0x08) > 0) {
            // 读取后丢弃
            pr.readString();
        }
        if ((responseSign & 0x10) > 0) {
            //最近涨停日期
            zuiJinZhangTingRiQi = pr.readLong();
        }
        if ((responseSign & 0x20) > 0) {
            //涨停后次日高开盘数
            zhangTingCiRiGaoKai = pr.readInt();
            //涨停后次日收涨
            zhangTingCiRiShouZhang = pr.readInt();
        }
        if ((responseSign & 0x40) > 0) {
            //涨停后次日开盘数
            zhangTingCiRiKaiPan = pr.readInt();
            //涨停后次日收盘数（收盘与开盘价相同）
            zhangTingCiRiShouPan = pr.readInt();
        }
        if ((responseSign & 0x80) > 0) {
            //触及涨停次数
            chuJiZhangTingCiShu = pr.readShort();
            //涨停成功次数
            zhangTingChengGongCiShu = pr.readShort();
            //一字板次数
            yiZiBanCiShu = pr.readShort();
            //涨停被砸次数
            zhangTingBeiZaCiShu = pr.readShort();
        }
        // Two shorts are read and dropped to keep the reader aligned.
        if ((responseSign & 0x100) > 0) {
            pr.readShort();
            pr.readShort();
        }
        if ((responseSign & 0x200) > 0) {
            // The first int of this block is skipped; the next two are the next-day rates.
            pr.readInt();
            //次日开盘涨幅
            ciRiKaiPanZhangFu = pr.readInt();
            //次日收盘涨幅
            ciRiShouPanZhangFu = pr.readInt();
        }
        // In this block maxPrice and minPrice are ints and the four yearly values are longs, so
        // the read widths must stay as written.
        if ((responseSign & 0x400) > 0) {
            //今年最高、最低、最开、最新收盘数据长度
            priceDecimalLength = pr.readByte();
            //今年最高
            maxPrice = pr.readInt();
            //今年最低
            minPrice = pr.readInt();
            //近52周最高
            maxThisYear = pr.readLong();
            //近52周最低
            minThisYear = pr.readLong();
            //今年开盘
            openThisYear = pr.readLong();
            //今年收盘
            priceThisYear = pr.readLong();
        }
    }

    public static boolean support(StockVo stock) {
        return stock != null && StockPredicates.isType1Or16WithSub19(stock.getType(), stock.getMarketType());
    }

    public NioRequest buildRequest() {
        if (!support()) {
            return null;
        }
        NioRequest request = null;
        if (needUpdate()) {
            RequestPacket rp = new RequestPacket(3339);
            rp.writeString(stockVo.getCode());

            // The mask sets bits 4, 5, 6, 7, 9 and 10: 16 + 32 + 64 + 128 + 512 + 1024 = 1776
            // (0x6F0). Bits 0 to 3 and bit 8 are not requested, although parse still handles them
            // if they are flagged.
            final long fields = (1 << 10) | //今年最高、最低及年度价格
                    (1 << 9) |  //次日开盘、收盘涨幅
                    (1 << 7) |  //触及涨停、涨停成功、一字板、涨停被砸次数
                    (1 << 6) |  //涨停后次日开盘数、收盘数
                    (1 << 5) |  //涨停后次日高开、收涨
                    (1 << 4)    //最近涨停日期
                    ;

            rp.writeLong(fields);

            request = new NioRequest(rp);
            request.setDescription("涨停基因数据请求");
        }
        return request;
    }

    private boolean needUpdate() {
        return true;
    }

    public boolean valid() {
        return responseSign != 0;
    }

    public boolean support() {
        return support(stockVo);
    }

}
