/*
 * Fetches and shows the detail of a single new third board tender offer. getWrap builds the
 * request only when the held StockVo is an offer, and decode parses the header and then the
 * content. getDetailArray picks purchase or buyback labels from the offer direction.
 * getDetailResult and getDetailColor then map those labels to values and colours.
 */
package com.android.dazhihui.ui.model.stock;

import android.content.res.Resources;

import com.android.dazhihui.R;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.FeatureConfig;

public class Stock3333Vo extends SanBanYaoYue {
    private StockVo stock;
    private String[] result;
    private int[] colors;

    public Stock3333Vo(StockVo stock) {
      super(3333);
      this.stock = stock;
    }

    /**
     * Removes the leading entry of a resource array; null arrays and arrays of length 0 or 1 are
     * returned as they are.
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
        return parseHeader(pr) && parseContent(pr);
    }

    public String[] getDetailArray(Resources resources) {
        String[] arr = null;
        if (FeatureConfig.isThreeMarketStock20200107Supported()) {
            // Null comes back when the feature is off, when the item is not an offer, or when the
            // direction is neither 1 nor 2.
            if (isValid()) {
                if (yaoYueDirection == 1) {
                  arr = deleteDefaultLine(resources.getStringArray(R.array.xinsanban_yaoyue_shougou));
                } else if (yaoYueDirection == 2) {
                  arr = deleteDefaultLine(resources.getStringArray(R.array.xinsanban_yaoyue_huigou));
                }
            }
        }
        return arr;
    }

    public int[] getDetailColor(String[] fields) {
      if (null == colors || colors.length != fields.length) {
        colors = new int[fields.length];
      }
      int i = 0;
      for (String s : fields) {
        colors[i++] = getColor(s);
      }
      return colors;
    }

    public String[] getDetailResult(String[] fields) {
      // The cached array is reused whenever its length matches, so the returned array is shared
      // and is overwritten on the next call.
      if (null == result || result.length != fields.length) {
        result = new String[fields.length];
        }

        int i = 0;
        for (String s : fields) {
          result[i++] = getData(getFullName(s));
        }
        return result;
    }

  public RequestPacket getWrap() {
    if (SanBanYaoYue.isSanBanYaoYue(stock)) {
      RequestPacket request = new RequestPacket(3333);
      request.writeString(stock.getCode());
      request.writeLong(0x1FFL);
      return request;
    }
    return null;
  }

  public boolean isValid() {
    return SanBanYaoYue.isSanBanYaoYue(stock);
  }

  @Override
  public int getColor(String name) {
    return 0xFF7C8794;
  }
}
