/*
 * Each method creates a RequestPacket for one protocol number and writes its fields in a fixed
 * order, which is the packet's layout; the order of the writes decides it, not the order of the
 * parameters. Several public names build identical packets: createRequest, create3360Wrap and
 * createPropertyRequest, plus each pair of deal, quote and bidding builders. The private list and
 * range helpers hold the layouts those builders share.
 */
package app.util;

import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Builds the bond protocol packets. Lists of one bond (3353 deals, 3356 quotes, 3373 bidding)
 * ask by code, kind, field mask, start position (-1 the latest) and count (negative: backwards);
 * 3360 asks one bond's detail groups by the property mask that BondDetailItem reads.
 */
public class BondRequestFactory {
    /** Property of a full detail, weighted prices included. */
    private static final long FULL_PROPERTY = 7167L;

    private static RequestPacket list(int protocol, String code, byte kind, short fields, int position, int count) {
        // Layout: code string, kind byte, fields short, position int, count int. For example,
        // position -1 with count -20 asks for the 20 latest entries going backwards.
        RequestPacket packet = new RequestPacket(protocol);
        packet.writeString(code);
        packet.writeByte(kind);
        packet.writeShort(fields);
        packet.writeInt(position);
        packet.writeInt(count);
        return packet;
    }

    public static RequestPacket createPropertyRequest(String code, long property) {
        // Layout: the code string, then the 8-byte property mask.
        RequestPacket packet = new RequestPacket(3360);
        packet.writeString(code);
        packet.writeLong(property);
        return packet;
    }

    public static RequestPacket createRequest(String code, long property) {
        return createPropertyRequest(code, property);
    }

    public static RequestPacket create3360Wrap(String code, long property) {
        return createPropertyRequest(code, property);
    }

    public static RequestPacket create(StockVo stockVo) {
        // Uses only the stock's code and asks for the full detail property.
        return createPropertyRequest(stockVo.getCode(), FULL_PROPERTY);
    }

    public static RequestPacket buildBondQuoteRequest(String code) {
        return createPropertyRequest(code, FULL_PROPERTY);
    }

    /** 3358 minute points from position on. */
    public static RequestPacket createPositionRequest(String code, short position) {
        RequestPacket packet = new RequestPacket(3358);
        // Layout: the code string, then a 2-byte start position.
        packet.writeString(code);
        packet.writeShort(position);
        return packet;
    }

    /** 3352 the summary of one deal kind. */
    public static RequestPacket createSummaryRequest(byte dealType, short fields, String code) {
        RequestPacket packet = new RequestPacket(3352);
        // The code is written first although it is the last parameter, followed by the deal type
        // byte and the fields short.
        packet.writeString(code);
        packet.writeByte(dealType);
        packet.writeShort(fields);
        return packet;
    }

    /** 3355 the overview of one deal kind, -1 all kinds. */
    public static RequestPacket createOverviewRequest(byte dealType, short fields, String code) {
        RequestPacket packet = new RequestPacket(3355);
        // Same layout as 3352; only the protocol number differs.
        packet.writeString(code);
        packet.writeByte(dealType);
        packet.writeShort(fields);
        return packet;
    }

    public static RequestPacket createDealRequest(byte dealType, short fields, int position, int count, String code) {
        // Both deal builders produce the same 3353 packet, moving the parameters from code-last
        // order into the helper's code-first order.
        return list(3353, code, dealType, fields, position, count);
    }

    public static RequestPacket buildBondHistoryDealRequest(byte dealType, short fields, int position, int count, String code) {
        return list(3353, code, dealType, fields, position, count);
    }

    public static RequestPacket createQuoteRequest(byte dealType, short fields, int position, int count, String code) {
        // Both quote builders send the same 3356 list packet.
        return list(3356, code, dealType, fields, position, count);
    }

    public static RequestPacket buildBondDeclareListRequest(byte dealType, short fields, int position, int count, String code) {
        return list(3356, code, dealType, fields, position, count);
    }

    /** 3373 bidding orders: type 0-2 selling, 3 buying, 4 answers. */
    public static RequestPacket createBiddingRequest(byte type, short fields, int position, int count, String code) {
        // Same list layout, with the bidding type carried in the kind byte.
        return list(3373, code, type, fields, position, count);
    }

    public static RequestPacket buildCompetitivePriceOrderListRequest(byte type, short fields, int position, int count, String code) {
        return list(3373, code, type, fields, position, count);
    }

    /** 3364 the bonds of one publisher, sorted by sortMode. */
    public static RequestPacket buildBondListByPublisherRequest(int listType, int publisherCode, int start, int sortMode, long property) {
        RequestPacket packet = new RequestPacket(3364);
        // No code string here: a list type byte, publisher code int, start int, sort mode byte and
        // property long; the int values listType and sortMode go through writeByte.
        packet.writeByte(listType);
        packet.writeInt(publisherCode);
        packet.writeInt(start);
        packet.writeByte(sortMode);
        packet.writeLong(property);
        return packet;
    }

    /**
     * 3362 the bond list under the screen's filters (a filter of -1 takes every value), answered
     * in the 3359 layout.
     */
    public static RequestPacket buildBondScreenRequest(short sortId, byte sortType, byte listType, byte term,
                                                       byte subjectRating, byte bondRating, byte nature,
                                                       short industry, short region, int start, int count, long property) {
        RequestPacket packet = new RequestPacket(3362);
        // Fields go out in parameter order: a 2-byte sort id, six 1-byte fields from sortType to
        // nature, 2-byte industry and region, then start, count and property.
        packet.writeShort(sortId);
        packet.writeByte(sortType);
        packet.writeByte(listType);
        packet.writeByte(term);
        packet.writeByte(subjectRating);
        packet.writeByte(bondRating);
        packet.writeByte(nature);
        packet.writeShort(industry);
        packet.writeShort(region);
        packet.writeInt(start);
        packet.writeInt(count);
        packet.writeLong(property);
        return packet;
    }

    /** 2942 the minute series from the stock's minute index. */
    public static RequestPacket buildMinuteRequest(StockVo stock) {
        RequestPacket packet = new RequestPacket(2942);
        packet.writeString(stock.getCode());
        // The minute index is written as a 2-byte short after the code.
        packet.writeShort(stock.getMinIndex());
        return packet;
    }

    private static RequestPacket range(int protocol, String code, int start, int end, int type) {
        RequestPacket packet = new RequestPacket(protocol);
        // Layout shared by 3414 and 3416: the code, start int, end int, then the type in one byte.
        packet.writeString(code);
        packet.writeInt(start);
        packet.writeInt(end);
        packet.writeByte(type);
        return packet;
    }

    /** 3416 statistics of a K-line range. */
    public static RequestPacket buildCodePositionRequest(String code, int start, int end, int type) {
        return range(3416, code, start, end, type);
    }

    /** 3414 statistics of a minute range. */
    public static RequestPacket buildStockQueryRequest(String code, int start, int end, int type) {
        return range(3414, code, start, end, type);
    }

    /** 3415 the ranked stocks of an index range. */
    public static RequestPacket buildOrderRequest(int type, int subType, int bondType, int start, int count,
                                                  int sortField, int sortDirection, long property, String filterCode) {
        // Unlike the other packets, the filter code is written last, after the property mask; type
        // and the two sort fields go out as bytes, and subType and bondType as shorts.
        RequestPacket packet = new RequestPacket(3415);
        packet.writeByte(type);
        packet.writeShort(subType);
        packet.writeShort(bondType);
        packet.writeInt(start);
        packet.writeInt(count);
        packet.writeByte(sortField);
        packet.writeByte(sortDirection);
        packet.writeLong(property);
        packet.writeString(filterCode);
        return packet;
    }
}
