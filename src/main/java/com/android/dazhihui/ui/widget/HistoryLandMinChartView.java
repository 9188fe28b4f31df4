/*
 * Shows one historical day's minute price chart for a stock in a landscape layout. setStockData
 * resets the state and calls requestMinuteData, which sends a 2985 packet through requestAdapter.
 * Replies come back through handleResponse into parseResponseData, which decodes the points,
 * merges them into klineData, fills gaps, builds the per-point arrays and computes the price
 * range, then pushes everything into historyContainer for drawing. While the latest day (position
 * 0) is shown and not yet full, refreshTask re-requests every 15 seconds from the last held point.
 * Hiding the view resets all state and stops the refresh.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class HistoryLandMinChartView extends RelativeLayout implements View.OnClickListener, ResponseListener,
		IRequestAdapterListener, HolderCallback {
	public int textColor;
	public int dividerColor;

	/**
	 * Point capacity of the day. parseResponseData replaces it with the trading-section minutes
	 * plus one, and setDataLen sizes the arrays with it only when klineData is null.
	 */
	public int maxPoints = 241;
	public HistoryDetailView detailView;
	public StockChartFragment chartFragment;

	/**
	 * -1 means no request is pending. Otherwise it counts back from the latest K-line entry, and
	 * refreshing only happens at 0.
	 */
	public int requestPosition = -1;
	public int dataDate;
	/**
	 * Rows hold time, price, average, volume and hold volume in columns 0 to 4. fillMissingValues
	 * later overwrites column 3 with the difference of accumulated values.
	 */
	public int[][] klineData;
	public StockVo stockVo;
	public String stockCode;
	public long[] tradeData;
	public int dataCount;
	public int closePrice;
	public int maxPrice = Integer.MIN_VALUE;
	public int minPrice = Integer.MAX_VALUE;
	public int decimalLen = 2;
	public int stockType = 1;
	public int[] accumulated, dataAverage, dataPrice, dataTimes, dataCj;
	public HistoryGroup historyContainer;

	public LinearLayout bottomTabLayout;
	public TextView menuButton1, menuButton2, menuButton3;
	public View tabDivider1, tabDivider2, bottomDivider;

	public View closeLayout;
	public ImageView closeImage;

	public TextView nullDataView;
	public TextView loginView;
	public NioRequest request;
	public View minutePriceLayout;
	public View rootLayout;

	public final Handler handler = new Handler();
	/**
	 * Keeps at most one pending copy by removing itself before reposting. The loop stops once
	 * dataCount reaches maxPoints or the position is no longer 0.
	 */
	public final Runnable refreshTask = new Runnable() {
		public void run() {
			if (requestPosition == 0 && dataCount < maxPoints) {
				requestMinuteData(0);
				cancelRefresh();
				handler.postDelayed(this, 15000L);
			}
		}
	};

	public HistoryLandMinChartView(Context context) {
		super(context);
		initView(context);
	}

	public HistoryLandMinChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HistoryLandMinChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * maxPrice/minPrice are recomputed from the loaded points on every reply. The final range is
	 * made symmetric around closePrice.
	 */
	private void getMaxAndMinValue() {
		if (klineData == null) {
			return;
		}
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		// Only the loaded points count, and both the price and the average column widen the range.
		for (int i = 0; i < dataCount; i++) {
			if (klineData[i][1] > max) {
				max = klineData[i][1];
			}
			if (klineData[i][1] < min) {
				min = klineData[i][1];
			}
			if (klineData[i][2] > max) {
				max = klineData[i][2];
			}
			if (klineData[i][2] < min) {
				min = klineData[i][2];
			}
		}

		maxPrice = max;
		minPrice = min;

		// For type 0 the half-range is rounded up to the next step of 0.5% of the close. For
		// example, close 1000 and range 37 give (7400/1000 + 1) * 1000 / 200 = 40, so the range is
		// 960 to 1040.
		if (stockType == 0) {
			int priceRange = Math.max(Math.abs(maxPrice - closePrice),
					Math.abs(minPrice - closePrice));

			// A zero price point makes the distance equal to the close itself (|0 - close|), so a
			// fixed range of 28 is used instead.
			if (priceRange == closePrice) {
				priceRange = 28;
			}

			if (closePrice == 0) {
				maxPrice = 2;
				minPrice = 0;
			} else {
				int v = (100 * priceRange * 2 / closePrice + 1) * closePrice
						/ 200;
				maxPrice = closePrice + v;
				minPrice = closePrice - v;
			}

		} else {
			int priceRange = Math.max(Math.abs(maxPrice - closePrice),
					Math.abs(minPrice - closePrice));

			// For other types the range is symmetric with a minimum half-width of 2. For example,
			// close 500 with extremes 512 and 495 gives 488 to 512.
			if (priceRange < 2) {
				priceRange = 2;
			} else {
				if (priceRange == closePrice && (maxPrice == 0 || minPrice == 0)) {
					priceRange = 28;
				}
			}

			maxPrice = closePrice + priceRange;
			minPrice = closePrice - priceRange;
		}

		historyContainer.setClosePrice(closePrice);
		historyContainer.setStockType(stockType);
		historyContainer.setMaxMinPrice(maxPrice, minPrice);

	}

	/**
	 * Allocates every per-point array at the same length. Because it runs only while klineData is
	 * null, a later larger maxPoints does not resize them.
	 */
	private void setDataLen(int len) {
		klineData = new int[len][];
		accumulated = new int[len];
		dataAverage = new int[len];
		dataPrice = new int[len];
		tradeData = new long[len];
		dataTimes = new int[len];
		dataCj = new int[len];
		if (historyContainer != null)
			historyContainer.set2942TotalPoint(len);
	}

	@Override
	public void dispose() {
		if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
			detailView.invalidate();
		}

		if (historyContainer != null
				&& historyContainer.getVisibility() == View.VISIBLE) {
			historyContainer.invalidate();
		}

		if (getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}

	public void cancelRefresh() {
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
	}

	public void applyTheme(LookFace theme) {
		if (theme == null) {
			return;
		}
		// textColor and dividerColor change only in these branches, and only when the layout
		// exists. Any other theme keeps the previous colours for the shared styling below.
		switch (theme) {
		case BLACK:
			if (rootLayout != null) {
				rootLayout.setBackgroundColor(0xff171c28);

				textColor = 0xffb1bbcd;
				minutePriceLayout
						.setBackgroundResource(R.color.black_style_black2);
				dividerColor = 0xff2d374f;
				if (nullDataView != null) {
					nullDataView.setTextColor(0xffffffff);
					nullDataView.setBackgroundColor(0xff4b596f);
				}
				if (loginView != null) {
					loginView.setTextColor(0xfff9c201);
					loginView
							.setBackgroundResource(R.drawable.history_minichart_login_bg_black);
				}
				menuButton1
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				menuButton2
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				menuButton3
						.setTextColor(getResources().getColor(
								R.color.black_style_blue));
				closeLayout
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
				closeImage.setImageResource(R.drawable.ic_close_history_min_black);
			}

			break;
		case WHITE:
			if (rootLayout != null) {
				rootLayout.setBackgroundColor(0xffffffff);

				textColor = 0xff666666;
				minutePriceLayout.setBackgroundColor(0xffffffff);
				dividerColor = 0xffe5e5e5;
				if (nullDataView != null) {
					nullDataView.setTextColor(0xff3e6ac5);
					nullDataView.setBackgroundColor(0xffd6d6d6);
				}
				if (loginView != null) {
					loginView.setTextColor(0xff3e6ac5);
					loginView
							.setBackgroundResource(R.drawable.history_minichart_login_bg_white);
				}
				menuButton1
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				menuButton2
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				menuButton3
						.setTextColor(getResources().getColor(
								R.color.white_style_blue));
				closeLayout
						.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
				closeImage.setImageResource(R.drawable.ic_close_history_min_white);
			}

			break;
		default:
			break;
		}
		if (detailView != null) {
			detailView.setLookFace(theme);
		}

		if (historyContainer != null) {
			historyContainer.changeLookFace(theme);
		}

		if (menuButton1 != null) {
			menuButton1.setTextColor(textColor);
		}

		if (menuButton2 != null) {
			menuButton2.setTextColor(textColor);
		}

		if (tabDivider1 != null) {
			tabDivider1.setBackgroundColor(dividerColor);
		}

		if (tabDivider2 != null) {
			tabDivider2.setBackgroundColor(dividerColor);
		}

		if (bottomDivider != null) {
			bottomDivider.setBackgroundColor(dividerColor);
		}
	}

	public HistoryGroup getHistoryContainer() {
		return historyContainer;
	}

	public HistoryDetailView getHistoryDetailView() {
		return detailView;
	}

	public BaseFragment getHolder() {
		return chartFragment;
	}

	public int getRequestPosition() {
		return requestPosition;
	}

	/**
	 * Treats 0 as missing in price (column 1), average (column 2) and cumulative volume. The
	 * forward pass fills from the previous point, up to the last index. The backward pass
	 * fills from the next point. Anything still 0 then becomes the close price.
	 */
	public final void fillMissingValues() {
		try {
			// A missing first price seeds both price and average with the close, so later points
			// can copy forward from it.
			if (klineData[0][1] == 0) {
				klineData[0][1] = klineData[0][2] = closePrice;
			}
			// Walks the whole allocated array, skipping rows that have not been received. Any
			// exception ends the rest of this pass silently.
			for (int i = 1; i < klineData.length; i++) {
				if (klineData[i] == null) {
					continue;
				}
				if (klineData[i][1] == 0) {
					klineData[i][1] = klineData[i - 1][1];
				}
				if (klineData[i][2] == 0) {
					klineData[i][2] = klineData[i - 1][2];
				}
				if (accumulated[i] == 0) {
					accumulated[i] = accumulated[i - 1];
				}
			}
		} catch (Exception e) {
		}

		try {
			for (int i = klineData.length - 1; i >= 0; i--) {
				if (klineData[i] == null) {
					continue;
				}
				if (klineData[i][1] == 0) {
					klineData[i][1] = klineData[i + 1][1];
				}
				if (klineData[i][2] == 0) {
					klineData[i][2] = klineData[i + 1][2];
				}
				if (accumulated[i] == 0) {
					accumulated[i] = accumulated[i + 1];
				}
			}
		} catch (Exception e) {
		}

		// Each point has its own try, so one failure skips only that point. Index 0 keeps its raw
		// volume. For example, accumulated values 100, 130, 130 give volumes 30 and 0 at indexes 1
		// and 2.
		for (int i = klineData.length - 1; i > 0; i--) {
			try {
				if (klineData[i][1] == 0) {
					klineData[i][1] = closePrice;
				}
				if (klineData[i][2] == 0) {
					klineData[i][2] = closePrice;
				}
				klineData[i][3] = accumulated[i] - accumulated[i - 1];
			} catch (Exception e) {
			}
		}
	}

	public void handleResponse(NetRequest2 self, NetResponse response) {
		if (response == null) {
			return;
		}
		if (response instanceof ResponsePacket) {
			ResponsePacket packet = (ResponsePacket) response;
			ResponsePacket.ResponseData data = packet.getResponseData();
			if (data != null) {
				try {
					byte[] bytes = data.body;
					switch (data.id) {
					// An empty body only counts as "no data" when nothing has been loaded yet.
					case 2985:
						if ((bytes == null || bytes.length <= 0)
								&& dataCount < 1) {
							nullDataView.setVisibility(View.VISIBLE);
							clearData();
						} else {
							nullDataView.setVisibility(View.GONE);
							loginView.setVisibility(View.GONE);
							parseResponseData(bytes, packet.isCompressed());
							// Only the reply to the newest request, tagged with position 0,
							// reschedules the refresh, so replies to older requests do not restart
							// it.
							if (self == request
									&& ((Integer) self.getTag()).intValue() == 0) {
								cancelRefresh();
								handler.postDelayed(refreshTask, 15000L);
							}
						}
						break;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Resets the fields, then hands the container empty data so it draws nothing.
	 */
	public final void clearData() {
		resetState();
		historyContainer.setDecLen(2);
		historyContainer.setDataAverage(null);
		historyContainer.setData(null);
		historyContainer.setDataTimes(null);
		historyContainer.setTradeTimeSections(null, null, 1);
		historyContainer.setTradeData(null);
		historyContainer.setDataCj(null);
		historyContainer.setDetailstag(1);
		historyContainer.setLength(0);
		historyContainer.refreshView();
	}

	public final void resetState() {
		requestPosition = -1;
		dataDate = 0;
		klineData = null;
		tradeData = null;
		// A close of -1 marks that no reply has been parsed. Setting klineData to null makes the
		// next parse reallocate the arrays.
		closePrice = -1;
		dataCount = 0;
		maxPoints = 241;
		maxPrice = Integer.MIN_VALUE;
		minPrice = Integer.MAX_VALUE;
		stockCode = null;
		decimalLen = 2;
		stockType = 1;
	}

	public final void parseResponseData(byte[] bytes, boolean compressed) {
		try {
			PacketReader in = new PacketReader(bytes);
			// The header is the minute interval byte, a flags byte (bit 1 time, 2 volume, 4
			// average, 8 hold volume), the date and the point count.
			int minuteInterval = in.readByte();
			int type = in.readByte();
			dataDate = in.readShort();
			int dataLen = in.readShort();
			int[] timeStart = null;
			int[] timeEnd = null;

			if (compressed) {
				int totalMinute = 0;
				if ((type & 1) != 0) {
					int len = in.readShort();
					timeStart = new int[len];
					timeEnd = new int[len];
					for (int i = 0; i < len; i++) {
						int startTime = in.readShort();
						int endTime = in.readShort();
						int hour1 = getHour(startTime);
						int hour2 = getHour(endTime);
						int minute1 = getMinute(startTime);
						int minute2 = getMinute(endTime);

						// Times are HHMM. For example, 930 to 1130 at interval 1 gives 120 points,
						// and two such sessions make maxPoints 241.
						if (hour1 <= hour2) {
							totalMinute += ((hour2 - hour1) * 60 + (minute2 - minute1))
									/ minuteInterval;
						} else {
							// Handles a section that crosses midnight. For example, 2100 to 230
							// gives 150 + (2*60 + 60) = 330 minutes.
							int f = hour2 * 60
									+ minute2
									+ ((23 - hour1) * 60 + (60 - minute1));
							int l = f / minuteInterval;
							totalMinute += l;
						}

						timeStart[i] = startTime;
						timeEnd[i] = endTime;
					}
				}

				maxPoints = (totalMinute <= 0 ? 240 : totalMinute) + 1;
			}

			int len = Math.min(dataLen, maxPoints);

			if (len == 0) {
				clearData();
				nullDataView.setVisibility(VISIBLE);
				return;
			}

			// Allocated once per loaded day, so incremental replies write into the same arrays.
			if (klineData == null)
				setDataLen(maxPoints);

			int[][] array = new int[len][5];
			for (int i = 0; i < array.length; i++) {
				if ((type & 1) != 0) {
					array[i][0] = in.readInt();
				}
				// The price is always present. The other fields appear only when their flag bit is
				// set, and missing ones stay 0 for fillMissingValues to fill.
				int price = in.readInt();
				int volume = 0;
				if ((type & 2) != 0) {
					volume = in.readInt();
				}
				int avePrice = 0;
				if ((type & 4) != 0) {
					avePrice = in.readInt();
				}
				int holdvolume = 0;
				if ((type & 8) != 0) {
					holdvolume = in.readInt();
				}
				array[i][1] = price;
				array[i][2] = avePrice;
				array[i][3] = volume;
				array[i][4] = holdvolume;
				try {
					// An incremental request starts at index dataCount - 1, so the first received
					// point overlaps the last held one. For example, dataCount 100 and 5 points
					// write indexes 99 to 103.
					if (dataCount == 0) {
						accumulated[i] = array[i][3];
					} else {
						accumulated[i + dataCount - 1] = array[i][3];
					}
				} catch (Exception e) {
				}
			}

			// Points beyond capacity are read and discarded so the reader reaches the trailing
			// fields in order.
			if (dataLen > maxPoints) {
				for (int i = 0; i < dataLen - maxPoints; i++) {
					if ((type & 1) != 0) {
						in.readInt();
					}
					in.readInt();
					if ((type & 2) != 0) {
						in.readInt();
					}
					if ((type & 4) != 0) {
						in.readInt();
					}
					if ((type & 8) != 0) {
						in.readInt();
					}
				}
			}
			in.readInt();

			// The close price follows one skipped int. One more byte is skipped after it.
			closePrice = in.readInt();

			in.readByte();

			in.close();

			int length = array.length;
			if (klineData == null)
				return;
			if (length > 0) {
				if (dataCount != 0) {
					// Merge from the point whose time matches the first received one
					int syncIndex = dataCount;
					// Searches backward for the held point with the same time as the first
					// received one. With no match the block is appended at dataCount.
					for (int i = dataCount - 1; i >= 0; i--) {
						if (klineData[i][0] == array[0][0]) {
							syncIndex = i;
							break;
						}
					}

					syncIndex = syncIndex + length;
					// Merges only when the block reaches at least the current end. A copy that
					// would run past klineData's length throws, and the outer catch drops the
					// whole reply.
					if (syncIndex >= dataCount) {
						syncIndex = syncIndex - length;
						System.arraycopy(array, 0, klineData, syncIndex, length);

						fillMissingValues();
						dataCount = syncIndex + length;
					}
				} else {
					System.arraycopy(array, 0, klineData, 0, length);

					dataCount = length;
					fillMissingValues();
				}
			}

			// The per-point arrays handed to the container are rebuilt from klineData. Volumes
			// after index 0 come from accumulated differences.
			for (int i = 0; i < dataCount; i++) {
				dataTimes[i] = (klineData[i][0]);
				dataAverage[i] = klineData[i][2];
				dataPrice[i] = klineData[i][1];
				if (i == 0) {
					tradeData[i] = klineData[i][3];
				} else {
					tradeData[i] = (accumulated[i] - accumulated[i - 1]);
				}
				dataCj[i] = klineData[i][4];
			}

			getMaxAndMinValue();

			historyContainer.setDecLen(decimalLen);
			historyContainer.setDataAverage(dataAverage);
			historyContainer.setData(dataPrice);
			historyContainer.setDataTimes(dataTimes);
			historyContainer.setTradeTimeSections(timeStart, timeEnd, minuteInterval);
			historyContainer.setTradeData(tradeData);
			historyContainer.setDataCj(dataCj);
			historyContainer.setDetailstag(1);
			historyContainer.setLength(dataCount);

			if (this.getVisibility() == View.GONE) {
				this.setVisibility(VISIBLE);
			}

			updateButtons(false);
			historyContainer.refreshView();
			if (detailView != null) {
				detailView.invalidate();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Splits an HHMM value; for example, 1130 gives hour 11.
	 */
	public final int getHour(int value) {
		return value / 100;
	}

	/**
	 * Gives the minute of an HHMM value; for example, 1130 gives 30.
	 */
	public final int getMinute(int value) {
		return value % 100;
	}

	/**
	 * Layout lookups must finish before resetState and applyTheme, because applyTheme styles those
	 * views and the container.
	 */
	public final void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.history_minchart_land_layout, this, false);
		addView(view, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		rootLayout = view.findViewById(R.id.history_root_layout);
		detailView = (HistoryDetailView) view
				.findViewById(R.id.history_detail_view);

		bottomTabLayout = (LinearLayout) view
				.findViewById(R.id.bottom_tab_layout);
		menuButton1 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_1);
		menuButton1.setOnClickListener(this);
		menuButton2 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_2);
		menuButton2.setOnClickListener(this);
		menuButton3 = (TextView) rootLayout.findViewById(R.id.bottom_menu_bt_3);

		closeLayout = rootLayout.findViewById(R.id.bottom_menu_bt_close_layout);
		closeLayout.setOnClickListener(this);
		closeImage = (ImageView) rootLayout
				.findViewById(R.id.bottom_menu_bt_close_image);

		nullDataView = (TextView) rootLayout
				.findViewById(R.id.null_data_textview);
		loginView = (TextView) rootLayout.findViewById(R.id.login_tv);

		tabDivider1 = rootLayout.findViewById(R.id.tab_divider_1);
		tabDivider2 = rootLayout.findViewById(R.id.tab_divider_2);
		bottomDivider = rootLayout.findViewById(R.id.bottom_divider);
		historyContainer = (HistoryGroup) rootLayout
				.findViewById(R.id.history_container);
		historyContainer.setHistoryView(this);
		detailView.setLand(true);
		detailView.setHolder(historyContainer);
		minutePriceLayout = rootLayout
				.findViewById(R.id.bottom_minute_price_view_layout);

		resetState();
		applyTheme(ThemeManager.getInstance().getLookFace());
	}

	/**
	 * Disabled buttons take the theme's divider colour. Enabled buttons use white on black or dark
	 * grey on white.
	 */
	public final void updateButtons(boolean disable) {
		if (rootLayout != null) {
			LookFace theme = ThemeManager.getInstance().getLookFace();
			menuButton1.setEnabled(!disable);
			menuButton2.setEnabled(!disable);
			if (disable) {
				menuButton1.setTextColor(theme == LookFace.BLACK ? 0xff2d374f
						: 0xffe5e5e5);
				menuButton2.setTextColor(theme != LookFace.BLACK ? 0xffe5e5e5
						: 0xff2d374f);
			} else {
				menuButton1.setTextColor(theme == LookFace.BLACK ? 0xffffffff
						: 0xff222222);
				menuButton2.setTextColor(theme != LookFace.BLACK ? 0xff222222
						: 0xffffffff);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each button forwards to the fragment when one is set and records a user action with its
		// own fixed code.
		if (v == menuButton1) {
			if (chartFragment != null)
				chartFragment.onHistoryMenuButton1Click();
			Functions.statisticsUserAction(stockCode, 22340);
		} else if (v == menuButton2) {
			if (chartFragment != null)
				chartFragment.onHistoryMenuButton2Click();
			Functions.statisticsUserAction(stockCode, 22341);
		} else if (v == closeLayout) {
			if (chartFragment != null)
				chartFragment.setKChartPosition(View.GONE, true);
			Functions.statisticsUserAction(stockCode, 22342);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops the 15-second loop so it does not keep requesting after the view leaves the
		// window.
		cancelRefresh();
		super.onDetachedFromWindow();
	}

	public void clearHistoryView() {
		if (historyContainer != null) {
			historyContainer.resetView();
			detailView.reset();
		}
		updateButtons(true);
	}

	public void requestMinuteData(int position) {
		if (stockCode == null) {
			return;
		}
		// Negative positions become the latest day. Positions over 255 cannot fit the one-byte
		// field, so the empty-data message is shown and nothing is sent.
		if (position < 0) {
			position = 0;
		}

		loginView.setVisibility(View.GONE);
		if (position > 255) {
			nullDataView.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.GONE);
			return;
		} else {
			historyContainer.setVisibility(View.VISIBLE);
		}

		requestPosition = position;
		RequestPacket packet = new RequestPacket(2985);
		packet.writeString(stockCode);
		packet.writeByte(position);
		packet.writeByte(0);
		packet.writeByte(7);
		// Starts at the last held point (0 when empty) so refresh replies overlap it.
		// parseResponseData relies on that overlap for indexing.
		packet.writeShort(dataCount - 1 < 0 ? 0 : dataCount - 1);
		packet.writeShort(0);
		int time = 0;
		// The day's time comes from the stockVo K-line entry that lies position steps back from
		// the last one. For example, position 2 uses the third entry from the end, and 0 is sent
		// when it is unavailable.
		if (stockVo != null) {
			int[][] k = stockVo.getKData();
			if (k != null && k.length > position)
				time = k[k.length - 1 - position][0];
		}
		packet.writeInt(time);
		packet.setDescription("2985历史分时-" + stockCode + ";position=" + position);
		request = new NioRequest(packet);
		request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
		request.setRequestListener(requestAdapter);
		// handleResponse reads this tag back to decide on refreshing, and the request field lets
		// it ignore replies to older requests.
		request.setTag(position);
		sendRequest(request);
	}

	public void setStockData(int screenOrientation, StockVo vo, int position) {
		// In ex-rights mode 1 only a notice is shown and no request is sent. The container still
		// receives the stock info, even when vo is null.
		stockVo = null;
		if (vo != null) {
			resetState();
			if (StockVo.getExRights() == 1) {
				nullDataView.setText("请在前复权和除权状态下查看。");
				nullDataView.setVisibility(View.VISIBLE);
			} else {
				nullDataView.setText("无当前日期历史走势，试试最近日期吧！");
				this.stockVo = vo;
				stockCode = vo.getCode();
				decimalLen = vo.getmDecimalLen();
				stockType = vo.getType();
				requestMinuteData(position);
			}
		}
		historyContainer.setStockInfo(vo, position, this);
	}

	public void registRequestListener(NetRequest2 self) {
		requestAdapter.registRequestListener(self);
	}

	public void removeRequest(NetRequest2 self) {
		requestAdapter.removeRequest(self);
	}

	/**
	 * Posts immediately rather than after a delay, and only while the latest day is shown.
	 */
	public void startAutoRefresh() {
		if (requestPosition == 0) {
			cancelRefresh();
			handler.post(refreshTask);
		}
	}

	public void handleTimeout(NetRequest2 self) {
	}

	public void netException(NetRequest2 self, Exception e) {
	}

	public void sendRequest(NetRequest2 self) {
		requestAdapter.sendRequest(self);
	}

	public void setAutoRequest(NetRequest2 self) {
		requestAdapter.setAutoRequest(self);
	}

	public void setAutoRequestPeriod(long millis) {
		requestAdapter.setAutoRequestPeriod(millis);
	}

	public void setHolder(StockChartFragment holder) {
		this.chartFragment = holder;
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding discards the loaded day so the next show starts fresh. The refresh is cancelled
		// even when the view is being shown, so startAutoRefresh must be called again.
		if (visibility != View.VISIBLE) {
			resetState();
			nullDataView.setVisibility(View.GONE);
			loginView.setVisibility(View.GONE);
		}
		cancelRefresh();
		super.setVisibility(visibility);
	}

	/**
	 * Field initializers run before the constructor body, so the adapter exists before initView.
	 * It forwards every network callback to this view's handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {
		public void handleResponseEx(NetRequest2 self, NetResponse response) {
			HistoryLandMinChartView.this.handleResponse(self, response);
		}

		public void handleTimeoutEx(NetRequest2 self) {
			HistoryLandMinChartView.this.handleTimeout(self);
		}

		public void netExceptionEx(NetRequest2 self, Exception exception) {
			HistoryLandMinChartView.this.netException(self, exception);
		}
	};
}
