/*
 * Fetches, decodes and formats ex-rights records for one stock, and maps each record onto the
 * K-line bar it belongs to. getRequest builds a type 2966 request carrying the stock code, but
 * only when the stock type is supported and no decode has succeeded yet on the current local day.
 * decode parses the reply into a date-keyed SparseArray and stores that day.
 * getDisplayText(position, period) turns a bar into a date window using the StockVo K data, then
 * formats each record in that window with market-specific wording. data and lastResponse are the
 * state shared between decoding and these queries.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout.KLinePeriod;
import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import base.core.app.net.packet.RequestWrapper;
import base.core.app.util.FormatUtil;
import base.core.app.util.MarketUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个股除权信息
 */
public class Stock2966Vo {
	public static final String TAG = "Stock2966Vo";

	/**
	 * Supplies the code, type and market type used for requests and wording, plus the K data and
	 * offset used to turn a bar position into a date.
	 */
	private StockVo vo;
	// 上一次请求的的时间
	private String lastResponse;

	// 日 时间
	private SparseArray<int[]> data;

	public Stock2966Vo(StockVo vo) {
		super();
		this.vo = vo;
	}

	// 返回数据按照日排序
	private List<int[]> getItem(int position, KLinePeriod period) {
		// Only day or longer periods qualify. The position is shifted by the K-line offset to
		// index into the full K data, and nothing is returned until decode has created data.
		if (position >= 0 && data != null && period != null && period.getValue() >= KLinePeriod.PERIOD_DAY.getValue()) {
			int[][] kData = vo.getKData();
			if (kData == null || kData.length == 0) {
				return null;
			}
			int start = 0;
			int end = 0;
			int index = position + vo.getKLineOffset();
			if (index < 0 || index >= kData.length) {
				return null;
			}
			final int date = kData[index][0];
			Calendar calendar = Calendar.getInstance(Locale.CHINESE);
			Functions.setCalendarDate(calendar, date);

			// Day bars take records in (previous bar date, this bar date]. A record dated on a day
			// with no bar is therefore shown on the next bar.
			if (period == KLinePeriod.PERIOD_DAY) {
				Functions.setCalendarDate(calendar, date);
				// 需要过滤的时间
				List<int[]> list = new ArrayList<int[]>();
				// The first bar has no predecessor, so only a record on exactly its date is shown.
				if (index == 0) {
					int[] values = data.get(date);
					if (values != null) {
						list.add(values);
					}
				} else {
					int preDate = kData[index - 1][0];
					// If dates do not ascend, the list stays empty and no records are returned.
					if (preDate < date) {
						list = getList2(preDate, date);
					}
				}
				return list;
			} else if (period == KLinePeriod.PERIOD_WEEK) {
				// The window runs from the week after the previous bar's week up to, but
				// excluding, the week after this bar's week. Weeks without a bar are absorbed by
				// the following bar; the first bar starts at its own week.
				if (index == 0) {
					Functions.setCalendarDate(calendar, date);
					Functions.prepareWeek(calendar);
					calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
					start = Functions.getCalendarDate(calendar);
				} else {
					Functions.setCalendarDate(calendar, kData[index - 1][0]);
					Functions.prepareWeek(calendar);
					calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
					calendar.add(Calendar.WEEK_OF_YEAR, 1);
					start = Functions.getCalendarDate(calendar);
					// After computing start from the previous bar, the calendar is reset to this
					// bar's week so that end can be derived from it.
					Functions.setCalendarDate(calendar, date);
					Functions.prepareWeek(calendar);
					calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
				}
				// The exclusive end is the first day of the following week.
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				end = Functions.getCalendarDate(calendar);
			} else if (period == KLinePeriod.PERIOD_MONTH) {
				// Same scheme as weeks, using the first day of each month.
				if (index == 0) {
					Functions.setCalendarDate(calendar, date);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					start = Functions.getCalendarDate(calendar);
				} else {
					Functions.setCalendarDate(calendar, kData[index - 1][0]);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.add(Calendar.MONTH, 1);
					start = Functions.getCalendarDate(calendar);
					Functions.setCalendarDate(calendar, date);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
				}
				calendar.add(Calendar.MONTH, 1);
				end = Functions.getCalendarDate(calendar);
			} else if (period == KLinePeriod.PERIOD_QUARTER) {
				if (index == 0) {
					Functions.setCalendarDate(calendar, date);
					// Rounds the zero-based month down to the start of its quarter, e.g. month 7
					// gives 7/3*3 = 6.
					calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) / 3) * 3);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					start = Functions.getCalendarDate(calendar);
				} else {
					Functions.setCalendarDate(calendar, kData[index - 1][0]);
					calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) / 3) * 3);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.add(Calendar.MONTH, 3);
					start = Functions.getCalendarDate(calendar);
					Functions.setCalendarDate(calendar, date);
					calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) / 3) * 3);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
				}
				calendar.add(Calendar.MONTH, 3);
				end = Functions.getCalendarDate(calendar);
			} else if (period == KLinePeriod.PERIOD_YEAR) {
				// Same scheme again, using the first day of the year.
				if (index == 0) {
					Functions.setCalendarDate(calendar, date);
					calendar.set(Calendar.DAY_OF_YEAR, 1);
					start = Functions.getCalendarDate(calendar);
				} else {
					Functions.setCalendarDate(calendar, kData[index - 1][0]);
					calendar.set(Calendar.DAY_OF_YEAR, 1);
					calendar.add(Calendar.YEAR, 1);
					start = Functions.getCalendarDate(calendar);
					Functions.setCalendarDate(calendar, date);
					calendar.set(Calendar.DAY_OF_YEAR, 1);
				}
				calendar.add(Calendar.YEAR, 1);
				end = Functions.getCalendarDate(calendar);
			}
			// start and end stay 0 for a period not handled above, which yields null.
			if (start > 0 && end > 0) {
				return getList(start, end);
			}
		}
		return null;
	}

	// 取日期在 [start, end) 区间内的除权数据
	private List<int[]> getList(int start, int end) {

		// Collects records with start <= key < end; returns an empty list when none match.
		List<int[]> list = new ArrayList<int[]>();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			int key = data.keyAt(i);
			int[] values = data.valueAt(i);

			if (key >= start) {
				if (key >= end) {
					break;
				}
				list.add(values);
			}
		}

		return list;
	}

	// 取日期在 (start, end] 区间内的除权数据
	private List<int[]> getList2(int start, int end) {

		// Same scan as getList, but the start bound is exclusive and the end bound inclusive, as
		// the day-bar rule needs.
		List<int[]> list = new ArrayList<int[]>();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			int key = data.keyAt(i);
			int[] values = data.valueAt(i);

			if (key > start) {
				if (key > end) {
					break;
				}
				list.add(values);
			}
		}

		return list;
	}

	/**
	 * Reads a count followed by that many five-int records. data is replaced before reading, and a
	 * repeated date keeps the later record because put overwrites.
	 */
	private void parse(PacketReader stream) {
		// 共有多少条记录
		int count = stream.readCount();
		data = new SparseArray<int[]>(count);
		String text = "count:" + count;
		for (int i = 0; i < count; i++) {
			int[] values = { stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt() };
			data.put(values[0], values);
			String line = "index:" + i + "," + Arrays.toString(values);
		}
	}

	/**
	 * A null stock is never supported.
	 */
	public static boolean support(StockVo vo) {
		if (vo != null) {
			return Functions.isExRightsSupported(vo.getType(), vo.getMarketType());
		}
		return false;
	}

	/**
	 * On any read failure the result is false and lastResponse is left unchanged, so the next
	 * getRequest asks again. data may already hold the records read before the failure.
	 */
	public boolean decode(byte[] data) {

		boolean result = false;
		try {
			PacketReader stream = new PacketReader(data);
			parse(stream);
			lastResponse = getTime();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取绘制上的方框上要显示的文本
	 */
	public String[] getDisplayText(int position, KLinePeriod period) {
		// Returns one formatted string per record in the bar's window, or null when there are
		// none.
		List<int[]> items = getItem(position, period);
		if (items != null && items.size() > 0) {
			int itemSize = items.size();
			String[] strResult = new String[itemSize];
			for (int i = 0; i < itemSize; i++) {
				strResult[i] = getDisplayText(items.get(i));
			}
			return strResult;
		}
		return null;
	}

	/**
	 * Returns null when the stock is unsupported or was already answered today, so callers must
	 * check before sending.
	 */
	public NioRequest getRequest() {
		RequestWrapper wrap = getWrap();
		if (wrap != null) {
			NioRequest request = new NioRequest(wrap);
			request.setCode(vo.getCode());
			request.setDescription("个股除权 code=" + vo.getCode());
			return request;
		}
		return null;
	}

	private RequestWrapper getWrap() {
		if (support(vo) && needRequest()) {
			RequestWrapper wrap = new RequestWrapper(2966);
			wrap.writeString(vo.getCode());
			return wrap;
		}
		return null;
	}

	private boolean needRequest() {
		// A change of local date forces a fresh request even if the last decode succeeded.
		return lastResponse == null || !lastResponse.equals(getTime());
	}

	private String getTime() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(new Date());
	}

	/**
	 * Splits the date int as yyyymmdd, e.g. 12345678 gives "1234-56-78", with month and day padded
	 * by appendNumber.
	 */
	private String getDisplayText(int[] item) {
		StringBuilder buffer = new StringBuilder();
		int date = item[0];

		buffer.append(date / 10000);
		buffer.append('-');
		appendNumber(date % 10000 / 100, buffer);
		buffer.append('-');
		appendNumber(date % 100, buffer);

		int type = vo.getType();
		int marketType = vo.getMarketType();

		// Checks run in order and the first match wins. Records for any other market get only the
		// date, with no parenthesised detail.
		if (MarketUtil.isType1Or16WithSub19(type, marketType)
				|| MarketUtil.isType11Alt(marketType)) {
			handleHuShenStock(item, buffer, type, marketType);
		} else if (MarketUtil.isIndexTypeSide2(type, marketType)) {
			handleHongKongStock(item, buffer);
		} else if (MarketUtil.isType1Or16Or0Side15(type, marketType)) {
			handleUSStock(item, buffer);
		} else if (MarketUtil.isNonTradeTypeWithSide(type, marketType)) {
			handleFund(item, buffer);
		}
		return buffer.toString();
	}

	/**
	 * Treats the value as ten-thousandths of extra shares: 5000 gives 1.5 (a split into 1.5). A
	 * merge value of -5000 gives 0.5, and 1/0.5 = 2 yields "every 2 shares merge into 1".
	 */
	private float getStockUnit(int value) {
		return value / 10000f + 1;
	}

	/**
	 * Omits the +1, so 3000 gives 0.3, and ×10 gives 3 bonus shares per ten.
	 */
	private float getHSStockUnit(int value) {
		return value / 10000f;
	}

	private static void appendNumber(int num, StringBuilder buffer) {
		if (num < 10) {
			buffer.append('0');
			buffer.append(num);
		} else {
			buffer.append(num);
		}
	}

	/**
	 * items[1] carries the split or merge, items[4] the dividend, and items[2] and items[3] the
	 * allotment quantity and price.
	 */
	private void handleFund(int[] items, StringBuilder buffer) {
		// 分红或拆合
		String msgBuff = null;

		if (items[1] > 0) {
			String log = "handleFund: 每股送:" + items[1];
			msgBuff = "每份基金拆成" + FormatUtil.formatFloat(getStockUnit(items[1])) + "份新拆分份额";
		} else if (items[1] < 0) {
			msgBuff = "每" + FormatUtil.formatFloat(1 / getStockUnit(items[1])) + "份基金合并成1份新合并份额";
		}

		// Either an allotment or a dividend counts as a payout to show.
		boolean isFenHong = items[2] != 0 || items[4] != 0;// 派息取值的标识

		// The semicolon separates the split or merge text from the payout text only when both are
		// present.
		buffer.append("(");
		if (msgBuff != null) {
			buffer.append(msgBuff);
			if (isFenHong) {
				buffer.append(";");
			}
		}

		// 有分红或配股时显示
		if (isFenHong) {
			String strUnit = "每十份基金单位 "; // 单位
			buffer.append(strUnit);
		}

		if (isFenHong) {
			// 红利
			if (items[4] != 0) {
				buffer.append(" 分红(含税) ");
				buffer.append(FormatUtil.formatDecimal(items[4], 3));
				buffer.append("元");
			}

			// 获配
			if (items[2] != 0) {
				buffer.append(" 获配");
				buffer.append(FormatUtil.formatDecimal(items[2], 3));
				buffer.append("股,");
				// 配股价
				buffer.append("配股价");
				buffer.append(FormatUtil.formatDecimal(items[3], 4));
				buffer.append("元");
			}
		}

		buffer.append(")");
	}

	/**
	 * Unlike funds, the per-share unit prefix is printed only when there is no split or merge.
	 */
	private void handleHongKongStock(int[] items, StringBuilder buffer) {

		String msgBuff = null;
		boolean isValue = false; // 配送股判断标识

		if (items[1] > 0) {
			String log = "handleHongKongStock: 每股送:" + items[1];
			msgBuff = "每股拆成 " + FormatUtil.formatFloat(getStockUnit(items[1])) + " 股";
		} else if (items[1] < 0) {
			msgBuff = "每" + FormatUtil.formatFloat(1 / getStockUnit(items[1])) + " 股合成1股";
		}

		boolean isFenHong = items[2] != 0 || items[4] != 0;
		isValue = items[1] != 0 ? true : false;

		buffer.append("(");
		if (msgBuff != null) {
			buffer.append(msgBuff);
			if (isFenHong) {
				buffer.append(";");
			}
		}

		if (isFenHong && !isValue) {
			buffer.append("每股 "); // 单位
		}

		if (isFenHong) {
			// 红利
			if (items[4] != 0) {
				buffer.append(" 派息");
				buffer.append(FormatUtil.formatDecimal(items[4], 4));
				buffer.append("港元");
			}

			// 获配
			if (items[2] != 0) {
				buffer.append(" 获配");
				buffer.append(FormatUtil.formatDecimal(items[2], 4));
				buffer.append("股,");
				buffer.append(" 配股价");
				buffer.append(FormatUtil.formatDecimal(items[3], 4));
				buffer.append("港元");
			}
		}
		buffer.append(")");
	}

	/**
	 * The bonus wording uses getHSStockUnit (per ten shares), while merges still use getStockUnit.
	 */
	private void handleHuShenStock(int[] items, StringBuilder buffer, int type, int marketType) {
		String msgBuff = null;
		boolean isValue = false;

		String log = "handleHongKongStock: 每股送:" + items[1] + ",日期:" + items[0] + ",总数据:2:" + items[2] + ",3:" + items[3] + ",4:" + items[4];

		if (MarketUtil.isType1Side0Or1Or19(type, marketType)
				|| MarketUtil.isType16Side0Or1(type, marketType)
				|| MarketUtil.isType11Alt(marketType)) {
			if (items[1] > 0) {
				msgBuff = "每十股 转赠" + FormatUtil.formatFloat(getHSStockUnit(items[1]) * 10) + " 股";
			} else if (items[1] < 0) {
				msgBuff = "每" + FormatUtil.formatFloat(1 / getStockUnit(items[1])) + " 股合成1股";
			}
		} else if (items[1] > 0) {
			msgBuff = "每十股 转赠" + FormatUtil.formatFloat(getHSStockUnit(items[1]) * 10) + " 股";
		} else if (items[1] < 0) {
			msgBuff = "每" + FormatUtil.formatFloat(1 / getStockUnit(items[1])) + " 股合成1股";
		}

		boolean isFenHong = items[2] != 0 || items[4] != 0; // 判断本次除权里是否有派息取值
		isValue = items[1] != 0 ? true : false; // 判断是否有配送股送取值

		buffer.append("(");
		if (msgBuff != null) {
			buffer.append(msgBuff);
			if (isFenHong) {
				buffer.append(";");
			}
		}

		// The per-ten-shares unit is printed only when no bonus or merge text already leads the
		// entry.
		if (isFenHong && !isValue) {
			buffer.append("每十股 "); // 单位
		}

		if (isFenHong) {
			// 显示的金额单位: type 为 16 时 marketType 1 为港元, 0 为美元
			String strUnit = "";
			// The currency applies to both the dividend and the allotment price.
			if (MarketUtil.isType1Side0Or1Or19(type, marketType)
					|| MarketUtil.isType11Alt(marketType)) {
				strUnit = "元";
			} else {
				// Type 16 maps marketType 1 to Hong Kong dollars and 0 to US dollars; any other
				// combination leaves the unit empty.
				if (type == 16 && marketType == 1) {
					strUnit = "港元";
				} else if (type == 16 && marketType == 0) {
					strUnit = "美元";
				}
			}
			// 红利
			if (items[4] != 0) {
				buffer.append(" 红利");
				buffer.append(FormatUtil.formatDecimal(items[4], 3));
				buffer.append(strUnit);
			}

			// 获配
			if (items[2] != 0) {
				buffer.append(" 获配");
				buffer.append(FormatUtil.formatDecimal(items[2], 3));
				buffer.append("股,");
				// 配股价
				buffer.append("配股价");
				buffer.append(FormatUtil.formatDecimal(items[3], 4));
				buffer.append(strUnit);
			}
		}

		buffer.append(")");
	}

	/**
	 * Same layout as the Hong Kong handler, but amounts are labelled in US dollars.
	 */
	private void handleUSStock(int[] items, StringBuilder buffer) {
		String msgBuff = null;
		boolean isValue = false;

		if (items[1] > 0) {
			String log = "handleUSStock: 每股送:" + items[1];
			msgBuff = "每股拆成 " + FormatUtil.formatFloat(getStockUnit(items[1])) + " 股";
		} else if (items[1] < 0) {
			msgBuff = "每" + FormatUtil.formatFloat(1 / getStockUnit(items[1])) + "股合成1股";
		}

		boolean isFenHong = items[2] != 0 || items[4] != 0;
		isValue = items[1] != 0 ? true : false;

		buffer.append("(");
		if (msgBuff != null) {
			buffer.append(msgBuff);
			if (isFenHong) {
				buffer.append(";");
			}
		}

		// Omitting the unit here keeps it from repeating after the split or merge text.
		if (isFenHong && !isValue) {// 没有拆合时才显示每股单位
			buffer.append("每股 ");
		}

		if (isFenHong) {
			// 红利
			if (items[4] != 0) {
				buffer.append(" 红利");
				buffer.append(FormatUtil.formatDecimal(items[4], 4));
				buffer.append("美元");
			}

			// 获配
			if (items[2] != 0) {
				buffer.append(" 获配");
				buffer.append(FormatUtil.formatDecimal(items[2], 4));
				buffer.append("股,");
				buffer.append(" 配股价");
				buffer.append(FormatUtil.formatDecimal(items[3], 4));
				buffer.append("美元");
			}
		}
		buffer.append(")");
	}
}
