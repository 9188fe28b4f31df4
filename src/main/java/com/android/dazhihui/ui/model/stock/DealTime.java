/*
 * Describes a market's trading sessions: the sample interval in minutes, the session list as HHmm
 * pairs, the first open, the last close and the number of data points across all sessions. parse
 * builds it from a packet by reading the interval, then the session count, then each start/end
 * pair, adding up per-session point counts as it goes. getCount applies the same minute arithmetic
 * to an arbitrary range.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 交易时段
 *
 */
public class DealTime
{
	/** 时间间隔,单位：分钟 */
	public int interval;
	/**
	 * Number of sessions; when built by parse it equals dealTimes.length.
	 */
	public int timeNum;
	/** 交易时间段，每段为{开始时间, 结束时间}，格式HHmm */
	public short[][] dealTimes;
	/** 开盘时间 */
	public int firstOpen;
	/** 收盘时间 */
	public int latestClose;
	/** 所有交易时间段内的数据个数 */
	public int sum;


	@Override
	public String toString()
	{
		return "DealTime{" + "interval=" + interval + ", dealTimes=" + Arrays.deepToString(dealTimes) + ", firstOpen="
				+ firstOpen + ", latestClose=" + latestClose + ", sum=" + sum + '}';
	}

	public DealTime(int interval, int timeNum, short[][] dealTimes, int firstOpen, int latestClose, int sum)
	{
		this.interval = interval;
		this.timeNum = timeNum;
		this.dealTimes = dealTimes;
		this.firstOpen = firstOpen;
		this.latestClose = latestClose;
		this.sum = sum;
	}

	public DealTime()
	{
	}

	/**
	 * 取得[start,end)区间的数据个数
	 * 
	 * @param start
	 *            [start
	 * @param end
	 *            ,end)接受24小时，不接受同小时的反向时间
	 */
	public int getCount(int start, int end)
	{
		return getCount(start, end, interval);
	}

	private int getCount(int start, int end, int interval)
	{
		// Times are HHmm integers, so 930 splits into hour 9 and minute 30.
		int startH = getHour(start);
		int endH = getHour(end);
		int startMin = getMin(start);
		int endMin = getMin(end);
		int min = 0;
		if (startH <= endH)
		{
			min = (endH - startH) * 60 + (endMin - startMin);
		}
		else
		{
			// Handles a range that crosses midnight: 2100 to 230 gives 150 minutes after midnight
			// plus 180 before it, 330 in all. A same-hour range whose end minute is earlier than
			// its start takes the other branch and yields a negative count.
			min = endH * 60 + endMin + ((23 - startH) * 60 + (60 - startMin));
		}
		// Integer division drops any partial interval; an interval of 0 throws
		// ArithmeticException.
		return min / interval;
	}

	public static int getHour(int time)
	{
		return time / 100;
	}

	public static int getMin(int time)
	{
		return time % 100;
	}

	/**
	 * 从数据包中解析交易时间段
	 * 
	 * @param in
	 *            数据包
	 * @return 交易时间段
	 */
	public static DealTime parse(PacketReader in)
	{
		int interval = in.readInt();
		int dealTimeNumber = in.readUnsignedShort();
		// Creates a short[dealTimeNumber][2]; HHmm values up to 2359 fit in a short.
		short[][] dealTimes = (short[][]) Array.newInstance(short.class, dealTimeNumber, 2);
		int firstOpen = 0;
		int latestClose = 0;
		int sum = 0;
		for (int i = 0; i < dealTimeNumber; i++)
		{
			int start = in.readUnsignedShort();
			int end = in.readUnsignedShort();
			dealTimes[i][0] = (short) start;
			dealTimes[i][1] = (short) end;
			int startH = getHour(start);
			int endH = getHour(end);
			int startMin = getMin(start);
			int endMin = getMin(end);
			int min = 0;
			if (startH <= endH)
			{
				min = (endH - startH) * 60 + (endMin - startMin);
			}
			else
			{
				min = endH * 60 + endMin + ((23 - startH) * 60 + (60 - startMin));
			}
			// For sessions 930-1130 and 1300-1500 at interval 1, this sums to 120 + 120 = 240.
			sum += min / interval;
			if (i == 0)
			{
				firstOpen = start;
			}
			// firstOpen comes from the first pair and latestClose from the last, so the sessions
			// are taken to arrive in time order; with zero sessions both stay 0.
			if (i == dealTimeNumber - 1)
			{
				latestClose = end;
			}
		}
		return new DealTime(interval, dealTimeNumber, dealTimes, firstOpen, latestClose, sum);
	}
}
