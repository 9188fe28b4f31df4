/*
 * Shows one day's minute chart for a stock as a panel with bottom buttons, fetching it with a type
 * 2985 request and handing the parsed arrays to a HistoryGroup that draws them. The flow is
 * setStock, which resets state, then requestMinuteData, which sends through requestAdapter;
 * replies come back to handleResponse, and parsePacket merges the points into minuteData, fills
 * gaps, computes the price range and pushes every array into historyContainer before refreshViews.
 * All parsing state lives in the shared fields, and resetState clears it whenever a new stock is
 * set or the view is hidden. For position 0 the handler re-requests every 15 seconds until all
 * pointCount points are held.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;
import app.ui.dialog.HolderCallback;

public class HistoryMinChartView extends RelativeLayout implements View.OnClickListener, ResponseListener,
		IRequestAdapterListener, HolderCallback {

	public StockVo stockVo;

	public StockChartFragment chartFragment;

	public View rootLayout;

	public TextView bottomButton1;

	public TextView bottomButton2;

	public TextView bottomButton3;

	public HistoryGroup historyContainer;

	public TextView nullDataText;

	public TextView loginText;

	public View closeLayout;

	public ImageView closeImage;

	public HistoryDetailView detailView;

	public View minutePriceLayout;

	public View tabDivider1;

	public View tabDivider2;

	public View bottomDivider;

	/**
	 * Rows of five ints per point: time, price, average price, the value read under transfer bit 2
	 * and the value read under bit 8; only the first validCount rows are filled, and
	 * fillMissingData later overwrites column 3 with differences between neighbouring points.
	 */
	public int[][] minuteData;

	/**
	 * Expected points for the day; 241 unless a multi-period reply sets it to the sum of period
	 * lengths plus one.
	 */
	public int pointCount = 241;

	public int dataCount;

	/**
	 * Number of leading rows of minuteData holding data; also sent back as the start index of the
	 * next request.
	 */
	public int validCount;

	public int[] timeValues;

	public int[] priceValues;

	public long[] tradeVolumes;

	public int[] dealAmounts;

	/**
	 * Running column 3 values per point; tradeVolumes is derived from differences of neighbouring
	 * entries.
	 */
	public int[] priceOffsets;

	public int[] averagePrices;

	/**
	 * Day offset of the last request, -1 when none; 0 is the only value that enables automatic
	 * refresh.
	 */
	public int requestPosition = -1;

	public String stockCode;

	public int closePrice;

	public int maxValue = Integer.MIN_VALUE;

	public int minValue = Integer.MAX_VALUE;

	public int decimalLen = 2;

	public int stockType = 1;

	public final Handler handler = new Handler();

	/**
	 * Re-requests day 0 while points are still missing, then reschedules itself; stopRefresh first
	 * makes sure only one callback stays queued.
	 */
	public final Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (requestPosition == 0 && validCount < pointCount) {
				requestMinuteData(0);
				stopRefresh();
				handler.postDelayed(this, 15000L);
			}
		}
	};

	public int textColor;

	public int lineColor;

	public NioRequest request;

	@Override
	public void dispose() {
		invalidate();
	}

	/**
	 * Removes every pending refresh callback; called before each new post so refreshes never pile
	 * up.
	 */
	public void stopRefresh() {
		if (handler != null) {
			handler.removeCallbacks(mRefreshRunnable);
		}
	}

	/** 更换皮肤 */
	public void applyTheme(LookFace lookFace) {
		// A null face changes nothing; the default case keeps the previous textColor and
		// lineColor, which are still applied to the shared widgets below.
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				if (rootLayout != null) {
					rootLayout.setBackgroundColor(0xFF171C28);
				}
				textColor = 0xFFB1BBCD;
				minutePriceLayout.setBackgroundResource(R.color.black_style_black2);
				lineColor = 0xFF2D374F;

				if (nullDataText != null) {
					nullDataText.setTextColor(0xFFFFFFFF);
					nullDataText.setBackgroundColor(0xFF4B596F);
				}

				if (loginText != null) {
					loginText.setTextColor(0xFFF9C201);
					loginText.setBackgroundResource(R.drawable.history_minichart_login_bg_black);
				}

				bottomButton1.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				bottomButton2.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				bottomButton3.setTextColor(getResources().getColor(R.color.black_style_blue));
				closeLayout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				closeImage.setImageResource(R.drawable.ic_close_history_min_black);
				break;

			case WHITE:
				if (rootLayout != null) {
					rootLayout.setBackgroundColor(0xFFF0F0F5);
				}
				textColor = 0xFF666666;
				minutePriceLayout.setBackgroundColor(0xFFFFFFFF);
				lineColor = 0xFFE5E5E5;

				if (nullDataText != null) {
					nullDataText.setTextColor(0xFF3E6AC5);
					nullDataText.setBackgroundColor(0xFFD6D6D6);
				}

				if (loginText != null) {
					loginText.setTextColor(0xFF3E6AC5);
					loginText.setBackgroundResource(R.drawable.history_minichart_login_bg_white);
				}

				bottomButton1.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				bottomButton2.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				bottomButton3.setTextColor(getResources().getColor(R.color.white_style_blue));
				closeLayout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				closeImage.setImageResource(R.drawable.ic_close_history_min_white);
				break;
			default:
				break;
			}
			if (detailView != null) {
				detailView.setLookFace(lookFace);
			}
			if (historyContainer != null) {
				historyContainer.setLookFace(lookFace);
			}
			if (bottomButton1 != null) {
				bottomButton1.setTextColor(textColor);
			}
			if (bottomButton2 != null) {
				bottomButton2.setTextColor(textColor);
			}
			if (tabDivider1 != null) {
				tabDivider1.setBackgroundColor(lineColor);
			}
			if (tabDivider2 != null) {
				tabDivider2.setBackgroundColor(lineColor);
			}
			if (bottomDivider != null) {
				bottomDivider.setBackgroundColor(lineColor);
			}
		}
	}

	public HistoryGroup getHistoryContainer() {
		return historyContainer;
	}

	public HistoryDetailView getHistoryDetailView() {
		return detailView;
	}

	@Override
	public BaseFragment getHolder() {
		return chartFragment;
	}

	public int getRequestPosition() {
		return requestPosition;
	}

	public HistoryMinChartView(Context context) {
		super(context);
		initView(context);
	}

	public HistoryMinChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HistoryMinChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The inflated layout must contain every id looked up here, since the click listeners and the
	 * later setters use these views without null checks.
	 */
	public final void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.history_minchart_layout, this, false);
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		rootLayout = view.findViewById(R.id.history_root_layout);
		detailView = (HistoryDetailView) view.findViewById(R.id.history_detail_view);

		// 底部视图
		bottomButton1 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_1);
		bottomButton1.setOnClickListener(this);
		bottomButton2 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_2);
		bottomButton2.setOnClickListener(this);
		bottomButton3 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_3);

		closeLayout = rootLayout.findViewById(R.id.bottom_menu_bt_close_layout);
		closeLayout.setOnClickListener(this);
		closeImage = (ImageView) rootLayout.findViewById(R.id.bottom_menu_bt_close_image);

		nullDataText = (TextView) rootLayout.findViewById(R.id.null_data_textview);
		loginText = (TextView) rootLayout.findViewById(R.id.login_tv);

		tabDivider1 = rootLayout.findViewById(R.id.tab_divider_1);
		tabDivider2 = rootLayout.findViewById(R.id.tab_divider_2);
		bottomDivider = rootLayout.findViewById(R.id.bottom_divider);

		historyContainer = (HistoryGroup) rootLayout.findViewById(R.id.history_container);
		// The container and the detail view each hold a reference back, so they are linked here
		// before any data arrives.
		historyContainer.setHistoryView(this);
		detailView.setHolder(historyContainer);

		minutePriceLayout = rootLayout.findViewById(R.id.bottom_minute_price_view_layout);

		// Sets the field defaults before the first theme and request, so requestMinuteData sees a
		// null stockCode until setStock runs.
		resetState();

		applyTheme(ThemeManager.getInstance().getLookFace());
	}

	/**
	 * Computes a vertical range that is symmetric around the close price and stores it in the
	 * container. maxValue and minValue are recomputed from the loaded points on every call.
	 */
	private void getMaxAndMinValue() {
		// Uses price (column 1) and average (column 2) of the filled rows only; with nothing
		// loaded the old range stays.
		if (minuteData == null) {
			return;
		}
		int localMax = Integer.MIN_VALUE;
		int localMin = Integer.MAX_VALUE;
		for (int i = 0; i < validCount; i++) {
			if (minuteData[i][1] > localMax) {
				localMax = minuteData[i][1];
			}
			if (minuteData[i][1] < localMin) {
				localMin = minuteData[i][1];
			}
			if (minuteData[i][2] > localMax) {
				localMax = minuteData[i][2];
			}
			if (minuteData[i][2] < localMin) {
				localMin = minuteData[i][2];
			}
		}
		maxValue = localMax;
		minValue = localMin;
		// Type 0 widens the range to a whole number of half-percent steps of the close price:
		// close 1000, diff 37 gives (7400 / 1000 + 1) * 1000 / 200 = 40, so 960 to 1040.
		if (stockType == 0) {
			int absHigh = Math.abs(maxValue - closePrice);
			int absLow = Math.abs(minValue - closePrice);
			int diff = Math.max(absHigh, absLow);

			// diff equals closePrice when some value is 0 or twice the close; the fixed 28 then
			// replaces it.
			if (diff == closePrice) {
				diff = 28;
			}
			// A zero close price would divide by zero in the step formula, so a fixed 0 to 2 range
			// is used instead.
			if (closePrice == 0) {
				maxValue = 2;
				minValue = 0;
			} else {
				int absRange = ((diff * 100 * 2) / closePrice + 1) * closePrice / 200;
				maxValue = closePrice + absRange;
				minValue = closePrice - absRange;
			}
		} else {
			int absHigh = Math.abs(maxValue - closePrice);
			int absLow = Math.abs(minValue - closePrice);
			int diff = Math.max(absHigh, absLow);
			// Other types use the raw largest distance, at least 2: close 1000, high 1030, low 990
			// gives diff 30 and a range of 970 to 1030.
			if (diff < 2) {
				diff = 2;
			} else if (diff == closePrice) {
				if (maxValue == 0 || minValue == 0) {
					// 如果有一个价格为0
					diff = 28;
				}
			}
			maxValue = closePrice + diff;
			minValue = closePrice - diff;
		}

		historyContainer.setClosePrice(closePrice);
		historyContainer.setStockType(stockType);
		historyContainer.setPriceRange(maxValue, minValue);
	}

	/**
	 * Allocates every per-point array at the same length so indexes line up, and tells the
	 * container how many points the axis spans.
	 */
	private void setDataLen(int len) {

		minuteData = new int[len][];
		priceOffsets = new int[len];
		averagePrices = new int[len];

		priceValues = new int[len];
		tradeVolumes = new long[len];
		timeValues = new int[len];
		dealAmounts = new int[len];
		if (historyContainer != null) {
			historyContainer.set2942TotalPoint(len);
		}
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		// 判断有效性
		if (response == null) {
			return;
		}
		if (response instanceof ResponsePacket) {
			// 获取响应
			ResponsePacket responsePacket = (ResponsePacket) response;
			// 获取响应数据
			ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
			if (responseData == null) {
				return;
			}
			try {
				byte[] data = responseData.data;
				switch (responseData.type) {
				case 2985:

					// An empty reply clears the chart only when no points are held yet; with
					// points already shown, it goes to parsePacket.
					if ((data == null || data.length <= 0) && validCount < 1) {
						nullDataText.setVisibility(View.VISIBLE);
						clearData();
					} else {
						nullDataText.setVisibility(View.GONE);
						loginText.setVisibility(View.GONE);
						parsePacket(data, responsePacket.isMultiFenShe());

						// Only the latest request for day 0 restarts the 15 second timer; replies
						// to older requests or other days leave it alone.
						if (request == this.request && (Integer) request.getTag() == 0) {
							stopRefresh();
							handler.postDelayed(mRefreshRunnable, 15000L);
						}
					}

					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Resets the fields, then pushes empty values into the container so it draws an empty chart.
	 */
	public final void clearData() {
		resetState();

		historyContainer.setDecLen(2);
		historyContainer.setDataAverage(null);
		historyContainer.setData(null);
		historyContainer.setDataTimes(null);
		historyContainer.setTimeData(null, null, 1);
		historyContainer.setTradeData(null);
		historyContainer.setDataCj(null);
		historyContainer.setDetailstag(1);
		historyContainer.setLength(0);
		historyContainer.refreshViews();
	}

	/**
	 * Brings every field back to its initial value; minuteData becomes null, so the next parse
	 * allocates fresh arrays.
	 */
	public final void resetState() {
		requestPosition = -1;
		dataCount = 0;
		minuteData = null;
		tradeVolumes = null;
		closePrice = -1;
		validCount = 0;
		pointCount = 241;
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;
		stockCode = null;
		decimalLen = 2;
		stockType = 1;

	}

	/**
	 * 解析2985历史分时的数据
	 *
	 * @param data
	 *            响应数据
	 */
	public final void parsePacket(byte[] data, boolean isMultiFenShe) {
		// Any parse exception is caught here and leaves the chart as it was before this reply.
		try {
			PacketReader packetReader = new PacketReader(data);
			// Header fields: minutes per point, a flag byte whose bits 1, 2, 4 and 8 say which
			// per-point values follow, then two counts; dataValid is the number of points in this
			// reply.
			int interval = packetReader.readByte();
			int transfer = packetReader.readByte();
			dataCount = packetReader.readShort();
			int dataValid = packetReader.readShort();
			int[] startTimes = null;
			int[] endTimes = null;

			// Only multi-period replies carry session times; each period adds its length in
			// minutes divided by the interval, e.g. 0930 to 1130 and 1300 to 1500 at interval 1
			// give 120 + 120, so pointCount 241.
			if (isMultiFenShe) {
				int totalPoints = 0;
				if ((transfer & 1) != 0) {
					int periodCnt = packetReader.readShort();
					startTimes = new int[periodCnt];
					endTimes = new int[periodCnt];
					for (int m = 0; m < periodCnt; m++) {
						int startTime = packetReader.readShort();
						int endTime = packetReader.readShort();

						int startTimeH = getHour(startTime);
						int endTimeH = getHour(endTime);
						int startTimeM = getMinute(startTime);
						int endTimeM = getMinute(endTime);
						int dur;
						if (startTimeH <= endTimeH) {
							dur = (endTimeH - startTimeH) * 60 + (endTimeM - startTimeM);
						} else {
							// A period ending on the next day: 2100 to 0230 gives 2 * 60 + 30 + (2
							// * 60 + 60) = 330 minutes.
							dur = endTimeH * 60 + endTimeM + ((23 - startTimeH) * 60 + (60 - startTimeM));
						}
						totalPoints += dur / interval;
						startTimes[m] = startTime;
						endTimes[m] = endTime;
					}
				}
				// Without usable periods the default of 240 minutes is kept.
				if (totalPoints <= 0) {
					totalPoints = 240;
				}
				pointCount = totalPoints + 1;
			}

			// Points beyond pointCount are not stored; zero points clears the chart and shows the
			// empty text.
			int mdataValid = Math.min(dataValid, pointCount);
			if (mdataValid == 0) {
				clearData();
				nullDataText.setVisibility(View.VISIBLE);
				return;
			}
			// Arrays are allocated only on the first reply for a stock, so later replies merge
			// into the same buffers.
			if (minuteData == null) {
				setDataLen(pointCount);
			}
			// Parses into a temporary array first so the stored points are only touched once the
			// whole reply has been read.
			int[][] tempData = new int[mdataValid][5];
			for (int i = 0; i < tempData.length; i++) {
				if ((transfer & 1) != 0) {
					tempData[i][0] = packetReader.readInt(); // 时间
				}
				int mPrice = packetReader.readInt(); // 现价
				int price = 0;
				if ((transfer & 2) != 0) {
					price = packetReader.readInt();
				}
				int avgPrice = 0;
				if ((transfer & 4) != 0) {
					avgPrice = packetReader.readInt(); // 均价
				}
				int volumes = 0;
				if ((transfer & 8) != 0) {
					volumes = packetReader.readInt();
				}
				tempData[i][1] = mPrice;
				tempData[i][2] = avgPrice;
				tempData[i][3] = price;
				tempData[i][4] = volumes;

				// For a follow-up reply the values land from validCount - 1 on, the start index
				// requestMinuteData sends; an index past the end is swallowed.
				try {
					if (validCount == 0) {
						priceOffsets[i] = tempData[i][3];
					} else {
						priceOffsets[validCount - 1 + i] = tempData[i][3];
					}
				} catch (Exception e) {
				}

			}
			// 剩余数据,直接抛弃
			if (dataValid > pointCount) {
				// Extra points are still read so the reader is positioned at the trailer fields.
				for (int i = 0; i < dataValid - pointCount; i++) {
					if ((transfer & 1) != 0) {
						packetReader.readInt();
					}
					packetReader.readInt();
					if ((transfer & 2) != 0) {
						packetReader.readInt();
					}
					if ((transfer & 4) != 0) {
						packetReader.readInt();
					}
					if ((transfer & 8) != 0) {
						packetReader.readInt();

					}
				}
			}
			// The trailer is an int that is skipped, the close price, then one skipped byte.
			packetReader.readInt();
			// 本交易日开盘前的日线收盘价或者集合竞价的价格等于日线开盘的价
			closePrice = packetReader.readInt();
			packetReader.readByte();
			packetReader.close();

			int cnt = tempData.length;
			// Cannot be null after the allocation above; kept as a guard before indexing.
			if (minuteData == null) {
				return;
			}

			if (cnt > 0) {
				// Finds the stored point with the same time as the first new point, searching from
				// the end, and overwrites from there; with no match the new points are appended at
				// validCount.
				if (validCount != 0) {
					int newTimeFlag = tempData[0][0];
					int insertionPosition = validCount;
					for (int i = validCount - 1; i >= 0; i--) {
						if (minuteData[i][0] == newTimeFlag) {
							insertionPosition = i;
							break;
						}
					}
					// Merges only when the result is not shorter than what is held: validCount
					// 100, match at 99, 5 new points fills 99 to 103 and validCount becomes 104.
					if (insertionPosition + cnt >= validCount) {
						System.arraycopy(tempData, 0, minuteData, insertionPosition, cnt);
						fillMissingData();
						validCount = insertionPosition + cnt;
					}

				} else {
					System.arraycopy(tempData, 0, minuteData, 0, cnt);
					validCount = cnt;
					fillMissingData();
				}
			}

			// Copies the merged rows into the flat arrays the container draws from.
			for (int i = 0; i < validCount; i++) {
				timeValues[i] = minuteData[i][0];
				averagePrices[i] = minuteData[i][2];
				priceValues[i] = minuteData[i][1];
				if (i == 0) {
					tradeVolumes[i] = minuteData[i][3];
				} else {
					// Column 3 behaves as a running total, so each point's amount is the
					// difference: 100, 150, 190 give 100, 50, 40.
					tradeVolumes[i] = priceOffsets[i] - priceOffsets[i - 1];
				}

				dealAmounts[i] = minuteData[i][4];
			}
			// Must follow the merge so the range covers every filled row and the new close price.
			getMaxAndMinValue();
			// 对historyContainer进行赋值
			historyContainer.setDecLen(decimalLen);
			historyContainer.setDataAverage(averagePrices);
			historyContainer.setData(priceValues);
			historyContainer.setDataTimes(timeValues);
			historyContainer.setTimeData(startTimes, endTimes, interval);
			historyContainer.setTradeData(tradeVolumes);
			historyContainer.setDataCj(dealAmounts);
			historyContainer.setDetailstag(1);
			historyContainer.setLength(validCount);
			// 将自已打开
			if (this.getVisibility() == View.GONE) {
				// Parsed data makes a hidden panel visible again.
				this.setVisibility(View.VISIBLE);
			}
			historyContainer.refreshViews();
		} catch (Exception e) {
		}
	}

	/**
	 * Fills zero prices and averages in three passes: forward from the previous point, backward
	 * from the next point, then with the close price. Unfilled rows past validCount are null and
	 * are skipped.
	 */
	public final void fillMissingData() {
		try {
			// A zero first price starts the chain from the close price, so the forward pass has a
			// value to copy.
			if (minuteData[0][1] == 0) {
				minuteData[0][1] = closePrice;
				minuteData[0][2] = closePrice;
			}
			for (int i = 1; i < minuteData.length; i++) {
				if (minuteData[i] != null) {
					if (minuteData[i][1] == 0) {
						minuteData[i][1] = minuteData[i - 1][1];
					}
					if (minuteData[i][2] == 0) {
						minuteData[i][2] = minuteData[i - 1][2];

					}
					if (priceOffsets[i] == 0) {
						priceOffsets[i] = priceOffsets[i - 1];
					}

				}
			}
		} catch (Exception e) {
		}

		try {
			for (int i = minuteData.length - 2; i >= 0; i--) {
				if (minuteData[i] != null) {
					if (minuteData[i][1] == 0) {
						minuteData[i][1] = minuteData[i + 1][1];
					}
					if (minuteData[i][2] == 0) {
						minuteData[i][2] = minuteData[i + 1][2];
					}
					if (priceOffsets[i] == 0) {
						priceOffsets[i] = priceOffsets[i + 1];
					}

				}
			}
		} catch (Exception e) {
		}

		// The final pass recomputes column 3 as the difference of neighbouring priceOffsets; row 0
		// keeps its raw value, and rows that are still null throw and are skipped.
		for (int i = minuteData.length - 1; i > 0; i--) {
			try {
				if (minuteData[i][1] == 0) {
					minuteData[i][1] = closePrice;
				}
				if (minuteData[i][2] == 0) {
					minuteData[i][2] = closePrice;
				}
				minuteData[i][3] = priceOffsets[i] - priceOffsets[i - 1];

			} catch (Exception e) {

			}
		}
	}

	@Override
	public void netException(NetRequest2 request, Exception e) {
	}

	@Override
	public void handleTimeout(NetRequest2 request) {

	}

	/**
	 * 获取分钟
	 */
	public final int getMinute(int time) {
		// Times are HHMM integers: 1130 gives minute 30 here and hour 11 from getHour.
		return time % 100;
	}

	/**
	 * 获取小时
	 */
	public final int getHour(int time) {
		return time / 100;
	}

	@Override
	public void onClick(View v) {
		// Each button calls a fragment action when a fragment is set, then reports a statistic
		// code for the current stock; bottomButton3 has no listener.
		if (v == bottomButton1) {
			if (chartFragment != null) {
				chartFragment.refreshChart2();
			}
			Functions.reportStatistics(stockCode, 22340);
		} else if (v == bottomButton2) {
			if (chartFragment != null) {
				chartFragment.onChartResume();
			}
			Functions.reportStatistics(stockCode, 22341);
		} else if (v == closeLayout) {
			if (chartFragment != null) {
				chartFragment.onPeriodSelected(8);
			}
			Functions.reportStatistics(stockCode, 22342);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		stopRefresh();
		super.onDetachedFromWindow();
	}

	public void setStock(int stockCodePosition, StockVo stockVo, int position) {
		this.stockVo = null;
		if (stockVo != null) {
			resetState();
			// With this ex-rights mode no request is sent and stockVo stays null; only the message
			// is shown.
			if (StockVo.getExRights() == 1) {
				nullDataText.setText("请在前复权和除权状态下查看。");
				nullDataText.setVisibility(View.VISIBLE);
			} else {
				nullDataText.setText("无当前日期历史走势，试试最近日期吧！");
				this.stockVo = stockVo;
				String stockCode = stockVo.getCode();
				int stockDecimalLen = stockVo.getmDecimalLen();
				this.stockCode = stockCode;
				this.decimalLen = stockDecimalLen;
				this.stockType = stockVo.getType();
				requestMinuteData(position);
			}
		}

		// Reached in every case, so the container gets the stock even when it is null or no
		// request was sent.
		historyContainer.setStockData(stockVo, position, this);
	}

	/**
	 * Requests the historical minute data at the given position.
	 *
	 * @param requestPosition
	 *            request position, clamped to 0; above 255 nothing is requested
	 */
	public void requestMinuteData(int requestPosition) {
		if (stockCode == null) {
			return;
		}
		if (requestPosition < 0) {
			requestPosition = 0;
		}
		loginText.setVisibility(GONE);
		// The position is written as one byte, so offsets above 255 cannot be requested and the
		// empty state is shown instead.
		if (requestPosition > 255) {
			nullDataText.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.GONE);
		} else {
			historyContainer.setVisibility(View.VISIBLE);
			this.requestPosition = requestPosition;

			RequestPacket requestPacket = new RequestPacket(2985);
			requestPacket.writeString(stockCode);
			requestPacket.writeByte(requestPosition);
			requestPacket.writeByte(0);
			requestPacket.writeByte(7);
			// Start index for the reply: the last held point, or 0 when nothing is held.
			requestPacket.writeShort(validCount - 1 < 0 ? 0 : validCount - 1);
			requestPacket.writeShort(0);

			int requestTime = 0;
			if (stockVo != null) {
				int[][] kdata = stockVo.getKData();
				// Counts back from the newest K-line row: with 10 rows, position 3 reads row 6; if
				// there are too few rows, time 0 is sent.
				if (kdata != null && kdata.length > requestPosition) {
					requestTime = kdata[kdata.length - 1 - requestPosition][0];
				}
			}
			requestPacket.writeInt(requestTime);

			requestPacket.setDescription("2985历史分时-" + stockCode + ";position=" + requestPosition);
			request = new NioRequest(requestPacket);
			request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
			request.setListener(requestAdapter);
			// The tag lets handleResponse tell day 0 replies apart and start the refresh timer
			// only for them.
			request.setTag(requestPosition);
			sendRequest(request);
		}

	}

	public void resumeRefresh() {
		// Only day 0 refreshes; the runnable runs at once, then reschedules itself if points are
		// still missing.
		if (requestPosition == 0) {
			stopRefresh();
			handler.post(mRefreshRunnable);
		}
	}

	public void setPriceHeight(int height) {
		minutePriceLayout.getLayoutParams().height = height;
	}

	@Override
	public void registRequestListener(NetRequest2 request) {
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void removeRequest(NetRequest2 request) {
		requestAdapter.removeRequest(request);
	}

	@Override
	public void sendRequest(NetRequest2 request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void setAutoRequest(NetRequest2 request) {
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long period) {
		requestAdapter.setAutoRequestPeriod(period);
	}

	public void setHolder(StockChartFragment chartFragment) {
		this.chartFragment = chartFragment;
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding the panel drops all loaded data, so showing it again needs a new setStock or
		// request.
		if (visibility != View.VISIBLE) {
			resetState();
			nullDataText.setVisibility(View.GONE);
			loginText.setVisibility(View.GONE);
		}
		// Any visibility change cancels the timer; resumeRefresh or a day 0 reply starts it again.
		stopRefresh();
		super.setVisibility(visibility);
	}

	/**
	 * Forwards network callbacks to this view, so replies, timeouts and errors all go through
	 * handleResponse and the two empty handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(NetRequest2 request, NetResponse response) {
			handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(NetRequest2 request) {
			handleTimeout(request);
		}

		@Override
		public void netExceptionEx(NetRequest2 request, Exception e) {
			netException(request, e);
		}
	};
}
