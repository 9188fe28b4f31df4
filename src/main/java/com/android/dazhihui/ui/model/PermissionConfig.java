/*
 * Holds a permission configuration as a header and a data section. The header carries a version
 * string and an error string. The data section's androidList maps a String key to a Detail with a
 * title, a description and an on/off flag. All members are plain getters and setters, and each
 * field stays null, or false for the flag, until it is set.
 */
package com.android.dazhihui.ui.model;

import java.util.Map;

/**
 * 权限控制
 */

public class PermissionConfig {

	private HeaderBean header;
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public HeaderBean getHeader() {
		return header;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setHeader(HeaderBean header) {
		this.header = header;
	}

	public static class HeaderBean {

		private String vs;
		private String error;

		public String getError() {
			return error;
		}

		public String getVs() {
			return vs;
		}

		public void setError(String error) {
			this.error = error;
		}

		public void setVs(String vs) {
			this.vs = vs;
		}

	}

	public static class DataBean {

		/**
		 * Null until setAndroidList is called; looking up a key that is absent returns null, so
		 * callers need to check both.
		 */
		private Map<String, Detail> androidList;

		public Map<String, Detail> getAndroidList() {
			return androidList;
		}

		public void setAndroidList(Map<String, Detail> androidList) {
			this.androidList = androidList;
		}

		public static class Detail {

			private String title;
			private boolean isOpen;
			private String des;

			public String getDes() {
				return des;
			}

			public String getTitle() {
				return title;
			}

			/**
			 * The isOpen/setOpen pair exposes this flag as a bean property named open.
			 */
			public boolean isOpen() {
				return isOpen;
			}

			public void setDes(String des) {
				this.des = des;
			}

			public void setOpen(boolean open) {
				isOpen = open;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}

}
