/*
 * Holds a daily series from 3321 responses as rows of time, a short rate value and volume, and
 * lines its latest rows up with K-line rows by date. parse rebuilds data and sets the display
 * window to the last rows. alignKData then copies up to 65 K rows ending at the data's latest date
 * into alignKdata and pairs each with the same-date data row in alignData. It records offset so
 * getKDataItem can map an aligned index back to the original K rows.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.Arrays;

public class Stock3321Vo {
	public static final String TAG = "Stock3321";

	private StockVo stockVo;
	private long[][] data;
	private int count;
	private int[][] originalKdata;
	private int[][] alignKdata;
	private int displayFirst = -1, displayLast = -1;
	private int offset;
	private long[][] alignData;
	/**
	 * 默认显示的数据条数
	 */
	public final static int DISPLAY_SIZE = 65;

	public Stock3321Vo(StockVo stockVo) {
		this.stockVo = stockVo;
	}

	/**
	 * For 10 rows the window is 0 to 9; for 100 rows displayLast is 99 and displayFirst is 34.
	 */
	private void calcDisplayRange() {
		if (data != null && data.length > 0) {
			displayLast = data.length - 1;
			displayFirst = displayLast - DISPLAY_SIZE;
			if (displayFirst < 0) {
				displayFirst = 0;
			}
		}
	}

	private void clear() {
		displayFirst = displayLast = -1;
	}

	public int[][] alignKData(int[][] rateKdata) {
		originalKdata = rateKdata;
		// With no data, no K rows or no display range, the input comes back unaligned.
		if (data == null || data.length == 0 || rateKdata == null
				|| rateKdata.length == 0 || displayFirst == -1) {
			return rateKdata;
		}
		int rateDate = (int) Math.abs(data[data.length - 1][0]);
		int kDateLastIndex = rateKdata.length - 1;
		int kDateEndIndex = rateKdata[kDateLastIndex][0];

		int kDateMatchIndex = rateKdata.length - 1;
		// If the data ends before the last K date, alignment ends at the K row with that date; if
		// no row has that date, it stays at the last K row.
		if (rateDate < kDateEndIndex) {
			for (int i = rateKdata.length - 1; i >= 0; i--) {
				if (rateDate == rateKdata[i][0]) {
					kDateMatchIndex = i;
					break;
				}
			}
		}
		int t = Math.min(DISPLAY_SIZE, data.length);
		// Both buffers are sized afresh on each call.
		alignData = new long[t][3];
		alignKdata = new int[t][8];
		int kDateStartIndex = kDateMatchIndex + 1 - t;
		if (kDateStartIndex < 0) {
			kDateStartIndex = 0;
		}
		offset = kDateStartIndex;
		int copyCount = Math.min(Math.min(kDateMatchIndex - kDateStartIndex + 1, t), alignKdata.length);
        // Copies row references, so aligned K rows are the same arrays as in rateKdata and the
        // fresh int[8] rows are replaced.
        System.arraycopy(rateKdata, kDateStartIndex, alignKdata, 0, copyCount);

		kDateLastIndex = data.length;
		int alignTime = copyCount - 1;
		int kDate;
        // Walks both series backward; kDateLastIndex resumes each search below the last match, and
        // an older data date ends the search with a zero row. For K dates d1 to d5 and data dates
        // d2, d4, d5, t is 3, the aligned K dates are d3, d4, d5, d5 and d4 match, and d3 gets
        // zeros.
        for (int i = alignTime; i >= 0; i--) {
            kDate = alignKdata[i][0];
            for (int j = kDateLastIndex - 1; j >= 0; j--) {
                if (kDate == Math.abs(data[j][0])) {
                    System.arraycopy(data[j], 0, alignData[i], 0, 3);
                    kDateLastIndex = j;
                    break;
                } else if (data[j][0] < kDate) {
                    Arrays.fill(alignData[i], 0);
                    break;
                }
            }
        }

		// Unmatched rows take the K date and carry the previous row's rate; row 0 keeps a rate of
		// 0.
		for (int i = 0; i < alignData.length; i++) {
			if (alignData[i][0] == 0) {
				alignData[i][0] = alignKdata[i][0];
				if (i > 0) {
					alignData[i][1] = alignData[i - 1][1];
				}
			}
		}

		displayFirst = 0;
		displayLast = alignTime;
		originalKdata = rateKdata;
		return alignKdata;
	}

	public long[][] getAlignData() {
		return alignData;
	}

	public int[][] getAlignKdata() {
		return alignKdata;
	}

	public int getDisplayFirst() {
		return displayFirst;
	}

	public int getDisplayLast() {
		return displayLast;
	}

	public int[] getKDataItem(int index) {
		// index counts from the start of the aligned window; offset is where that window begins in
		// the original rows.
		if (originalKdata != null && (index + offset >= 0)) {
			return originalKdata[index + offset];
		}
		return null;
	}

	public long getLatestDate() {
		if (displayLast >= 0 && data.length > displayLast) {
			return data[data.length - 1][0];
		}
		return 0;
	}

	public long getLatestVol() {
		if (displayLast >= 0 && data.length > displayLast) {
			return data[data.length - 1][2];
		}
		return 0;
	}

	public RequestPacket getWrapRequest() {
		RequestPacket pkg = new RequestPacket(3321);
		pkg.writeString(stockVo.getCode());
        pkg.writeByte(KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue());
		pkg.writeInt(0);
		pkg.writeShort(DISPLAY_SIZE);
		pkg.writeByte(0);
		return pkg;
	}

	public boolean parse(byte[] content) {
		clear();
		PacketReader pr = new PacketReader(content);
		boolean result = false;
		try {
			parse(pr);
			result = true;
		} catch (Exception ignore) {
		}
		// Runs even after a failed read, using whatever data holds at that point.
		calcDisplayRange();
		return result;
	}

	private void parse(PacketReader pr) {
		count = pr.readShort();
		if (count > 0) {
			// A count of zero or less sets data to null, which leaves the display range at -1.
			data = new long[count][3];
			long time;
			long rateData;
			long vol;
			for (int i = 0; i < count; i++) {
				time = pr.readUnsignedInt();// 时间
				rateData = pr.readShort();
				vol = pr.readVolume();

				String.format("time:%d,rate:%d,vol:%d", time, rateData, vol);
				data[i][0] = time;
				data[i][1] = rateData;
				data[i][2] = vol;
			}
		} else {
			data = null;
		}
	}
}
