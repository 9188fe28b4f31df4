/*
 * Holds one bond placement result: a prompt text, a count kept as a String, and a list of HyxxBean
 * entries. Each entry carries a bond's code, name, serial number and expiry date, all as Strings.
 */
package com.android.dazhihui.ui.model;

import java.util.List;

/**
 * 债券配售
 */

public class DebtBean {

	/** 提示内容*/
	private String tsnr;
	/** 数量*/
	private String num;
	/** 债券信息*/
	private List<HyxxBean> hyxx;

	public List<HyxxBean> getHyxx() {
		return hyxx;
	}

	public String getNum() {
		return num;
	}

	public String getTsnr() {
		return tsnr;
	}

	public void setHyxx(List<HyxxBean> hyxx) {
		this.hyxx = hyxx;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTsnr(String tsnr) {
		this.tsnr = tsnr;
	}

	/**
	 * Static nested, so entries can be created without an outer DebtBean instance.
	 */
	public static class HyxxBean {

		/**到期日期*/
		private String dqrq;
		/**流水号*/
		private String lsh;
		/**债券名称*/
		private String zqmc;
		/**债券代码*/
		private String zqdm;

		public String getDqrq() {
			return dqrq;
		}

		public String getLsh() {
			return lsh;
		}

		public String getZqdm() {
			return zqdm;
		}

		public String getZqmc() {
			return zqmc;
		}

		public void setDqrq(String dqrq) {
			this.dqrq = dqrq;
		}

		public void setLsh(String lsh) {
			this.lsh = lsh;
		}

		public void setZqdm(String zqdm) {
			this.zqdm = zqdm;
		}

		public void setZqmc(String zqmc) {
			this.zqmc = zqmc;
		}
	}
}
