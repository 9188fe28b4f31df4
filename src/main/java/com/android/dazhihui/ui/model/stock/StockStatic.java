/*
 * Reads a 2939 static-data packet into public fields and copies them into a StockVo through
 * update. parse2939 consumes the packet in a fixed order, so the reads must stay in exactly this
 * sequence. parse2939EndPart reads the trailing values plus one optional byte, and clean resets
 * part of those trailing values.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;
import app.net.packet.PacketReader;
import app.util.PriceFormat;

/** 股票静态数据(2939)解析 */
public class StockStatic {

	public String code;
	public String name;
	public String codeAH;
	public int[] data2939;
	public int unit;
	public int rankType;
	public int stockStatus;
	public int ratioAH;
	public short traderNumber;
	public char transferType;
	public long stockExtendedStatus;
	public short delay;
	public char state;
	public boolean receivedJSBAttr;// 是否收到了JSBAttr
	public byte JSBAttr;

	public int meiGuJingZhiChan;// 每股净资产
	public int jingTaiMeiGuShouYi;// 静态每股收益
	public int dongTaiMeiGuShouYi;// 动态每股收益
	public int ttmMeiGuShouYi;// TTM每股收益
	public int guXiTTM;// 股息率TTM
	public long panqianjia60;// 60日盘前价
	public long liutonggu;// 流通股本
	public int huiLv;// 汇率


	public static StockStatic parse2939(PacketReader reader) {
		StockStatic parser = new StockStatic();
		parser.code = reader.readString();
		parser.name = reader.readString();
		// Slots 0, 1, 3, 4 and 5 are labelled; update uses slot 7 as cp for plate and index types.
		parser.data2939 = new int[8];
		parser.data2939[0] = reader.readByte();// type
		parser.data2939[1] = reader.readByte();// decimal
		parser.data2939[2] = reader.readShort();
		parser.data2939[3] = reader.readInt();// cp
		parser.data2939[4] = reader.readInt();// up
		parser.data2939[5] = reader.readInt();// dp
		parser.data2939[6] = reader.readInt();
		parser.data2939[7] = reader.readInt();

		// rong lies between data2939 and unit in the packet, so it must be read at this point to
		// keep later fields aligned.
		parser.rong = reader.readByte();
		parser.unit = reader.readInt();
		parser.rankType = reader.readByte();
		parser.stockStatus = reader.readShort();
		parser.ratioAH = reader.readInt();

		parser.codeAH = reader.readString();
		parser.traderNumber = (short) reader.readShort();
		parser.transferType = (char) reader.readByte();
		parser.stockExtendedStatus = reader.readLong();
		parser.delay = (short) reader.readShort();

		parser.state = (char) reader.readByte();
		parser.parse2939EndPart(reader);
		return parser;
	}

	/**
	 * Resets the first seven trailing values read by parse2939EndPart; huiLv, JSBAttr and
	 * receivedJSBAttr keep their values.
	 */
	public void clean() {
		meiGuJingZhiChan = 0;
		jingTaiMeiGuShouYi = 0;
		dongTaiMeiGuShouYi = 0;
		ttmMeiGuShouYi = 0;
		guXiTTM = 0;
		panqianjia60 = 0;
		liutonggu = 0;

	}

	public void parse2939EndPart(PacketReader reader) {
		meiGuJingZhiChan = reader.readInt();// 每股净资产
		jingTaiMeiGuShouYi = reader.readInt();// 静态每股收益
		dongTaiMeiGuShouYi = reader.readInt();// 动态每股收益
		ttmMeiGuShouYi = reader.readInt();// TTM每股收益
		guXiTTM = reader.readInt();//股息率TTM
		panqianjia60 = reader.readLongValue();// 60日盘前价
		liutonggu = reader.readLongValue();// 流通股本
		huiLv = reader.readInt();
		// JSBAttr is optional: it is read only if bytes remain, and receivedJSBAttr tells whether
		// it arrived. A failed read leaves it 0 and false.
		if (reader.available() > 0) {
			try {
				JSBAttr = (byte) reader.readByte();
				receivedJSBAttr = true;
			} catch (Exception e) {
				JSBAttr = 0;
				receivedJSBAttr = false;
			}
		} else {
			receivedJSBAttr = false;
		}

	}

	public void update(StockVo stockVo) {
		// 解析2939
		stockVo.setmData2939(data2939);
		stockVo.setName(name);
		stockVo.setType(data2939[0]);
		int decimalLen = data2939[1];
		stockVo.setmDecimalLen(decimalLen);
		stockVo.setUnit(unit);

		// Both limits use the packet's decimal length: the rise limit goes through formatPrice and
		// the down limit through formatLimitPrice.
		String up = PriceFormatter.formatPrice(data2939[4],decimalLen);
		String dp = PriceFormat.formatLimitPrice(data2939[5],decimalLen);
		stockVo.setRiseLimit(up);
		stockVo.setDownLimit(dp);
		stockVo.setmStockStatus(stockStatus);
		stockVo.setStockExtendRank(rankType);
		stockVo.setmRatioAH(ratioAH);
		stockVo.setmCodeAH(codeAH);
		stockVo.setmTraderNumber(traderNumber);
		stockVo.setmTransferType(transferType);
		stockVo.setStockExtendedStatus(stockExtendedStatus);
		stockVo.setDelayMinutes(delay);
		stockVo.setStockDealState(state);

		// The packet cp is always saved as the real cp. For plate or index types a non-zero slot 7
		// replaces it as the displayed cp, and setCp is called only when the value differs.
		int cp = data2939[3];
		stockVo.setReallyCp(cp);
		if (Functions.isPlateOrIndex(data2939[0])) {
			cp = data2939[7] != 0 ? data2939[7] : cp;
		}
		if (stockVo.getCp() != cp) {
			stockVo.setCp(cp);
		}
	}

	public int rong;
}
