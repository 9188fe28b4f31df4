package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.StockPredicates;

/**
 * The listing facts of a STAR market stock (3304): the declared price range, the price limits
 * against the 30 and 60 day averages, the trading volume and days, the issued and registered
 * capital and the number of holders. Reply: code, then the up/down 30 and 60 day prices (longs),
 * the range, volume, price days, market value days, issued and registered capital and holders
 * (strings).
 */
public class Stock3304Vo {

    protected long up30Price, down30Price, up60Price, down60Price;
    protected String shenBaoFanWei, jiaoYiLiang, jiaGeTianShu, shiZhiTianShu, faXingZiBen, zhuCeZiBen, guDongRenShu;

    public Stock3304Vo() {
    }

    public Stock3304Vo(StockVo stockVo) {
    }

    public static boolean needRequest3304(StockVo stockVo) {
        return stockVo != null && StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus());
    }

    public boolean decode(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            up30Price = reader.readLong();
            down30Price = reader.readLong();
            up60Price = reader.readLong();
            down60Price = reader.readLong();
            shenBaoFanWei = reader.readString();
            jiaoYiLiang = reader.readString();
            jiaGeTianShu = reader.readString();
            shiZhiTianShu = reader.readString();
            faXingZiBen = reader.readString();
            zhuCeZiBen = reader.readString();
            guDongRenShu = reader.readString();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    private static String text(String s) {
        return s == null || s.isEmpty() ? "--" : s;
    }

    public long getUp30Price() {
        return up30Price;
    }

    public long getDown30Price() {
        return down30Price;
    }

    public long getUp60Price() {
        return up60Price;
    }

    public long getDown60Price() {
        return down60Price;
    }

    public String getShenBaoFanWeiStr() {
        return text(shenBaoFanWei);
    }

    public String getJiaoYiLiangStr() {
        return text(jiaoYiLiang);
    }

    public String getJiaGeTianShuStr() {
        return text(jiaGeTianShu);
    }

    public String getShiZhiTianShuStr() {
        return text(shiZhiTianShu);
    }

    public String getFaXingZiBenStr() {
        return text(faXingZiBen);
    }

    public String getZhuCeZiBenStr() {
        return text(zhuCeZiBen);
    }

    public String getGuDongRenShuStr() {
        return text(guDongRenShu);
    }
}
