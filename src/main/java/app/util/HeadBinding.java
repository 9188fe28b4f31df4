/*
 * Builds request packets identified by numeric type codes and sends a batch of them through a
 * fragment. Each builder creates a RequestPacket with its type number and passes the arguments to
 * the packet's one-letter methods in a fixed order. Most builders also pass a text of the type and
 * arguments to e. sendRequests adds the built packets to one NioRequest, then registers and sends
 * it only when its O() collection is non-empty.
 */
package app.util;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;

import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;

import java.util.List;

public class HeadBinding {

	/**
	 * 2942 分时数据请求
	 */
	public static RequestPacket buildMinuteRequest(StockVo stockVo) {
		// Type 2942 takes the stock code, then its minute index, and passes no descriptive text to
		// e.
		RequestPacket request = new RequestPacket(2942);
		request.p(stockVo.getCode());
		request.n(stockVo.getMinIndex());
		return request;
	}

	/**
	 * 3353 债券历史成交单信息
	 */
	public static RequestPacket buildBondHistoryDealRequest(byte dealType, short requestBitMap, int start, int count,
															String code) {
		// Arguments go in as deal type, bitmap, start, count, then code; the same sequence appears
		// in the 3356 and 3373 builders.
		RequestPacket request = new RequestPacket(3353);
		request.g(dealType);
		request.n(requestBitMap);
		request.j(start);
		request.j(count);
		request.p(code);
		request.e("3353 债券历史成交单信息-" + code + ",dealType:" + dealType + ",position:" + start + ",count:" + count);
		return request;
	}

	/**
	 * 3354 债券最新申报单信息   ///////////////////////////////////
	 */
	public static RequestPacket buildLatestDeclareRequest(byte dealType, short requestBitMap, String code) {
		// Same layout as 3353 without the start and count paging pair.
		RequestPacket request = new RequestPacket(3354);
		request.g(dealType);
		request.n(requestBitMap);
		request.p(code);
		request.e("3354 最新申报单信息-" + code + ",dealType:" + dealType);
		return request;
	}

	/**
	 * 3356 债券申报单列表信息   //////////////////////////////////////
	 */
	public static RequestPacket buildBondDeclareListRequest(byte dealType, short requestBitMap,
															int start, int count, String code) {
		RequestPacket request = new RequestPacket(3356);
		request.g(dealType);
		request.n(requestBitMap);
		request.j(start);
		request.j(count);
		request.p(code);
		request.e("3356 债券申报单列表信息-" + code + ",dealType:" + dealType + ",position:" + start + ",count:" + count);
		return request;
	}

	/**
	 * 3358 匹配分钟走势数据    /////////////////////////////////////////
	 */
	public static RequestPacket buildMatchTrendRequest(String code, short index) {
		// Only the code and one index are passed, and the text passed to e calls the index
		// position.
		RequestPacket request = new RequestPacket(3358);
		request.p(code);
		request.n(index);
		request.e("3358 匹配分钟走势数据-" + code + ",position:" + index);
		return request;
	}

	/**
	 * 3359 债券列表
	 */
	public static RequestPacket buildBondListRequest(short start, int count, byte listType,
													 byte sortColumn, byte sortType, long requestBitMap) {
		// Start is a short here while count is an int, and the bitmap is a long passed last,
		// unlike the short bitmaps of the 3353 to 3356 builders.
		RequestPacket request = new RequestPacket(3359);
		request.n(start);
		request.j(count);
		request.g(listType);
		request.g(sortColumn);
		request.g(sortType);
		request.l(requestBitMap);
		request.e("3359 债券列表 start:" + start + ",count:" + count + ",listType:" + listType
				+ ",sortColumn:" + sortColumn + ",sortType:" + sortType);
		return request;
	}

	/**
	 * 3360 债券盘口信息
	 */
	public static RequestPacket buildBondQuoteRequest(String code) {
		// Delegates with the fixed mask 0x0800, so a caller that needs a different mask calls the
		// property variant directly.
		return buildBondQuoteByPropertyRequest(code, 0x0800);
	}

	/**
	 * 3360 债券盘口信息 ///////////////////////////////////////////////////////
	 */
	public static RequestPacket buildBondQuoteByPropertyRequest(String code, long requestBitMap) {
		RequestPacket request = new RequestPacket(3360);
		request.p(code);
		request.l(requestBitMap);
		request.e("3360 债券盘口-" + code + ",property:" + requestBitMap);
		return request;
	}

	/**
	 * 3362 债券盘口筛选  //////////////////////////////////////////////////////////////////////////
	 */
	public static RequestPacket buildBondScreenRequest(short code, byte surplusValue, byte municipal,
													   byte mainLevel, byte bondLevel, byte bondType, byte enterpriseType,
													   short businessType, short cityValue, int start, int count, long requestBitMap) {
		// All twelve filter values go in the order of the parameter list. The first parameter,
		// named code, is a short rather than a code string, and only it and the mask reach the
		// text passed to e.
		RequestPacket request = new RequestPacket(3362);
		request.n(code);
		request.g(surplusValue);
		request.g(municipal);
		request.g(mainLevel);
		request.g(bondLevel);
		request.g(bondType);
		request.g(enterpriseType);
		request.n(businessType);
		request.n(cityValue);
		request.j(start);
		request.j(count);
		request.l(requestBitMap);
		request.e("3362 债券盘口筛选-" + code + ",property:" + requestBitMap);

		/////////以下是请求参数的中文解释
		String s = "请求参数:";
		s += "债券代码code=" + code;
		s += ",剩余期限surplusValue=" + surplusValue;
		s += ",是否城投municipal=" + municipal;
		s += ",主体评级level=" + mainLevel;
		s += ",债券评级bondLevel=" + bondLevel;
		s += ",债券烈性bondType=" + bondType;
		s += ",企业性质enterpriseType=" + enterpriseType;
		s += ",行业类型businessType=" + businessType;
		s += ",城市city=" + cityValue;
		s += ",开始序号start=" + start;
		s += ",请求数count=" + count;
		s += ",请求标记property=" + requestBitMap;

		return request;
	}

	/**
	 * 3364 债券列表   ////////////////////////////////////////////////
	 */
	public static RequestPacket buildBondListByPublisherRequest(int code, int publisherCode,
			int start, int count, long requestBitMap) {
		// The int code goes through n, the method that takes the short arguments elsewhere, while
		// publisherCode, start and count go through j.
		RequestPacket request = new RequestPacket(3364);
		request.n(code);
		request.j(publisherCode);
		request.j(start);
		request.j(count);
		request.l(requestBitMap);
		request.e("3364 债券列表-" + code + ",publisherCode=" + publisherCode + ",start=" + start + ",count=" + count + ",property:" + requestBitMap);
		return request;
	}

	/**
	 * 3372 竞价挂单详情 ///////////////////////////////////////////////////////
	 * 市场取代码的前两个字符
	 */
	public static RequestPacket buildCompetitivePriceOrderDetailRequest(short requestBitMap, String code, int key) {
		RequestPacket request = new RequestPacket(3372);
		request.n(requestBitMap);
		// The market is the code's first two characters, so SZ000001 gives SZ. A null or empty
		// code leaves it empty, and a one-character code makes substring throw.
		String market = "";
		if (code != null && code.length() > 0) {
			market = code.substring(0, 2);
		}
		byte[] bytes = market.getBytes();
		// Market bytes are added only when the two characters encode to exactly two bytes in the
		// default charset. Otherwise the packet goes straight from the bitmap to the key.
		if (bytes.length == 2) {
			request.g(bytes[0]);
			request.g(bytes[1]);
		}
		request.j(key);
		request.e("3372 竞价挂单详情" + "-" + requestBitMap + ",market=" + market + ",key=" + key);
		return request;
	}

	/**
	 * 3373 竞价挂单列表   //////////////////////////////////
	 */
	public static RequestPacket buildCompetitivePriceOrderListRequest(byte dealType, short requestBitMap, int start, int count, String code) {
		RequestPacket	request = new RequestPacket(3373);
		request.g(dealType);
		request.n(requestBitMap);
		request.j(start);
		request.j(count);
		request.p(code);
		request.e("3373 竞价挂单列表" + "-" + dealType + ",property=" + requestBitMap + ",position=" + start + ",count=" + count + ",code=" + code);
		return request;
	}

	/**
	 * 3374 发起应价列表  ////////////////////
	 * 市场取传入字符串的前两个字符
	 */
	public static RequestPacket buildInitiateOrderListRequest(String market, int key, short requestBitMap, int start, int count) {
		// Unlike 3372, the market bytes come first and the mask follows the key. The same null,
		// empty and one-character rules apply to the market.
		RequestPacket request = new RequestPacket(3374);
		String str = "";
		if (market != null && market.length() > 0) {
			str = market.substring(0, 2);
		}
		byte[] bytes = str.getBytes();
		if (bytes.length == 2) {
			request.g(bytes[0]);
			request.g(bytes[1]);
		}
		request.j(key);
		request.n(requestBitMap);
		request.j(start);
		request.j(count);
		request.e("3374 发起应价列表" + " market=" + str + ",key=" + key + ",property=" + requestBitMap+ ",position=" + start+ ",count=" + count);


		return request;
	}

	/**
	 * 3375 最新申报单信息   //////////////////////////////
	 */
	public static RequestPacket buildLatestDeclareInfoRequest(byte dealType, short property, String code) {
		// Same arguments in the same order as the 3354 builder, under type 3375.
		RequestPacket request = new RequestPacket(3375);
		request.g(dealType);
		request.n(property);
		request.p(code);
		request.e("3354 最新申报单信息-" + code + ",dealType:" + dealType);
		return request;
	}


		/**
         * 3414 请求
         */
	public static RequestPacket buildStockQueryRequest(String code, int requestBitMap, int frequencyValue, int count) {
		// Both the int bitmap and the frequency go through n, and the code comes last. This
		// builder and the next two pass no text to e.
		RequestPacket request = new RequestPacket(3414);
	request.n(requestBitMap);
	request.n(frequencyValue);
	request.j(count);
	request.p(code);
		return request;
	}
	/**
	 * 3415 请求
	 */
	public static RequestPacket buildOrderRequest(int paramA, int paramB, int paramC, int start, int count,int key,int flag, long requestBitMap, String code) {
		// Five ints go in first, then key and flag through g, then the long mask and the code
		// last.
		RequestPacket request = new RequestPacket(3415);
		request.j(paramA);
		request.j(paramB);
		request.j(paramC);
		request.j(start);
		request.j(count);
		request.g(key);
		request.g(flag);
		request.l(requestBitMap);
		request.p(code);
		return request;
	}

	/**
	 * 3416 请求
	 */
	public static RequestPacket buildCodePositionRequest(String code, int paramA, int paramB, int paramC) {
		// The code goes last, after the three ints.
		RequestPacket request = new RequestPacket(3416);
		request.j(paramA);
		request.j(paramB);
		request.j(paramC);
		request.p(code);
		return request;
	}


	/**
	 * 批量添加请求包，有请求包时注册监听并发送
	 */
	public static void sendRequests(BaseFragment baseFragment, NioRequest request, List<RequestPacket> requestPackets) {
		// Packets are added first and the check then reads O() from the request itself, so
		// anything added to it earlier also counts toward sending.
		for (RequestPacket requestPacket : requestPackets) {
			request.F(requestPacket);
		}
		// With nothing to send, no listener is registered on the fragment and nothing goes out.
		if (request.O().size() == 0) {
			return;
		}
		// Registration comes before sending, so the listener is in place when the request goes
		// out.
		baseFragment.registRequestListener(request);
		baseFragment.sendRequest(request);
	}

}
