/*
 * Holds shared static state for margin trading: a record type whose fields start from emptyValue,
 * a list of records, mode strings, a trade flag, and two parallel name arrays indexed by trade
 * type.
 */
package app.trade.margin.entrust;

import java.util.ArrayList;

public class MarginTradeConstants {

	public static class MarginRecord {
		public String code;
		public String name;
		public String price;
		public String quantity;
		public String date;
		public String status;
		public String remark;
		public String orderNo;

		/**
		 * Fields copy emptyValue at construction, so changing that static later affects only
		 * records made afterwards.
		 */
		public MarginRecord() {
			code = emptyValue;
			name = emptyValue;
			price = emptyValue;
			quantity = emptyValue;
			date = emptyValue;
			status = emptyValue;
			remark = emptyValue;
			orderNo = emptyValue;
		}
	}

	/** 空数据 **/
	public static String emptyValue = "";

	public static ArrayList<MarginRecord> records = null;

	/** 交易标识，"1" 为有效 **/
	public static String tradeFlag;
	public static String selectedMode;
	public static String currentMode;
	/**
	 * 交易类型
	 */
	public static final String[] tradeTypeNames = { "", "买入", "卖出", "转入", "转出", "还款", "还券" };
	/**
	 * Indexed in step with tradeTypeNames; index 0 is empty in both.
	 */
	public static final String[] availableNames = { "", "可买", "可卖", "可转", "可转", "可用", "可用" };

	/**
	 * 判断交易标识是否有效，未设置时置为有效
	 */
	public static boolean isTradeEnabled() {
		// Reading the flag also writes it: an unset or empty flag becomes "1" before returning
		// true.
		if (tradeFlag == null || tradeFlag.equals("")) {
			tradeFlag = "1";
			return true;
		}
		if (tradeFlag.equals("1")) {
			return true;
		}
		return false;
	}


}
