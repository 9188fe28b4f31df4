/*
 * Requests and reads a ranked list of new third board issuances: getWrap writes the paging and
 * sort arguments, and getData fills caller-supplied row arrays from the inherited data.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

/** 新三板发行 */
public class Stock3330Vo extends SanBanFaXing {

  public Stock3330Vo() {
    super(3330);
  }

  public static RequestPacket getWrap(int setCode, int beginPos, int reqNum, int sortType,
      long fileds, int scType) {
    RequestPacket request = new RequestPacket(3330);
    request.writeShort(setCode);
    request.writeShort(beginPos);
    request.writeByte(scType);
    request.writeByte(reqNum);
    request.writeByte(sortType);
    request.writeLong(fileds);
    return request;
  }

  @Override
  public int getColor(String name) {
    return 0xFF7C8794;
  }

  /**
   * Column 0 always reads the issue short-name key, whatever title[0] holds; result and color must
   * be at least as long as title.
   */
  public void getData(String[] title, String[] result, int[] color) {
    for (int i = 0; i < title.length; i++) {
      result[i] = getData(i == 0 ? "发行简称" : getFullName(title[i]));
      color[i] = getColor(title[i]);
    }
  }

}
