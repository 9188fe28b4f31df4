/*
 * Collects name/value pairs in insertion order, each stored as a two-element String array.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 接口数据模型
 * 
 *
 */

public class DialogModel {
	private ArrayList<String[]> tableList = new ArrayList<String[]>();
	
	public DialogModel(){
	}

	public static DialogModel create() {
		return new DialogModel();
	}
	
	/**
	 * 添加字段 （所有字段都是text型的）
	 * 
	 * @param attrName 字段名
	 * @param attrValue 值
	 */
	public void add(String attrName, String attrValue) {
		// Both parts pass through Functions.formatText first; index 0 holds the name and index 1
		// the value, and duplicate names are kept.
		tableList.add(new String[] {Functions.formatText(attrName) , Functions.formatText(attrValue) });
	}
	
	
	
	public ArrayList<String[]> getTableList() {
		return tableList;
	}

}
