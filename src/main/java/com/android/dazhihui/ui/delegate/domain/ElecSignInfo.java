/*
 * Carries the parameters of one electronic signature step, from fund and company codes, protocol
 * and sign type to prompt text and a list of sign items, as immutable fields that can travel
 * between Android components as a Parcelable. The constructor builds it directly, the Parcel
 * constructor rebuilds it on the receiving side through CREATOR, and writeToParcel and that
 * constructor must keep the same field order.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign.SignItem;

import java.util.ArrayList;

// 电子签名信息类
public class ElecSignInfo implements Parcelable {
	public final String fundCode; // 基金代码
	public final String fundCompanyCode;
	public final String callArg;
	public final String protocolId;
	public final String signType;
	public final String accountTypeString;
	public final String promptString;
	public final String signListString;
	/**
	 * Kept as the reference passed to the constructor, so changes to that list outside this object
	 * show through here.
	 */
	public final ArrayList<SignItem> signList;

	public ElecSignInfo(String fundCode, String fundCompanyCode,
						String callArg, String protocolId, String signType,
						String accountTypeString, String promptString,
						String signListString, ArrayList<SignItem> signList) {
		this.fundCode = fundCode;
		this.fundCompanyCode = fundCompanyCode;
		this.callArg = callArg;
		this.protocolId = protocolId;
		this.signType = signType;
		this.accountTypeString = accountTypeString;
		this.promptString = promptString;
		this.signListString = signListString;
		this.signList = signList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.fundCode);
		parcel.writeString(this.fundCompanyCode);
		parcel.writeString(this.callArg);
		parcel.writeString(this.protocolId);
		parcel.writeString(this.signType);
		parcel.writeString(this.accountTypeString);
		parcel.writeString(this.promptString);
		parcel.writeString(this.signListString);
		parcel.writeTypedList(this.signList);
	}

	protected ElecSignInfo(Parcel in) {
		this.fundCode = in.readString();
		this.fundCompanyCode = in.readString();
		this.callArg = in.readString();
		this.protocolId = in.readString();
		this.signType = in.readString();
		this.accountTypeString = in.readString();
		this.promptString = in.readString();
		this.signListString = in.readString();
		// Rebuilds the list with SignItem's own creator, matching the writeTypedList call on the
		// write side.
		this.signList = in.createTypedArrayList(SignItem.CREATOR);
	}

	/**
	 * Android's unparcelling looks up this static field by name, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<ElecSignInfo> CREATOR = new Parcelable.Creator<ElecSignInfo>() {
		@Override
		public ElecSignInfo createFromParcel(Parcel source) {
			return new ElecSignInfo(source);
		}

		@Override
		public ElecSignInfo[] newArray(int size) {
			return new ElecSignInfo[size];
		}
	};
}
