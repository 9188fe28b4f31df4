/*
 * Holds the 3329 cross quote that links a convertible bond with its underlying stock, seen from
 * whichever side the held StockVo is on. getWrap builds a request only for a bond or a qualifying
 * stock, and each side has its own field mask. decode clears the inherited state, reads the header
 * and then runs the inherited structure parser. Several getters then switch on isBond: a held bond
 * returns the underlying-stock values and anything else returns the bond values. The bond-only
 * flags read as false or empty whenever the held item is not a bond.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.StockPredicates;

// 3329 正股行情 <-> 可转债行情
public class Stock3329Vo extends ConvertibleBond {
  public static final boolean PUBLISH = true;
  public static final String TAG = "Stock3329Vo";
  private static final String EMPTY = "";
  /**
   * The quote this object describes; it is set at construction and checked by the side-dependent
   * getters.
   */
  private final StockVo stock;

  public Stock3329Vo(StockVo stockVo) {
    stock = stockVo;
  }

  /**
   * The header is read as price decimals, then rate decimals, then flags, and it must come before
   * parseData so that the body lines up.
   */
  private void decodeHeader(PacketReader pr) {
    priceDecimal = pr.readByte();
    rateDecimal = pr.readByte();
    sign = pr.readFlags();
  }

  public static RequestPacket getWrap(StockVo stockVo) {
    if (stockVo == null) {
      return null;
    }
    long typeMask = 0;
    String wrapName = EMPTY;
    // The bond test runs first, so an item matching both predicates gets the bond mask; an item
    // matching neither leaves the mask at zero and yields null.
    if (isBond(stockVo)) {
      typeMask = 123153825316295L;
      wrapName = "3329 可转债盘口请求";
    } else if (isStock(stockVo)) {
      typeMask = 17600775979064L;
      wrapName = "3329 可转债正股盘口请求";
    }

    if (typeMask != 0) {
      RequestPacket rp = new RequestPacket(3329);
      rp.writeString(stockVo.getCode());
      rp.writeLong(typeMask);
      rp.setDescription(wrapName);
      return rp;
    }
    return null;
  }

  public static boolean isBond(StockVo stockVo) {
    return StockPredicates.isType12(stockVo);
  }


  private static boolean isStock(StockVo stockVo) {
    return (StockPredicates.isType1Side0Or1Or19(stockVo.getType(),
                                                  stockVo.getMarketType()));
  }

  /**
   * 解析结构体.
   */
  private void parseContent(PacketReader pr) {
    parseData(pr);
  }

  public boolean decode(byte[] data) {
    final String FmSourceData = "data length = " + data.length;
    PacketReader pr = new PacketReader(data);
    boolean isOk = false;
    try {
      clear();
      decodeHeader(pr);
      parseContent(pr);
      isOk = true;
    } catch (Exception e) {
    }

    pr.close();
    return isOk;
  }

  /**
   * This closes the passed reader even on success, so the caller must not read from it afterwards;
   * any exception while parsing returns false, and fields parsed after clear may already hold new
   * values.
   */
  public boolean decode(PacketReader pr) {
    boolean isOk = false;
    try {
      clear();
      decodeHeader(pr);
      parseContent(pr);
      isOk = true;
    } catch (Exception e) {
    }
    pr.close();
    return isOk;
  }

  public String getChangeToStockDate() {
    return getTime(changeToStockDate);
  }

  public String getConvertStock() {
    return (isBond(stock) && isConvertStock == 1) ? "可转股" : EMPTY;
  }

  public long getLiuTongYuE() {
    return liuTongYuE;
  }

  public String getName() {
    return getData(isBond(stock) ? "正股简称" : "转债简称");
  }

  public String getPrice() {
    return getData(isBond(stock) ? "正股价格" : "转债价格");
  }

  public String getProvision() {
    return (isBond(stock) && isProvision == 1) ? "可回售" : EMPTY;
  }

  public String getRansom() {
    return (isBond(stock) && isRansom == 1) ? "满足强赎" : EMPTY;
  }

  /**
   * isStock is checked first here: a held stock yields the bond built with type 12, and every
   * other case, including unsupported items, yields the underlying stock built with type 1.
   */
  public StockVo getRelatedStock() {
    return isStock(stock) ? new StockVo(bondName, bondCode, 12,
                                        false)
                                  : new StockVo(stockName, stockCode,
                                                  1, false);
  }

  public int getZhangFu() {
    return isBond(stock) ? stockZhangFu : bondZhangFu;
  }

  public String getZhangFuPercent() {
    return getData(isBond(stock) ? "正股涨幅" : "转债涨幅");
  }

  public boolean isConvertStock() {
    return isBond(stock) && isConvertStock == 1;
  }

  public boolean isProvision() {
    return isBond(stock) && isProvision == 1;
  }

  public boolean isRansom() {
    return isBond(stock) && isRansom == 1;
  }

  public boolean isValid() {
    if (isStock(stock)) {
      return !TextUtils.isEmpty(bondName);
    } else if (isBond(stock)) {
      return !TextUtils.isEmpty(stockName);
    } else {
      return false;
    }
  }

  public boolean support() {
    return isStock(stock) || isBond(stock);
  }
}
