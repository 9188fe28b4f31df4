/*
 * Describes one entry of a function menu: display name, id, link type and target, image, short
 * title, and flags for fixed, removable, new, self-selected stock and parent. It also holds a list
 * of child entries and a nested list of items. An item can be passed through an Android Parcel or
 * through Java serialization. The Parcel route carries only the name, id, version, link, image and
 * short-title strings plus the new and self-selected flags, so after createFromParcel the icon,
 * category, child lists and remaining fields hold their defaults.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import base.core.app.ui.dialog.function.child.FunctionChildInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionItemInfo implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;
	private String funname;

	/**
	 * Starts as an empty list, but the five-argument constructor and setChildList replace it with
	 * whatever they are given, including null.
	 */
	private ArrayList<FunctionChildInfo> childList = new ArrayList<FunctionChildInfo>();
	private int icon;
	private boolean isFixed = false; /* 是否固定 */
	/**
	 * Items are removable and not fixed unless set otherwise.
	 */
	private boolean isRemovable = true; /* 可删除 */
	private boolean isMore = false;

	private String funid;
	private String compversion;
	private String linktype;
	private String linkurl;
	private String sgamer;
	private String imgurl;
	private String shorttitle;
	private boolean isNew;
	/**
	 * Default category is 300 until setCategory runs.
	 */
	private int category = 300;

	private String funsubname;
	/**
	 * Stays null unless setChildrenList is called, unlike childList.
	 */
	private ArrayList<FunctionItemInfo> mChildrenList;
	private boolean isSelfSelect; /* 是否自选股 */
	private boolean isFather; /* 是否父列表 */

	private String mytype;
	private String title;

	public FunctionItemInfo()
	{

	}

	public FunctionItemInfo(String funname, int colsnum, int icon, ArrayList<FunctionChildInfo> childlist, boolean ismore)
	{
		this.isMore = ismore;
		this.icon = icon;
		this.funname = funname;
		childList = childlist;
	}

	public int getCategory()
	{
		return category;
	}

	public ArrayList<FunctionChildInfo> getChildList()
	{
		return childList;
	}

	public ArrayList<FunctionItemInfo> getChildrenList()
	{
		return mChildrenList;
	}

	public String getCompversion()
	{
		return compversion;
	}

	public String getFunSubname()
	{
		return funsubname;
	}

	public String getFunid()
	{
		if (funid != null)
		{
			// Strips every whitespace character and writes the result back into the field, so
			// later reads and parcelling see the stripped id.
			funid = funid.replaceAll("\\s*", "");
		}
		return funid;
	}

	public String getFunname()
	{
		return funname;
	}

	public int getIcon()
	{
		return icon;
	}

	public String getImgurl()
	{
		return imgurl;
	}

	public String getLinktype()
	{
		return linktype;
	}

	public String getLinkurl()
	{
		return linkurl;
	}

	public String getMytype()
	{
		return mytype;
	}

	public boolean getSelfSelect()
	{
		return isSelfSelect;
	}

	public String getSgamer()
	{
		return sgamer;
	}

	public String getShorttitle()
	{
		return shorttitle;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isFarther()
	{
		return isFather;
	}

	public boolean isFixed()
	{
		return isFixed;
	}

	public boolean isMore()
	{
		return isMore;
	}

	public boolean isNew()
	{
		return isNew;
	}

	public boolean isRemovable()
	{
		return isRemovable;
	}

	public void setCategory(int category)
	{
		this.category = category;
	}

	public void setChildList(ArrayList<FunctionChildInfo> childList)
	{
		this.childList = childList;
	}

	public void setChildrenList(ArrayList<FunctionItemInfo> mChildrenList)
	{
		this.mChildrenList = mChildrenList;
	}

	public void setCompversion(String compversion)
	{
		this.compversion = compversion;
	}

	public void setFarther(boolean isFather)
	{
		this.isFather = isFather;
	}

	public void setFixed(boolean isFix)
	{
		isFixed = isFix;
	}

	public void setFunSubname(String funsubname)
	{
		this.funsubname = funsubname;
	}

	public void setFunid(String funid)
	{
		this.funid = funid;
	}

	public void setFunname(String funname)
	{
		this.funname = funname;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
	}

	public void setImgurl(String imgurl)
	{
		this.imgurl = imgurl;
	}

	public void setIsMore(boolean ismore)
	{
		this.isMore = ismore;
	}

	public void setLinktype(String linktype)
	{
		this.linktype = linktype;
	}

	public void setLinkurl(String linkurl)
	{
		this.linkurl = linkurl;
	}

	public void setMytype(String mytype)
	{
		this.mytype = mytype;
	}

	public void setNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	public void setRemovable(boolean isRemovable)
	{
		this.isRemovable = isRemovable;
	}

	public void setSelfSelect(boolean isSelfSelect)
	{
		this.isSelfSelect = isSelfSelect;
	}

	public void setSgamer(String sgamer)
	{
		this.sgamer = sgamer;
	}

	public void setShorttitle(String shorttitle)
	{
		this.shorttitle = shorttitle;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here must match the read order in createFromParcel exactly, because
		// Parcel values are read by position.
		dest.writeString(funname);
		dest.writeString(funid);
		dest.writeString(compversion);
		dest.writeString(linktype);
		dest.writeString(linkurl);
		dest.writeString(imgurl);
		dest.writeString(shorttitle);
		// Both flags travel as one two-element array; createFromParcel reads them into a fresh
		// array of length 2 in the same order.
		boolean[] iss = { isNew, isSelfSelect };
		dest.writeBooleanArray(iss);
	}

	public static final Parcelable.Creator<FunctionItemInfo> CREATOR = new Parcelable.Creator<FunctionItemInfo>()
	{
		@Override
		public FunctionItemInfo createFromParcel(Parcel source)
		{
			FunctionItemInfo item = new FunctionItemInfo();
			item.setFunname(source.readString());
			// setFunid stores the raw string; whitespace is stripped only when getFunid is later
			// called.
			item.setFunid(source.readString());
			item.setCompversion(source.readString());
			item.setLinktype(source.readString());
			item.setLinkurl(source.readString());
			item.setImgurl(source.readString());
			item.setShorttitle(source.readString());
			boolean[] iss = new boolean[2];
			source.readBooleanArray(iss);
			item.setNew(iss[0]);
			item.setSelfSelect(iss[1]);
			return item;
		}

		@Override
		public FunctionItemInfo[] newArray(int size)
		{
			return null;
		}
	};
}
