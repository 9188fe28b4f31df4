/*
 * Builds request packets with id 3402 through several builders. Each static factory returns its
 * builder typed as the first interface of a chain. Each setter in the chain returns the next
 * interface, so callers set the fields in a fixed order and only reach IBuilder.buildWrap after
 * the last required setter. buildWrap writes the collected fields in a fixed layout. The optional
 * setWhat only sets the packet description. createPlateRequestBuilder skips the first chain steps
 * by pre-filling listType and property in a private constructor.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.Vector;

/**
 * 3402协议包构造器,负责构造3402指令的请求包. <br>
 * 使用流程: 1. 获取需要的建造者.2. 通过作用接口上的方法设置相应的值.3. 最后调用作用接口中
 * {@link IBuilder#buildWrap()}方法得到所需要的请求包 对象.
 */

public class Stock3402Wrap {
	/**
	 * 板块(nListType)
	 */
	public static final int PLATE_INDUSTRY = 113;// 行业板块
	public static final int PLATE_CONCEPT = 114;// 概念板块
	public static final int PLATE_REGIONAL = 115;// 地域板块

	/** 排序字段(nSequence) */
	public static final int SEQUENCE_INCREASE_RATE = 1;
	public static final int SEQUENCE_INCREASE_SPEED = 25;
	public static final int SEQUENCE_CAPITAL = 17;// 资金流向

	/**
	 * listType is fixed at 50001. The chain runs property → requestFlag → start → count, then
	 * reaches IBuilder.
	 */
	public static class USUKHotStockListWrapBuilder implements IBuilder, IUSUKHotProperty, IUSUKHotRequestFlag, IUSUKHotStart, IUSUKHotCount {
		public String what;
		public final int listType = 50001;
		public long property;
		public byte requestFlag;
		public int start;
		public int count;

		@Override
		public USUKHotStockListWrapBuilder setStart(int start) {
			this.start = start;
			return this;
		}
		@Override
		public USUKHotStockListWrapBuilder setCount(int count) {
			this.count = count;
			return this;
		}
		@Override
		public USUKHotStockListWrapBuilder setRequestFlag(int requestFlag) {
			// The cast keeps only the low 8 bits, so an argument of 200 is stored as -56.
			this.requestFlag = (byte) requestFlag;
			return this;
		}
		@Override
		public USUKHotStockListWrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}
		
		@Override
		public RequestPacket buildWrap() {
			// Layout: short listType, long property, short requestFlag, short start, short count.
			RequestPacket packet = new RequestPacket(3402);
			packet.writeShort(listType);
			packet.writeLong(property);
			packet.writeShort(requestFlag);
			packet.writeShort(start);
			packet.writeShort(count);
			if (null != what) {
				packet.setDescription(what);
			}
			return packet;
		}

		@Override
		public USUKHotStockListWrapBuilder setWhat(String what) {
			this.what = what;
			return this;
		}
	}
	/**
	 * listType is fixed at 50002. The chain runs property → marketFlag → sequence → turn → start →
	 * count, then reaches IBuilder.
	 */
	public static class OptionSubjectMatterListWrapBuilder implements IBuilder, IOptionProperty, IOptionMarket, IOptionSequence, IOptionTurn, IOptionStart, IOptionCount {
		public String what;
		public final int listType = 50002;
		public long property;
		public byte marketFlag;
		public int sequence;
		public byte turn;
		public int start;
		public int count;

		@Override
		public OptionSubjectMatterListWrapBuilder setStart(int start) {
			this.start = start;
			return this;
		}
		@Override
		public OptionSubjectMatterListWrapBuilder setCount(int count) {
			this.count = count;
			return this;
		}
		@Override
		public OptionSubjectMatterListWrapBuilder setTurn(int turn) {
			this.turn = (byte) turn;
			return this;
		}
		@Override
		public OptionSubjectMatterListWrapBuilder setSequence(int sequence) {
			this.sequence = sequence;
			return this;
		}
		@Override
		public OptionSubjectMatterListWrapBuilder setMarketFlag(int marketFlag) {
			this.marketFlag = (byte) marketFlag;
			return this;
		}
		@Override
		public OptionSubjectMatterListWrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}
		
		@Override
		public RequestPacket buildWrap() {
			// Layout: short listType, long property, byte marketFlag, byte sequence, byte turn,
			// short start, short count.
			RequestPacket packet = new RequestPacket(3402);
			packet.writeShort(listType);
			packet.writeLong(property);
			packet.writeByte(marketFlag);
			packet.writeByte(sequence);
			packet.writeByte(turn);
			packet.writeShort(start);
			packet.writeShort(count);
			if (null != what) {
				packet.setDescription(what);
			}
			return packet;
		}

		@Override
		public OptionSubjectMatterListWrapBuilder setWhat(String what) {
			this.what = what;
			return this;
		}
	}
	/**
	 * The chain runs listType → property → vector. The factory methods below can preset listType
	 * and start the caller at setProperty instead.
	 */
	public static class StockListWrapBuilder implements IBuilder, IStockListType, IStockProperty, IStockVector {
		public String what;
		public int listType;
		public long property;
		public Vector<String> vector;

		@Override
		public StockListWrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}
		@Override
		public StockListWrapBuilder setVector(Vector<String> vector) {
			this.vector = vector;
			return this;
		}
		@Override
		public StockListWrapBuilder setListType(int listType) {
			this.listType = listType;
			return this;
		}
		@Override
		public RequestPacket buildWrap() {
			// Layout: short listType, long property, then the string vector as written by
			// writeStringVector.
			RequestPacket packet = new RequestPacket(3402);
			packet.writeShort(listType);
			packet.writeLong(property);
			packet.writeStringVector(vector);

			if (null != what) {
				packet.setDescription(what);
			}
			return packet;
		}
		@Override
		public StockListWrapBuilder setWhat(String what) {
			this.what = what;
			return this;
		}

	}

	/**
	 * The chain runs listType → property → sequence → turn → start → count → code, so code is the
	 * last required field before IBuilder.
	 */
	public static class ComponentStockListWrapBuilder implements IBuilder, IPlateListType, IPlateProperty, IPlateSequence, IPlateTurn, IPlateStart, IPlateCount, IPlateCode {
		public int listType;
		public long property;
		public int sequence;
		public byte turn;
		public int start;
		public int count;
		public String code;
		public String what;

		@Override
		public ComponentStockListWrapBuilder setCount(int count) {
			this.count = count;
			return this;
		}
		@Override
		public ComponentStockListWrapBuilder setStart(int start) {
			this.start = start;
			return this;
		}
		@Override
		public ComponentStockListWrapBuilder setTurn(int turn) {
			this.turn = (byte) turn;
			return this;
		}
		@Override
		public ComponentStockListWrapBuilder setSequence(int sequence) {
			this.sequence = sequence;
			return this;
		}
		@Override
		public ComponentStockListWrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}
		@Override
		public ComponentStockListWrapBuilder setListType(int listType) {
			this.listType = listType;
			return this;
		}

		@Override
		public RequestPacket buildWrap() {
			// Same layout as PlateWrapBuilder, with code appended as a string after count.
			RequestPacket packet = new RequestPacket(3402);
			packet.writeShort(listType);
			packet.writeLong(property);
			packet.writeByte(sequence);
			packet.writeByte(turn);
			packet.writeShort(start);
			packet.writeShort(count);
			packet.writeString(code);

			if (null != what) {
				packet.setDescription(what);
			}

			return packet;

		}

		@Override
		public ComponentStockListWrapBuilder setCode(String code) {
			this.code = code;
			return this;
		}

		@Override
		public ComponentStockListWrapBuilder setWhat(String what) {
			this.what = what;
			return this;
		}

	}

	/**
	 * Reached either through getMarketListWrapBuilder's full chain (listType → property → sequence
	 * → turn → start → count) or through createPlateRequestBuilder, which returns the concrete
	 * class with listType and property already set.
	 */
	public static class PlateWrapBuilder implements IBuilder, IListType,
			IProperty, ISequence, ITurn, IStart, ICount {
		public String what;
		public int listType;
		public long property;
		public int sequence;
		public byte turn;
		public int start;
		public int count;

		@Override
		public PlateWrapBuilder setStart(int start) {
			this.start = start;
			return this;
		}

		@Override
		public PlateWrapBuilder setTurn(int turn) {
			this.turn = (byte) turn;
			return this;
		}

		@Override
		public PlateWrapBuilder setSequence(int sequence) {
			this.sequence = sequence;
			return this;
		}

		@Override
		public PlateWrapBuilder setProperty(long property) {
			this.property = property;
			return this;
		}

		@Override
		public PlateWrapBuilder setListType(int type) {
			this.listType = type;
			return this;
		}

		public int getListType() {
			return this.listType;
		}

		@Override
		public PlateWrapBuilder setCount(int count) {
			this.count = count;
			return this;
		}

		@Override
		public RequestPacket buildWrap() {
			RequestPacket packet = new RequestPacket(3402);
			packet.writeShort(listType);
			packet.writeLong(property);
			packet.writeByte(sequence);
			packet.writeByte(turn);
			packet.writeShort(start);
			packet.writeShort(count);

			if (null != what) {
				// The description adds the chosen fields to what. For example, what "行业板块" with
				// listType 113, sequence 1 and turn 0 gives "行业板块 listType=113 sequence=1 turn=0".
				packet.setDescription(what + " listType=" + listType + " sequence="
						+ sequence + " turn=" + turn);
			}

			return packet;
		}

		@Override
		public PlateWrapBuilder setWhat(String what) {
			this.what = what;
			return this;
		}

		/**
		 * Used only by createPlateRequestBuilder. The int property is widened to the long field.
		 */
		private PlateWrapBuilder(String what, int type, int property) {
			listType = type;
			this.what = what;
			this.property = property;

		}

		/**
		 * Used by getMarketListWrapBuilder. All fields start at zero or null until the chain sets
		 * them.
		 */
		public PlateWrapBuilder() {
		}

		public int getSequence() {
			return sequence;
		}

		public byte getTurn() {
			return turn;
		}
	}

	public static IStockListType getStockListWrapBuilder() {
		return new StockListWrapBuilder();
	}
	/**
	 * Presets listType to 107, so the caller continues from setProperty.
	 */
	public static IStockProperty getSelfStockListWrapBuilder() {
		return getStockListWrapBuilder(107);
	}
	/**
	 * Presets listType to 106, so the caller continues from setProperty.
	 */
	public static IStockProperty getBrowserStockListWrapBuilder() {
		return getStockListWrapBuilder(106);
	}
	/**
	 * Sets listType on a fresh builder and returns it typed as the next step, IStockProperty.
	 */
	public static IStockProperty getStockListWrapBuilder(int listType) {
		return getStockListWrapBuilder().setListType(listType);
	}
	
	public static IUSUKHotProperty getUSUKHotStockListWrapBuilder() {
		return new USUKHotStockListWrapBuilder();
	}
	public static IOptionProperty getOptionSubjectMatterListWrapBuilder() {
		return new OptionSubjectMatterListWrapBuilder();
	}

	public static IPlateListType getComponentStockListWrapBuilder() {
		return new ComponentStockListWrapBuilder();
	}

	public static IListType getMarketListWrapBuilder() {
		return new PlateWrapBuilder();
	}

	/**
	 * Maps each of three names to its PLATE_ constant, computing property from
	 * Functions.adjustRequestProperty on every call. Any other name throws a RuntimeException
	 * containing the name, and a null name throws a NullPointerException from the String switch.
	 * The concrete return type lets callers set sequence, turn, start and count in any order.
	 */
	public static PlateWrapBuilder createPlateRequestBuilder(String what) {
		int properties = Functions.adjustRequestProperty(1085945);
		switch (what) {
		case "行业板块": {
			return new PlateWrapBuilder(what, PLATE_INDUSTRY, properties);
		}
		case "概念板块": {
			return new PlateWrapBuilder(what, PLATE_CONCEPT, properties);
		}
		case "地域板块": {
			return new PlateWrapBuilder(what, PLATE_REGIONAL, properties);
		}
		default:
			throw new RuntimeException("plate is " + what);
		}

	}

	/**
	 * The final step of every chain. setWhat returns IBuilder, so it can be called just before
	 * buildWrap.
	 */
	public static interface IBuilder {
		public RequestPacket buildWrap();
		public IBuilder setWhat(String what);
	}

	/**
	 * The four USUKHot interfaces link in order, each setter returning the next, ending at
	 * IBuilder.
	 */
	public static interface IUSUKHotProperty {
		public IUSUKHotRequestFlag setProperty(long property);
	}
	public static interface IUSUKHotRequestFlag {
		public IUSUKHotStart setRequestFlag(int requestFlag);
	}
	public static interface IUSUKHotStart {
		public IUSUKHotCount setStart(int start);
	}
	public static interface IUSUKHotCount {
		public IBuilder setCount(int count);
	}
	
	/**
	 * The six Option interfaces link property → marketFlag → sequence → turn → start → count →
	 * IBuilder.
	 */
	public static interface IOptionProperty {
		public IOptionMarket setProperty(long property);
	}
	public static interface IOptionMarket {
		public IOptionSequence setMarketFlag(int marketFlag);
	}
	public static interface IOptionSequence {
		public IOptionTurn setSequence(int sequence);
	}
	public static interface IOptionTurn {
		public IOptionStart setTurn(int turn);
	}
	public static interface IOptionStart {
		public IOptionCount setStart(int start);
	}
	public static interface IOptionCount {
		public IBuilder setCount(int count);
	}

	public static interface IStockListType {
		public IStockProperty setListType(int listType);
	}
	public static interface IStockProperty {
		public IStockVector setProperty(long property);
	}
	public static interface IStockVector {
		public IBuilder setVector(Vector<String> vector);
	}

	/**
	 * Last step of the component chain. IPlateCount.setCount returns this type, so code must be
	 * set before buildWrap becomes available.
	 */
	public static interface IPlateCode {
		public IBuilder setCode(String code);
	}

	/**
	 * Start of the PlateWrapBuilder chain: IListType → IProperty → ISequence → ITurn → IStart →
	 * ICount → IBuilder.
	 */
	public static interface IListType {
		public IProperty setListType(int type);

	}

	/**
	 * Start of the parallel component chain, which differs from the plate chain only by the extra
	 * IPlateCode step.
	 */
	public static interface IPlateListType {
		public IPlateProperty setListType(int listType);
	}

	public static interface IProperty {
		public ISequence setProperty(long property);
	}

	public static interface IPlateProperty {
		public IPlateSequence setProperty(long property);
	}

	public static interface ISequence {
		public ITurn setSequence(int sequence);
	}

	public static interface IPlateSequence {
		public IPlateTurn setSequence(int sequence);
	}

	public static interface ITurn {
		public IStart setTurn(int turn);
	}

	public static interface IPlateTurn {
		public IPlateStart setTurn(int turn);
	}

	public static interface IStart {
		public ICount setStart(int start);
	}
	public static interface IPlateStart {
		public IPlateCount setStart(int start);
	}
	public static interface ICount {
		public IBuilder setCount(int count);
	}
	public static interface IPlateCount {
		public IPlateCode setCount(int count);
	}

}
