/*
 * Serializable wrapper around one map from integer keys to lists of MarketStockVo, so that the
 * whole map can be passed or saved as a single object.
 */
package com.android.dazhihui.ui.model.stock.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MarketUSHolder implements Serializable{

	private static final long serialVersionUID = -1640699586244210105L;
	public HashMap<Integer, ArrayList<MarketStockVo>> mList =  new HashMap<Integer, ArrayList<MarketStockVo>>();
	
	/**
	 * A null argument keeps the empty default map, so the getter returns a non-null map until
	 * setList is given null.
	 */
	public MarketUSHolder(final HashMap<Integer, ArrayList<MarketStockVo>> list){
		if(list!=null){
			mList =  list;
		}
	}
	
	public HashMap<Integer, ArrayList<MarketStockVo>> getStkInfoList() {
		return mList;
	}
		
	public void setList(final HashMap<Integer, ArrayList<MarketStockVo>> list) {
		this.mList = list;
	}
}
