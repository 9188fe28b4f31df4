/*
 * Adapts the generic trade query fragment for bond queries: it reads a category from the
 * arguments, passes the request packet through unchanged, and sets the query type to 2 whatever
 * the category is.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class BondQueryFragment
  extends TradeNormalQueryFragment
{
  @Override
  public void onRowSelected(TableLayoutGroup.RowData paramRowData, int paramInt, String[] paramArrayOfString1, String[] paramArrayOfString2)
  {
    super.onRowSelected(paramRowData, paramInt, paramArrayOfString1, paramArrayOfString2);
  }
  
  @Override
  public void loadArguments()
  {
    Bundle localBundle = getArguments();
    if (localBundle != null) {
      // The category falls back to 0 when there are no arguments or the key is missing.
      this.category = localBundle.getInt("category", 0);
    }
  }
  
  @Override
  public TradePacket prepareRequest(TradePacket paramTradePacket)
  {
    int i = this.category;
    return paramTradePacket;
  }
  
  @Override
  public TradeNormalQueryFragment.QueryArgs resolveQueryArgs(TradeNormalQueryFragment.QueryArgs paramQueryArgs)
  {
    if (this.category != 4) {
      paramQueryArgs.queryType = 2;
    } else {
      paramQueryArgs.queryType = 2;
    }
    return paramQueryArgs;
  }
}
