/*
 * Keeps a stock's call-auction series as rows of six longs: time, price, matched volume, unmatched
 * volume (0 for an index), offset from the start time, and rate against yesterday's close. parse
 * merges each 3320 response page into historyData, raises lastHistoryIndex, drops push rows the
 * history now covers, recomputes the extremes and stores the position that getWrapRequest sends
 * next. addPushData appends later live rows. The auction-stage checks use the last push time, or
 * the sign byte when there are no pushes.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.KChartParamManager;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.PriceFormat;
import app.util.VolumeFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Stock3320Vo implements Parcelable {
	private static final String TAG = "Stock3320Vo";

	public static final Parcelable.Creator<Stock3320Vo> CREATOR = new Parcelable.Creator<Stock3320Vo>() {
		@Override
		public Stock3320Vo createFromParcel(Parcel source) {
			return new Stock3320Vo(source);
		}

		@Override
		public Stock3320Vo[] newArray(int size) {
			return new Stock3320Vo[size];
		}
	};

	private StockVo stockVo;

	/**
	 * historyData holds parsed response rows; pushData holds live rows whose offset is past
	 * lastHistoryIndex.
	 */
	private List<long[]> historyData;
	private List<long[]> pushData;
	private boolean emptyClosePrice;

	/**
	 * Position read by the last parse that had rows; getWrapRequest sends it, and it is 0 before
	 * that.
	 */
	private int position;
	/**
	 * Status byte from the last parse; -1 until a parse reads one.
	 */
	private int sign = -1;
	private long maxPrice, minPrice, maxMatchVol, maxUnmatchVol, maxVolume;
	/**
	 * Largest offset of a parsed row with a nonzero price; while it is -1, addPushData accepts
	 * every row.
	 */
	private long lastHistoryIndex = -1;

	public Stock3320Vo(StockVo stockVo) {
		this.stockVo = stockVo;
	}

	/**
	 * Restores only the two lists, so stockVo stays null and the other fields keep their defaults.
	 */
	public Stock3320Vo(Parcel source) {
		historyData = source.readArrayList(List.class.getClassLoader());
		pushData = source.readArrayList(List.class.getClassLoader());
	}

	private void compare(long price, long matchVol, long unmatchVol) {
		if (maxPrice < price) {
			maxPrice = price;
		}
		// A zero minimum is never replaced here, which is why resetMaxAndMin and addPushData seed
		// it first.
		if (minPrice > price && price != 0) {
			minPrice = price;
		}
		if (maxMatchVol < matchVol) {
			maxMatchVol = matchVol;
		}

		if (maxUnmatchVol < unmatchVol) {
			maxUnmatchVol = unmatchVol;
		}
	}

	private long getLastItemPushTime() {
		long time = stockVo.getPushTime();

		// A stock push time above 91500 is used as is; otherwise column 0 of the last push row is
		// used, and -1 means there are no pushes.
		if (time > 91500) {
			return time;
		}

		if (pushData != null && pushData.size() > 0) {
			return pushData.get(pushData.size() - 1)[0];
		}

		return -1;
	}

	/**
	 * Takes epoch seconds and returns epoch seconds, with the hour field set to 9, minutes to 15
	 * and seconds to 0 in GMT+8; a time below 1 gives -1.
	 */
	private long getStartTime(long time) {
		if (time < 1) {
			return -1;
		}
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(time * 1000);
		calendar.set(Calendar.HOUR, 9);
		calendar.set(Calendar.MINUTE, 15);
		calendar.set(Calendar.SECOND, 0);
		time = calendar.getTimeInMillis() / 1000;
		return time;
	}

	private void removeSameData() {
		if (null != pushData && 0 <= lastHistoryIndex) {
			int removeIndex = -1;
			int size = pushData.size();
			// Finds the last push row whose offset is at most lastHistoryIndex and keeps only the
			// rows after it; offsets 10, 20, 30 with lastHistoryIndex 20 give removeIndex 1 and
			// leave the row at 30.
			for (int i = 0; i < size; i++) {
				if (pushData.get(i)[4] <= lastHistoryIndex) {
					removeIndex = i;
				}
			}
			if (removeIndex == -1) {
				return;
			}
			if (removeIndex == size - 1) {
				pushData.clear();
			} else {
				pushData = pushData.subList(removeIndex + 1, size);
			}
		}
	}

	private void resetMaxAndMin() {
		maxPrice = 0;
		minPrice = 0;
		maxVolume = 0;
		if (historyData != null) {
			long price, matchVol, unmatchVol;
			int size = historyData.size();
			for (int i = 0; i < size; i++) {
				long[] dayData = historyData.get(i);
				price = Math.abs(dayData[1]);
				matchVol = dayData[2];
				unmatchVol = dayData[3];
				// The first row seeds every extreme, so compare starts from real values instead of
				// zeros.
				if (i == 0) {
					minPrice = maxPrice = price;
					maxMatchVol = matchVol;
					maxUnmatchVol = unmatchVol;
				} else {
					compare(price, matchVol, unmatchVol);
				}
			}
			// Adds 10% headroom over the combined peaks; peaks of 600 and 400 give 1100.
			maxVolume = (long) (1.1f * (maxMatchVol + maxUnmatchVol));
		}
	}

	private void resetPushData() {
		// position still holds the value sent with this request, because parse updates it only
		// after this call.
		if (position == 0 && sign == 1) {
			if (pushData == null) {
				pushData = new ArrayList<long[]>();
			} else {
				pushData.clear();
			}
		}
	}

	/**
	 * 增加推送数据<br/>
	 * 仅接收时间差大于已有历史数据的推送
	 * 
	 * @param data
	 */
	public void addPushData(final long[] data) {
		if ((lastHistoryIndex == -1)
				|| (lastHistoryIndex >= 0 && data[4] > lastHistoryIndex)) {
			if (pushData == null) {
				pushData = new ArrayList<long[]>();
			}
			// When both extremes are 0, nothing has seeded the minimum, so this push price does;
			// compare alone would never move a zero minimum.
			if (maxPrice == minPrice && minPrice == 0) {
				minPrice = Math.abs(data[1]);
			}
			pushData.add(data);
			compare(Math.abs(data[1]), data[2], data[3]);
			maxVolume = (long) (1.1f * (maxMatchVol + maxUnmatchVol));
		}
	}

	/**
	 * 根据市场类型和sign值判断是否需要再次请求
	 * 
	 * @return
	 */
	public boolean canRequestMoreData() {
		String tag = "canRequestMoreData: Type=" + stockVo.getType()
				+ ",MarketType=" + stockVo.getMarketType() + ",sign=" + sign;
		// True only for markets that VolumeFormat.isSpecialMarket accepts, and only while sign is
		// still -1.
		return VolumeFormat.isSpecialMarket(stockVo) && sign == -1;
	}

	public int findIndexExistPoint(int i) {
		List<long[]> datas = getTotalData();
		// Walks backward and returns the offset of the last row at or before i, falling back to
		// the first row; offsets 0, 5, 9 give 5 for i = 7 and 0 for i = -3, and no rows gives 0.
		for (int j = datas.size() - 1; j >= 0; j--) {
			if (j == 0 || datas.get(j)[4] <= i) {
				return (int) datas.get(j)[4];
			}
		}
		return 0;
	}

	public int getHistorySize() {
		return historyData != null ? historyData.size() : 0;
	}

	public long[] getLatestPushItem() {
		long[] data = null;
		if (pushData != null && pushData.size() > 0) {
			data = pushData.get(pushData.size() - 1);
		}
		return data;
	}

	public long getMaxPrice() {
		return maxPrice;
	}

	public long getMaxVolume() {
		return maxVolume;
	}

	public long getMinPrice() {
		return minPrice;
	}

	public List<long[]> getTotalData() {
		List<long[]> results = new ArrayList<long[]>();
		if (historyData != null) {
			results.addAll(historyData);
		}
		if (pushData != null) {
			results.addAll(pushData);
		}
		return results;
	}

	public int getTotal() {
		return 601;
	}

	public int getTotalSize() {
		int result = 0;
		result += historyData != null ? historyData.size() : 0;
		result += pushData != null ? pushData.size() : 0;
		return result;
	}

	public RequestPacket getWrapRequest() {
		RequestPacket pkg = new RequestPacket(3320);
		pkg.writeString(stockVo.getCode());
		pkg.writeShort(position);
		return pkg;
	}

	/**
	 * 是否是集合竞价结束后<br/>
	 * 1）如果接收过推送，根据最后一条推送包，判断是否大于 9:25 AM<br/>
	 * 2）如果没有接收过推送，根据sign进行判断
	 * 
	 * @return
	 */
	public boolean isAfterAggregateAuction() {
		long time = getLastItemPushTime();
		if (time == -1) {
			return sign == 2 || sign == 3;
		}
		return time > 92500;
	}

	/**
	 * 是否是集合竞价结束时<br/>
	 * 1）如果接收过推送，根据最后一条推送包，判断是否位于 9:25 AM - 9:30 AM<br/>
	 * 2）如果没有接收过推送，根据sign进行判断
	 * 
	 * @return
	 */
	public boolean isAggregateAuctionEnd() {
		long time = getLastItemPushTime();
		if (time == -1) {
			return sign == 2;
		}
		return (time >= 92500) && (time < 93000);
	}

	/**
	 * 是否是集合竞价进行中<br/>
	 * 1）如果接收过推送，根据最后一条推送包，判断是否位于 9:15 AM - 9:25 AM<br/>
	 * 2）如果没有接收过推送，根据sign进行判断
	 * 
	 * @return
	 */
	public boolean isDuringAggregateAuction() {
		long time = getLastItemPushTime();
		if (time == -1) {
			return sign == 1;
		}
		return (time >= 91500) && (time < 92500);
	}

	/**
	 * 没有接收过推送时根据sign判断，否则判断最后一条推送是否位于 9:15 AM - 9:30 AM
	 * 
	 * @return
	 */
	public boolean needRequest() {
		long time = getLastItemPushTime();
		if (time == -1) {
			// With no pushes, every sign from -1 through 2 still calls for a request.
			return sign == -1 || sign == 0 || sign == 1 || sign == 2;
		}
		return time >= 91500 && time <= 93000;
	}

	/**
	 * 没有接收过推送时根据sign判断，否则判断最后一条推送是否位于 9:15 AM - 9:30 AM
	 * 
	 * @return
	 */
	public boolean needShow() {
		long time = getLastItemPushTime();
		if (time == -1) {
			return sign == 1 || sign == 2;
		}
		return time >= 91500 && time <= 93000;
	}

	/**
	 * 解析3320数据<br/>
	 * 
	 * @param content
	 * @param compress        为true时按压缩格式读取成交量
	 * @return
	 */
	public boolean parse(final byte[] content, boolean compress) {
		byte[] datas = content;
		PacketReader pr = new PacketReader(datas);
		try {
			sign = pr.readByte();
			int t = pr.readShort();
			int size = pr.readShort();
			final int yesterdayClose = stockVo.getCp();
			// A zero close cannot give rates yet; the flag lets processEmptyClosePrice fill column
			// 5 once a close arrives.
			if (yesterdayClose == 0) {
				emptyClosePrice = true;
			} else {
				processEmptyClosePrice();
			}
			// A size of 0 or a packet with no body leaves the lists and position as they were, but
			// the method still returns true.
			if (size > 0 && datas.length > 5) {
				List<long[]> datas_receive = new ArrayList<long[]>(size);
				long[] dataTemp;
				final boolean isIndex = KChartParamManager.isIndex(stockVo.getCode());
				long time, price, matchVol, unmatchVol = 0L, baseTime = 0L;
				for (int i = 0; i < size; i++) {
					dataTemp = new long[6];
					time = pr.readInt();
					price = pr.readUnsignedInt();

					if (compress) {
						matchVol = pr.readCompressedLong();
						unmatchVol = pr.readCompressedLong();
					} else {
						matchVol = pr.readLong();
						unmatchVol = pr.readLong();
					}
					// 时间为-1时停止解析，保留已读取的数据
					if (time == -1) {
						break;
					}
					if (i == 0) {
						// The first row fixes the base for the whole page, so column 4 holds
						// offsets from that start and column 0 keeps the time as read.
						baseTime = getStartTime(time);
					}
					time -= baseTime;
					dataTemp[0] = time + baseTime;
					dataTemp[1] = price;
					dataTemp[2] = matchVol;// 成交量
					dataTemp[3] = isIndex ? 0 : unmatchVol;
					dataTemp[4] = time;// 时间差
					dataTemp[5] = PriceFormat.calcRate(
							(int) Math.abs(price), yesterdayClose);
					datas_receive.add(dataTemp);
					// Only rows with a nonzero price and a nonnegative offset raise
					// lastHistoryIndex, which later filters pushes.
					if (price != 0 && time >= 0 && time > lastHistoryIndex) {
						lastHistoryIndex = time;
					}
				}
				if (historyData != null) {
					// History rows before the page's first time are kept and the page replaces the
					// rest; times a, b, c with a page starting at b give a followed by the page,
					// while a time with no match appends the whole page.
					long firstTime = datas_receive.isEmpty() ? -1 : datas_receive.get(0)[0];
					int loadedSize = historyData.size();
					// 获取本次请求数据在原有数组中的位置
					int adjIndex = loadedSize;
					for (int i = 0; i < loadedSize; i++) {
						if (firstTime == historyData.get(i)[0]) {
							adjIndex = i;
							break;
						}
					}
					List<long[]> allData = new ArrayList<long[]>();
					if (adjIndex == loadedSize) {
						allData.addAll(historyData);
					} else {
						allData.addAll(historyData.subList(0, adjIndex));
					}
					allData.addAll(datas_receive);
					historyData = allData;
				} else {
					historyData = datas_receive;
				}
				// 数据拼接完之后，去除推送中重复的部分
				removeSameData();
				// 重新计算最大，最小值
				resetMaxAndMin();
				// position为0且sign为1时，清空推送数据
				resetPushData();
				position = t;
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally{
			pr.close();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Clears the flag, then recomputes rate column 5 of every history row with the new close; it
	 * does nothing while the close is still 0.
	 */
	public void processEmptyClosePrice() {
		int yesterdayClose = stockVo.getCp();
		if (emptyClosePrice && yesterdayClose != 0) {
			emptyClosePrice = false;
			if (historyData != null) {
				for (long[] obj : historyData) {
					if (obj != null) {
						int price = (int) Math.abs(obj[1]);
						obj[5] = PriceFormat.calcRate(price, yesterdayClose);
					}
				}
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the two lists, matching what the Parcel constructor reads.
		dest.writeList(historyData);
		dest.writeList(pushData);
	}

}
