/*
 * Builds type-3413 request packets for several kinds of list query through staged builder
 * interfaces. Each factory method returns a builder typed as its first stage, and each setter
 * returns the next stage's interface, so the compiler makes callers set the fields in one fixed
 * order before buildWrap can be reached. Every builder keeps plain public fields, and buildWrap
 * writes them into a new RequestPacket in a fixed layout, adding a description only when a label
 * was set. createPlateRequestBuilder is different: it pre-fills the list type, property and label,
 * and returns the concrete class, so the caller picks the order of the remaining setters.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.Vector;

public class Stock3413Wrap {
    /**
     * The three plate list type values; createPlateRequestBuilder maps the three plate names to
     * these same numbers.
     */
    public static final int PLATE_CONCEPT = 114;
    public static final int PLATE_INDUSTRY = 113;
    public static final int PLATE_REGIONAL = 115;
    public static final int SEQUENCE_CAPITAL = 17;
    public static final int SEQUENCE_INCREASE_RATE = 1;
    public static final int SEQUENCE_INCREASE_SPEED = 25;

    /**
     * The final stage that every chain reaches. setWhat returns IBuilder, so a label can be added
     * any number of times before buildWrap.
     */
    public interface IBuilder {
        RequestPacket buildWrap();

        IBuilder setWhat(String str);
    }

    public interface ICount {
        IBuilder setCount(int i);
    }

    /**
     * First stage of the market chain. It leads through IProperty, ISequence, ITurn, IStart and
     * ICount to IBuilder, and PlateWrapBuilder implements all of these.
     */
    public interface IListType {
        IProperty setListType(int i);
    }

    public interface IOptionCount {
        IBuilder setCount(int i);
    }

    public interface IOptionMarket {
        IOptionSequence setMarketFlag(int i);
    }

    /**
     * First stage of the option chain. It leads through IOptionMarket, IOptionSequence,
     * IOptionTurn, IOptionStart and IOptionCount to IBuilder.
     */
    public interface IOptionProperty {
        IOptionMarket setProperty(long j);
    }

    public interface IOptionSequence {
        IOptionTurn setSequence(int i);
    }

    public interface IOptionStart {
        IOptionCount setStart(int i);
    }

    public interface IOptionTurn {
        IOptionStart setTurn(int i);
    }

    /**
     * Last step of the component chain. It is reached after IPlateListType, IPlateProperty,
     * IPlateSequence, IPlateTurn, IPlateStart and IPlateCount.
     */
    public interface IPlateCode {
        IBuilder setCode(String str);
    }

    public interface IPlateCount {
        IPlateCode setCount(int i);
    }

    public interface IPlateListType {
        IPlateProperty setListType(int i);
    }

    public interface IPlateProperty {
        IPlateSequence setProperty(long j);
    }

    public interface IPlateSequence {
        IPlateTurn setSequence(int i);
    }

    public interface IPlateStart {
        IPlateCount setStart(int i);
    }

    public interface IPlateTurn {
        IPlateStart setTurn(int i);
    }

    public interface IProperty {
        ISequence setProperty(long j);
    }

    public interface ISequence {
        ITurn setSequence(int i);
    }

    public interface IStart {
        ICount setStart(int i);
    }

    /**
     * The stock list chain has only three steps: list type, property and a vector of strings, then
     * IBuilder.
     */
    public interface IStockListType {
        IStockProperty setListType(int i);
    }

    public interface IStockProperty {
        IStockVector setProperty(long j);
    }

    public interface IStockVector {
        IBuilder setVector(Vector<String> vector);
    }

    public interface ITurn {
        IStart setTurn(int i);
    }

    public interface IUSUKHotCount {
        IBuilder setCount(int i);
    }

    /**
     * The USUKHot chain starts at the property, because the list type is fixed in its builder. It
     * continues through the request flag, start and count.
     */
    public interface IUSUKHotProperty {
        IUSUKHotRequestFlag setProperty(long j);
    }

    public interface IUSUKHotRequestFlag {
        IUSUKHotStart setRequestFlag(int i);
    }

    public interface IUSUKHotStart {
        IUSUKHotCount setStart(int i);
    }

    /**
     * Implements every stage of the market chain, so each setter returns this same object. The
     * fields are public, so they can still be read or changed after buildWrap.
     */
    public static class PlateWrapBuilder implements IBuilder, IListType, IProperty, ISequence, ITurn, IStart, ICount {
        public int count;
        public int listType;
        public long property;
        public int sequence;
        public int start;
        /**
         * Stored as a byte, so setTurn keeps only the low 8 bits. For example, setTurn(300) stores
         * 44 (300 - 256), and that value appears in the packet and in the description.
         */
        public byte turn;
        public String what;

        /**
         * Layout: int listType, long property, sequence and turn as bytes, then int start and int
         * count. The description repeats listType, sequence and turn, but it is set only when a
         * label exists.
         */
        public RequestPacket buildWrap() {
            RequestPacket packet = new RequestPacket(3413);
            packet.writeInt(this.listType);
            packet.writeLong(this.property);
            packet.writeByte(this.sequence);
            packet.writeByte(this.turn);
            packet.writeInt(this.start);
            packet.writeInt(this.count);
            if (this.what != null) {
                packet.setDescription(this.what + " listType=" + this.listType + " sequence=" + this.sequence + " turn=" + this.turn);
            }
            return packet;
        }

        /**
         * Leaves every numeric field at 0 and the label null until the chain setters run.
         */
        public PlateWrapBuilder() {
        }

        /**
         * Used only by createPlateRequestBuilder. The int property is widened to long, and
         * sequence, turn, start and count stay 0 until they are set.
         */
        private PlateWrapBuilder(String what, int listType, int property) {
            this.listType = listType;
            this.what = what;
            this.property = (long) property;
        }

        public PlateWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public PlateWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        public PlateWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public PlateWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public PlateWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public PlateWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        public PlateWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        /**
         * These getters expose the three values that buildWrap also puts into the description.
         */
        public int getListType() {
            return this.listType;
        }

        public int getSequence() {
            return this.sequence;
        }

        public byte getTurn() {
            return this.turn;
        }
    }

    /**
     * Writes no sequence, turn, start or count. After the list type and property, the whole vector
     * goes into the packet through writeStringVector, and the description is just the label.
     */
    public static class StockListWrapBuilder implements IBuilder, IStockListType, IStockProperty, IStockVector {
        public int listType;
        public long property;
        public Vector<String> vector;
        public String what;

        public RequestPacket buildWrap() {
            RequestPacket packet = new RequestPacket(3413);
            packet.writeInt(this.listType);
            packet.writeLong(this.property);
            packet.writeStringVector(this.vector);
            if (this.what != null) {
                packet.setDescription(this.what);
            }
            return packet;
        }

        public StockListWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        public StockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        /**
         * Keeps the caller's vector reference, so changes made to it before buildWrap show up in
         * the packet.
         */
        public StockListWrapBuilder setVector(Vector<String> vector) {
            this.vector = vector;
            return this;
        }

        public StockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }
    }

    /**
     * Same layout as PlateWrapBuilder, with the code string added after the count. Its description
     * is only the label, without the extra fields.
     */
    public static class ComponentStockListWrapBuilder implements IBuilder, IPlateListType, IPlateProperty, IPlateSequence, IPlateTurn, IPlateStart, IPlateCount, IPlateCode {
        public String code;
        public int count;
        public int listType;
        public long property;
        public int sequence;
        public int start;
        public byte turn;
        public String what;

        public RequestPacket buildWrap() {
            RequestPacket packet = new RequestPacket(3413);
            packet.writeInt(this.listType);
            packet.writeLong(this.property);
            packet.writeByte(this.sequence);
            packet.writeByte(this.turn);
            packet.writeInt(this.start);
            packet.writeInt(this.count);
            // The code is written last, so the counts must come before it in the layout.
            packet.writeString(this.code);
            if (this.what != null) {
                packet.setDescription(this.what);
            }
            return packet;
        }

        public ComponentStockListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public ComponentStockListWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        public ComponentStockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public ComponentStockListWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public ComponentStockListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public ComponentStockListWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        public ComponentStockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        public ComponentStockListWrapBuilder setCode(String code) {
            this.code = code;
            return this;
        }
    }

    /**
     * The list type is fixed and cannot be set. A byte market flag sits between the property and
     * the sequence, and there is no code field.
     */
    public static class OptionSubjectMatterListWrapBuilder implements IBuilder, IOptionProperty, IOptionMarket, IOptionSequence, IOptionTurn, IOptionStart, IOptionCount {
        public byte marketFlag;
        public long property;
        public int sequence;
        public byte turn;
        public String what;
        /**
         * This field is final and has no setter, so every packet from this builder carries 50002.
         */
        public final int listType = 50002;
        public int start;
        public int count;

        public RequestPacket buildWrap() {
            RequestPacket packet = new RequestPacket(3413);
            packet.writeInt(this.listType);
            packet.writeLong(this.property);
            packet.writeByte(this.marketFlag);
            packet.writeByte(this.sequence);
            packet.writeByte(this.turn);
            packet.writeInt(this.start);
            packet.writeInt(this.count);
            if (this.what != null) {
                packet.setDescription(this.what);
            }
            return packet;
        }

        public OptionSubjectMatterListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setMarketFlag(int marketFlag) {
            // Truncated to a byte like turn, so values outside -128..127 wrap around.
            this.marketFlag = (byte) marketFlag;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }
    }

    public static class USUKHotStockListWrapBuilder implements IBuilder, IUSUKHotProperty, IUSUKHotRequestFlag, IUSUKHotStart, IUSUKHotCount {
        public int count;
        /**
         * Fixed like the option builder's list type, so every packet from this builder carries
         * 50001.
         */
        public final int listType = 50001;
        public long property;
        public byte requestFlag;
        public int start;
        public String what;

        public RequestPacket buildWrap() {
            RequestPacket packet = new RequestPacket(3413);
            packet.writeInt(this.listType);
            packet.writeLong(this.property);
            // requestFlag is held as a byte but written with writeInt. For example,
            // setRequestFlag(200) stores (byte)-56, and the packet gets -56 as a sign-extended
            // int.
            packet.writeInt(this.requestFlag);
            packet.writeInt(this.start);
            packet.writeInt(this.count);
            if (this.what != null) {
                packet.setDescription(this.what);
            }
            return packet;
        }

        public USUKHotStockListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public USUKHotStockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public USUKHotStockListWrapBuilder setRequestFlag(int requestFlag) {
            this.requestFlag = (byte) requestFlag;
            return this;
        }

        public USUKHotStockListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public USUKHotStockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }
    }

    /**
     * Returns a fresh PlateWrapBuilder typed as its first stage, so the market chain must start
     * with setListType.
     */
    public static IListType getMarketListWrapBuilder() {
        return new PlateWrapBuilder();
    }

    public static IPlateListType getComponentStockListWrapBuilder() {
        return new ComponentStockListWrapBuilder();
    }

    public static IOptionProperty getOptionSubjectMatterListWrapBuilder() {
        return new OptionSubjectMatterListWrapBuilder();
    }

    /**
     * The property comes from Functions.getListProperty(1085945) and is computed before the
     * switch, so it runs even for an unknown name. An unmatched name throws a RuntimeException
     * containing it, and a null plate throws NullPointerException from the String switch.
     */
    public static PlateWrapBuilder createPlateRequestBuilder(String plate) {
        int property = Functions.getListProperty(1085945);
        switch (plate) {
            case "行业板块":
                return new PlateWrapBuilder(plate, 113, property);
            case "概念板块":
                return new PlateWrapBuilder(plate, 114, property);
            case "地域板块":
                return new PlateWrapBuilder(plate, 115, property);
            default:
                throw new RuntimeException("plate is " + plate);
        }
    }

    /**
     * Both of these fix the list type (107 and 106) through getStockListWrapBuilder(int), so
     * callers start at the property stage.
     */
    public static IStockProperty getSelfStockListWrapBuilder() {
        return getStockListWrapBuilder(107);
    }

    public static IStockProperty getBrowserStockListWrapBuilder() {
        return getStockListWrapBuilder(106);
    }

    public static IStockProperty getStockListWrapBuilder(int type) {
        return new StockListWrapBuilder().setListType(type);
    }

    public static IUSUKHotProperty getUSUKHotStockListWrapBuilder() {
        return new USUKHotStockListWrapBuilder();
    }

    /**
     * This overload starts one stage earlier, so the caller must supply the list type.
     */
    public static IStockListType getStockListWrapBuilder() {
        return new StockListWrapBuilder();
    }
}
