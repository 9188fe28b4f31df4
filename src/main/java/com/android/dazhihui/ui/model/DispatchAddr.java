/*
 * Describes one dispatch host address with its IP family and speed-test state.
 */
package com.android.dazhihui.ui.model;

/**
 * 智能调度 主机地址实体
 */
public class DispatchAddr {

	public DispatchAddr(IPFamily family) {
		this.family = family;
	}

	public enum IPFamily {
		/**
		 * Each constant carries a fixed code of 1, 2 or 3, read through getValue.
		 */
		IPV4(1), IPV6(2), IPV4ANDV6(3);

		private final int value;

		IPFamily(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}
	}

	/** 主机地址 */
	public String host;
	/** IP支持类型 */
	public IPFamily family;
	/** 是否测速成功 */
	public boolean checked = true;
	/** 测速时间 */
	public long checkedTime;

	public DispatchAddr(IPFamily family, String host) {
		this.family = family;
		this.host = host;
	}
}
