/*
 * Requests and reads a ranked list of new third board tender offers; getWrap writes its arguments
 * in the same layout as the issuance list, with scType written before reqNum.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

/** 新三板要约 */
public class Stock3332Vo extends SanBanYaoYue {

  public Stock3332Vo() {
    super(3332);
  }

  public static RequestPacket getWrap(int setCode, int beginPos, int reqNum, int sortType,
      long fileds, int scType) {
    RequestPacket request = new RequestPacket(3332);
    request.writeShort(setCode);
    request.writeShort(beginPos);
    request.writeByte(scType);
    request.writeByte(reqNum);
    request.writeByte(sortType);
    request.writeLong(fileds);
    return request;
  }

  public void getData(String[] title, String[] result, int[] color) {
    for (int i = 0; i < title.length; i++) {
      // Column 0 always reads the offer short-name key.
      result[i] = getData(i == 0 ? "要约简称" : getFullName(title[i]));
      color[i] = getColor(title[i]);
    }
  }
}
