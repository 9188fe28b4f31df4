/*
 * Fetches and shows the detail of a single new third board issuance. getWrap builds a request only
 * for an issuance item, and decode parses the header and then the content. getDetailArray picks
 * the row labels from the issuance state, and getDetailResult and getDetailColor turn those labels
 * into values and colours.
 */
package com.android.dazhihui.ui.model.stock;

import android.content.res.Resources;

import com.android.dazhihui.R;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.FeatureConfig;

public class Stock3331Vo extends SanBanFaXing {

  private String[] result;
  private int[] colors;
  private StockVo stock;

  public Stock3331Vo(StockVo stock) {
    super(3331);
    this.stock = stock;
  }

  /**
   * Drops the first entry, so a four-label array becomes three labels; a null or single-entry
   * array comes back unchanged.
   */
  private static String[] deleteDefaultLine(String[] oldStr) {
    if (oldStr != null && oldStr.length > 1) {
      String[] newStr = new String[oldStr.length - 1];
      System.arraycopy(oldStr, 1, newStr, 0, newStr.length);
      return newStr;
    }
    return oldStr;
  }

  public boolean decode(byte[] data) {
    PacketReader pr = new PacketReader(data);
    // The && short-circuits, so content is parsed only if the header parsed.
    return parseHeader(pr) && parseContent(pr);
  }

  public String[] getDetailArray(Resources resources) {
    String[] arr = null;
    if (FeatureConfig.isThreeMarketStock20200107Supported()) {
      // Null comes back when the feature is off or the state matches neither code, so callers must
      // handle a null label list.
      if (faXingState == 73) {
        arr = deleteDefaultLine(resources.getStringArray(R.array.xinsanban_faxing_xunjia));
      } else if (faXingState == 70) {
        arr = deleteDefaultLine(resources.getStringArray(R.array.xinsanban_faxing_shengou));
      }
    }
    return arr;
  }

  public int[] getDetailColor(String[] arr) {
    if (null == colors || colors.length != arr.length) {
      colors = new int[arr.length];
    }
    int i = 0;
    for (String s : arr) {
      colors[i++] = getColor(s);
    }
    return colors;
  }

  public String[] getDetailResult(String[] arr) {

    // The cached array is reused whenever its length matches, so each call overwrites the result
    // from the previous call, which the caller may still hold.
    if (null == result || result.length != arr.length) {
      result = new String[arr.length];
    }

    int i = 0;
    for (String s : arr) {
      result[i++] = getData(getFullName(s));
    }
    return result;
  }

  public RequestPacket getWrap() {
    if (SanBanFaXing.isSanBanFaXing(stock)) {
      RequestPacket request = new RequestPacket(3331);
      request.writeString(stock.getCode());
      request.writeLong(0x3FFL);
      return request;
    }
    return null;
  }

  public boolean isValid() {
    return SanBanFaXing.isSanBanFaXing(stock);
  }

  @Override
  public int getColor(String name) {
    return 0xFF7C8794;
  }
}
