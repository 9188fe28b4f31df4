/*
 * Fetches per-date indicator series for the stock shown in a StockChartFragment and merges them
 * with its K-line rows. The series are DDX, DDY, DDZ and SUPL, chosen by KParam. Each requestXxx
 * method builds an NioRequest from a start date and a row count, registers it with the fragment
 * and sends it. The matching parseXxxData method decodes the reply, aligns it to the K-line dates
 * and splices it into the StockVo arrays. The needRequestMore methods compare series length with
 * K-line length to decide on another page, and the nested KChartRequest runs a generic throttled
 * request and response cycle.
 */
package com.android.dazhihui.ui.model.stock;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.ObjectUtils;
import app.util.KChartUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StockRequestUtil {
	/**
	 * Supplies the StockVo, the chart container and the request plumbing; it is held strongly,
	 * unlike KChartRequest, which holds the fragment through a weak reference.
	 */
	private final StockChartFragment fragment;
	
	/**
	 * One checker per caller-chosen key. The first paged call for a key creates it, and a refresh
	 * call removes it.
	 */
	private final HashMap<String,IgnoreRequestChecker<String>> ignoreRequestMoreMap = new HashMap<String, IgnoreRequestChecker<String>>();
	
	public StockRequestUtil(StockChartFragment fragment) {
		this.fragment = fragment;
	}

    //参数与数据条数都未变化时忽略再次请求
    private boolean ignoreRequestMore(boolean requestData, String key, String param, int dataCount) {
    	// A full refresh drops the key's history, so the next paged call starts a fresh comparison
    	// and is not skipped.
    	if(requestData) {
    		ignoreRequestMoreMap.remove(key);
    		return false;
    	}
    	// The first paged call for a key only records its param and count, so it is never skipped.
    	// Later calls shift the stored pair back and skip only when both param and count equal
    	// those of the previous call.
    	IgnoreRequestChecker<String> ignoreRequestChecker = ignoreRequestMoreMap.get(key);
    	if(ignoreRequestChecker == null) {
    		ignoreRequestChecker = new IgnoreRequestChecker<String>(param, dataCount);
    		ignoreRequestMoreMap.put(key, ignoreRequestChecker);
    		return false;
    	} else {
    		ignoreRequestChecker.update(param, dataCount);
    		return ignoreRequestChecker.ignoreRequestMore();
    	}
    }

    /**
     * True only when KChartUtil reports that the indicator applies to the current K-line period
     * and that the user has selected it.
     */
    private boolean needRequest(KParam KParam) {
    	return KChartUtil.isParamAvailable(fragment.getStockChartContainer().getKChartContainer().getKLinePeriod(), KParam)
    			&& KChartUtil.isParamSelected(KParam);
    }
	
	private void registRequestListener(NetRequest2 request) {
		fragment.registRequestListener(request);
	}
	
	private void sendRequest(NetRequest2 request) {
		fragment.sendRequest(request);
	}

	/**
	 * Dispatches to the length check for one of four indicators; any other KParam value reaches
	 * the throw, so callers must pass only these four.
	 */
	public boolean isRequestMore(KParam KParam) {
		switch(KParam) {
		case DDX:
			return needRequestMore2918();
		case DDY:
			return needRequestMore2919();
		case DDZ:
			return needRequestMore2920();
		case SUPL:
			return needRequestMore2928();
		}
		throw new RuntimeException("needRequestMore error");
	}

	/**
	 * Another DDX page is needed when fewer DDX rows than K rows are held and DDX is shown. With
	 * no DDX series yet (null) the answer is false, so the first load has to come from a refresh
	 * request.
	 */
	public boolean needRequestMore2918() {
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return false;
		}
		int[][] ddx = stock.getKDDX();
		int[][] kData = stock.getKData();
		if(ddx != null && kData != null && ddx.length < kData.length) {
			return needRequest(KParam.DDX);
		}
		return false;
	}
	
	/**
	 * Same rule as needRequestMore2918, applied to the DDY rows.
	 */
	public boolean needRequestMore2919() {
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return false;
		}
		int[][] kddy = stock.getKDDY();
		int[][] kData = stock.getKData();
		if(kddy != null && kData != null && kddy.length < kData.length) {
			return needRequest(KParam.DDY);
		}
		return false;
	}
	
	/**
	 * Same rule as needRequestMore2918, applied to the DDZ rows.
	 */
	public boolean needRequestMore2920() {
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return false;
		}
		int[][] kddz = stock.getKDDZ();
		int[][] kData = stock.getKData();
		if(kddz != null && kData != null && kddz.length < kData.length) {
			return needRequest(KParam.DDZ);
		}
		return false;
	}
	
	/**
	 * Same rule as needRequestMore2918, applied to the SUPL rows.
	 */
	public boolean needRequestMore2928() {
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return false;
		}
		int[][] kData = stock.getKData();
		int[][] KSupl = stock.getKSupl();
		if(KSupl != null && kData != null && KSupl.length < kData.length) {
			return needRequest(KParam.SUPL);
		}
		return false;
	}

    //解析ddx行情,默认合并到一起
    public boolean parse2918Data(byte[] data) {
		// The reply is read as a count, then one int date and one short value per row. Returns
		// false for null data, for a count that is zero, negative or larger than the byte length,
		// or when K data is missing. Otherwise the aligned rows are merged into the stored DDX
		// series and true is returned.
		StockVo stock = fragment.getStockVo();
		if(data == null) {//数据请求失败
			return false;
		}
		PacketReader pr = new PacketReader(data);
		int totalCount = pr.readCount();
		// Bounding the count by the byte length keeps a corrupt count from sizing a huge array.
		if(totalCount <= 0 || totalCount > data.length) {
			pr.close();
			return false;
		}
		int[][] ddx = new int[totalCount][2];//返回DDX数据
		for(int i = 0; i < totalCount; i++) {
			ddx[i][0] = pr.readInt();//日期
			// On the first row the stored start date drops to this reply's first date when it is
			// unset (0) or later, so it tracks the earliest date seen.
			if(i == 0) {
				int startDay = stock.getKDDXIndexDay();
				if(startDay == 0) {
					stock.setKDDXIndexDay(ddx[0][0]);
				} else if(startDay > ddx[0][0]) {
					stock.setKDDXIndexDay(ddx[0][0]);
				}
			}
			int value = pr.readShort();
			ddx[i][1] = value;
		}
		pr.close();
		
		int[][] kData = stock.getKData();
		if(kData == null) {
			return false;
		}
		// The existing series is captured before alignment; when the reply starts inside it, the
		// merge below writes into this same array.
		int[][] mddx = stock.getKDDX();
		boolean isSelectClean = false;
		int Kcontinue = 0;
		// Aligns the reply to the K-line dates in column 0 of kData. Once the reply's first date
		// is found at K index Kcontinue, each later K date is compared with reply row i -
		// Kcontinue, and a row with value 0 is inserted wherever the reply skips a K date. For
		// example, K dates 1,2,3,4 and reply 2,4 match at i=1; at i=2, date 3 is below 4, so (3,0)
		// is inserted, giving 2,3,4.
		for(int i = 0; i < kData.length; i++) {
			if(isSelectClean) {
				int currIndex = i - Kcontinue;
				if(currIndex == ddx.length) {
					break;
				} else if(kData[i][0] < ddx[currIndex][0]) {//补0
					// Each insertion copies into an array one row longer, and totalCount tracks
					// the current length so the tail copy stays in range.
					int[][] temp = new int[totalCount + 1][2];
					System.arraycopy(ddx, 0, temp, 0, currIndex);
					temp[currIndex][0] = kData[i][0];
					temp[currIndex][1] = 0;
					System.arraycopy(ddx, currIndex, temp, currIndex + 1, totalCount - currIndex);
					
					totalCount += 1;
					ddx = temp;
				}
			} else {
				if(kData[i][0] == ddx[0][0]) {
					Kcontinue = i;
					isSelectClean = true;
				} else if(i == 0 && kData[0][0] > ddx[0][0]) {//后台数据比历史数据早, 裁剪掉
					// Drops reply rows dated before the first K date: the first row on or after
					// kData[0][0] becomes row 0. For example, K starting at 5 and reply 3,4,5,6
					// leaves 5,6. If every row is earlier, nothing is trimmed and later K rows are
					// still matched against row 0.
					for(int index = 0; index < ddx.length; index++) {
						if(kData[0][0] <= ddx[index][0]) {
							totalCount -= index;
							int[][] temp = new int[totalCount][2];
							System.arraycopy(ddx, index, temp, 0, totalCount);
							ddx = temp;
							isSelectClean = true;
							Kcontinue = 0;
							break;
						}
					}
				}
			}
		}
		//给请求数据下标定位
		stock.setKDDXIndexDay(ddx[0][0]);
		// The start date has just been set to the aligned first row. With nothing stored, the
		// aligned reply becomes the series. A reply starting on or after the stored first date
		// overwrites from the matching date onward, clipped to the stored length; an earlier one
		// is prepended. For example, stored 10..19 and reply 15..24 overwrite 15..19 and keep 10
		// rows. If the reply's first date is not in the stored series, nothing changes.
		if(mddx == null) {
			mddx = ddx;
		} else {
			if(ddx[0][0] >= mddx[0][0]) {
				for(int i = 0; i < mddx.length; i++) {
					if(ddx[0][0] == mddx[i][0]) {
						System.arraycopy(ddx, 0, mddx, i, mddx.length > ddx.length + i ? ddx.length : (mddx.length - i));
						break;
					}
				}
			} else {
				int[][] temp = new int[ddx.length + mddx.length][2];
				System.arraycopy(ddx, 0, temp, 0, ddx.length);
				System.arraycopy(mddx, 0, temp, ddx.length, mddx.length);
				mddx = temp;
			}
		}
		stock.setKDDX(mddx);
		return true;
	}
    
    //解析ddy行情,默认合并到一起
    public boolean parse2919Data(byte[] data) {
		// Same layout and flow as parse2918Data, except that gap rows copy the previous row's
		// value instead of 0 and the start date is not reset after alignment.
		StockVo stock = fragment.getStockVo();
		if(data == null) {//数据请求失败
			return false;
		}
		PacketReader pr = new PacketReader(data);
		int totalCount = pr.readCount();
		if(totalCount <= 0 || totalCount > data.length) {
			pr.close();
			return false;
		}
		int[][] ddy = new int[totalCount][2];//返回DDY数据
		for(int i = 0; i < totalCount; i++) {
			ddy[i][0] = pr.readInt();//日期
			if(i == 0) {
				int startDay = stock.getKDDYIndexDay();
				if(startDay == 0) {
					stock.setKDDYIndexDay(ddy[0][0]);
				} else if(startDay > ddy[0][0]) {
					stock.setKDDYIndexDay(ddy[0][0]);
				}
			}
			int value = pr.readShort();
			ddy[i][1] = value;
		}
		pr.close();
		
		int[][] kData = stock.getKData();
		if(kData == null) {
			return false;
		}
		int[][] mkDDY = stock.getKDDY();
		boolean isSelectClean = false;
		int Kcontinue = 0;
		for(int i = 0; i < kData.length; i++) {
			if(isSelectClean) {
				int currIndex = i - Kcontinue;
				if(currIndex == ddy.length) {
					break;
				} else if(kData[i][0] < ddy[currIndex][0]) {//用前一条数据补齐
					int[][] temp = new int[totalCount + 1][2];
					System.arraycopy(ddy, 0, temp, 0, currIndex);
					temp[currIndex][0] = kData[i][0];
					// currIndex is at least 1 here, because comparing only starts on the K row
					// after the match, so row currIndex - 1 always exists.
					temp[currIndex][1] = temp[currIndex - 1][1];
					System.arraycopy(ddy, currIndex, temp, currIndex + 1, totalCount - currIndex);
					
					totalCount += 1;
					ddy = temp;
				}
			} else {
				if(kData[i][0] == ddy[0][0]) {
					Kcontinue = i;
					isSelectClean = true;
				} else if(i == 0 && kData[0][0] > ddy[0][0]) {//后台数据比历史数据早, 裁剪掉
					for(int index = 0; index < ddy.length; index++) {
						if(kData[0][0] <= ddy[index][0]) {
							totalCount -= index;
							int[][] temp = new int[totalCount][2];
							System.arraycopy(ddy, index, temp, 0, totalCount);
							ddy = temp;
							isSelectClean = true;
							Kcontinue = 0;
							break;
						}
					}
				}
			}
		}
		if(mkDDY == null) {
			mkDDY = ddy;
		} else {
			if(ddy[0][0] >= mkDDY[0][0]) {
				for(int i = 0; i < mkDDY.length; i++) {
					if(ddy[0][0] == mkDDY[i][0]) {
						System.arraycopy(ddy, 0, mkDDY, i, mkDDY.length > ddy.length + i ? ddy.length : (mkDDY.length - i));
						break;
					}
				}
			} else {
				int[][] temp = new int[ddy.length + mkDDY.length][2];
				System.arraycopy(ddy, 0, temp, 0, ddy.length);
				System.arraycopy(mkDDY, 0, temp, ddy.length, mkDDY.length);
				mkDDY = temp;
			}
		}
		stock.setKDDY(mkDDY);
		return true;
	}
    
    //解析ddz行情,默认合并到一起
    public boolean parse2920Data(byte[] data) {
		// Same flow as parse2919Data, but every row carries two values, and gap rows copy both
		// from the previous row.
		StockVo stock = fragment.getStockVo();
		if(data == null) {//数据请求失败
			return false;
		}
		PacketReader pr = new PacketReader(data);
		int totalCount = pr.readCount();
		if(totalCount <= 0 || totalCount > data.length) {
			pr.close();
			return false;
		}
		int[][] ddz = new int[totalCount][3];//返回ddz数据
		for(int i = 0; i < totalCount; i++) {
			ddz[i][0] = pr.readInt();//日期
			
			if(i == 0) {
				int startDay = stock.getKDDZIndexDay();
				if(startDay == 0) {
					stock.setKDDZIndexDay(ddz[0][0]);
				} else if(startDay > ddz[0][0]) {
					stock.setKDDZIndexDay(ddz[0][0]);
				}
			}
			
			// Column 1 takes a single byte and column 2 takes a PacketReader value field, so the
			// row layout differs from the other three series.
			int value = pr.readByte();
			ddz[i][1] = value;
			int value2 = pr.readValue();
			ddz[i][2] = value2;
		}
		pr.close();
		
		int[][] kData = stock.getKData();
		if(kData == null) {
			return false;
		}
		int[][] mkDDZ = stock.getKDDZ();
		boolean isSelectClean = false;
		int Kcontinue = 0;
		for(int i = 0; i < kData.length; i++) {
			if(isSelectClean) {
				int currIndex = i - Kcontinue;
				if(currIndex == ddz.length) {
					break;
				} else if(kData[i][0] < ddz[currIndex][0]) {//用前一条数据补齐
					int[][] temp = new int[totalCount + 1][3];
					System.arraycopy(ddz, 0, temp, 0, currIndex);
					temp[currIndex][0] = kData[i][0];
					temp[currIndex][1] = temp[currIndex - 1][1];
					temp[currIndex][2] = temp[currIndex - 1][2];
					System.arraycopy(ddz, currIndex, temp, currIndex + 1, totalCount - currIndex);
					
					totalCount += 1;
					ddz = temp;
				}
			} else {
				if(kData[i][0] == ddz[0][0]) {
					Kcontinue = i;
					isSelectClean = true;
				} else if(i == 0 && kData[0][0] > ddz[0][0]) {//后台数据比历史数据早, 裁剪掉
					for(int index = 0; index < ddz.length; index++) {
						if(kData[0][0] <= ddz[index][0]) {
							totalCount -= index;
							int[][] temp = new int[totalCount][3];
							System.arraycopy(ddz, index, temp, 0, totalCount);
							ddz = temp;
							isSelectClean = true;
							Kcontinue = 0;
							break;
						}
					}
				}
			}
		}
		if(mkDDZ == null) {
			mkDDZ = ddz;
		} else {
			if(ddz[0][0] >= mkDDZ[0][0]) {
				for(int i = 0; i < mkDDZ.length; i++) {
					if(ddz[0][0] == mkDDZ[i][0]) {
						System.arraycopy(ddz, 0, mkDDZ, i, mkDDZ.length > ddz.length + i ? ddz.length : (mkDDZ.length - i));
						break;
					}
				}
			} else {
				int[][] temp = new int[ddz.length + mkDDZ.length][3];
				System.arraycopy(ddz, 0, temp, 0, ddz.length);
				System.arraycopy(mkDDZ, 0, temp, ddz.length, mkDDZ.length);
				mkDDZ = temp;
			}
		}
		stock.setKDDZ(mkDDZ);
		return true;
	}

    //解析SUPL行情,默认合并到一起
    public boolean parse2928Data(byte[] data) {
		// Unlike the other parsers, this one checks K data before decoding the reply, so a missing
		// K series leaves the stored start date untouched. Gaps are filled with the previous
		// value.
		StockVo stock = fragment.getStockVo();
		int[][] kData = stock.getKData();
		if(kData == null) {
			return false;
		}
		if(data == null) {//数据请求失败
			return false;
		}
		PacketReader pr = new PacketReader(data);
		int totalCount = pr.readCount();
		if(totalCount <= 0 || totalCount > data.length) {
			pr.close();
			return false;
		}
		int[][] kSupl = new int[totalCount][2];//返回KSUPL数据
		for(int i = 0; i < totalCount; i++) {
			kSupl[i][0] = pr.readInt();//日期
			if(i == 0) {
				int startDay = stock.getKSuplIndexDay();
				if(startDay == 0) {
					stock.setKSuplIndexDay(kSupl[0][0]);
				} else if(startDay > kSupl[0][0]) {
					stock.setKSuplIndexDay(kSupl[0][0]);
				}
			}
			int value = pr.readShort();
			kSupl[i][1] = value;
		}
		pr.close();
		
		int[][] mkSUPL = stock.getKSupl();
		boolean isSelectClean = false;
		int Kcontinue = 0;
		for(int i = 0; i < kData.length; i++) {
			if(isSelectClean) {
				int currIndex = i - Kcontinue;
				if(currIndex == kSupl.length) {
					break;
				} else if(kData[i][0] < kSupl[currIndex][0]) {//用前一条数据补齐
					int[][] temp = new int[totalCount + 1][2];
					System.arraycopy(kSupl, 0, temp, 0, currIndex);
					temp[currIndex][0] = kData[i][0];
					temp[currIndex][1] = temp[currIndex - 1][1];
					System.arraycopy(kSupl, currIndex, temp, currIndex + 1, totalCount - currIndex);
					
					totalCount += 1;
					kSupl = temp;
				}
			} else {
				if(kData[i][0] == kSupl[0][0]) {
					Kcontinue = i;
					isSelectClean = true;
				} else if(i == 0 && kData[0][0] > kSupl[0][0]) {//后台数据比历史数据早, 裁剪掉
					for(int index = 0; index < kSupl.length; index++) {
						if(kData[0][0] <= kSupl[index][0]) {
							totalCount -= index;
							int[][] temp = new int[totalCount][2];
							System.arraycopy(kSupl, index, temp, 0, totalCount);
							kSupl = temp;
							isSelectClean = true;
							Kcontinue = 0;
							break;
						}
					}
				}
			}
		}
		
		if(mkSUPL == null) {
			mkSUPL = kSupl;
		} else {
			if(kSupl[0][0] >= mkSUPL[0][0]) {
				for(int i = 0; i < mkSUPL.length; i++) {
					if(kSupl[0][0] == mkSUPL[i][0]) {
						System.arraycopy(kSupl, 0, mkSUPL, i, mkSUPL.length > kSupl.length + i ? kSupl.length : (mkSUPL.length - i));
						break;
					}
				}
			} else {
				int[][] temp = new int[kSupl.length + mkSUPL.length][2];
				System.arraycopy(kSupl, 0, temp, 0, kSupl.length);
				System.arraycopy(mkSUPL, 0, temp, kSupl.length, mkSUPL.length);
				mkSUPL = temp;
			}
		}
		stock.setKSupl(mkSUPL);
		return true;
	}
    
 	/**
 	 * Sends one NO_SCREEN packet of type 2918 for the stock code and returns it, or returns null
 	 * when there is no stock. A refresh starts at 0; a paged call starts at the stored DDX start
 	 * date.
 	 */
 	public NioRequest requestKDDX2918(boolean requestData){
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return null;
		}
 		NioRequest req = new NioRequest();
 		req.setNioRequestType(NioRequest.NioRequestType.NO_SCREEN);
 		RequestPacket p1 = new RequestPacket(2918);//ddx
 		p1.setCode(stock.getCode());
 		if(requestData) {
 			p1.setStartIndex(0);
 		} else {
 			p1.setStartIndex(stock.getKDDXIndexDay());
 		}
 		int[][] kdata = stock.getKData();
 		int[][] kmddx = stock.getKDDX();
 		int ddxLength = kmddx == null ? 0 : kmddx.length;
 		// Asks for exactly the missing rows (K rows minus DDX rows) when that gap is between 1 and
 		// 149, and for 150 otherwise. For example, 400 K rows and 300 DDX rows give a count of
 		// 100, while a gap of 250 or of 0 gives 150.
 		if(kdata != null && kdata.length - ddxLength > 0 && (kdata.length - ddxLength) < 150) {
			p1.setCount(kdata.length - ddxLength);
 		} else {
 			p1.setCount(150);
 		}
 		p1.setPeriodType(getPeriodType());
 		req.setRequestPacket(p1);
 		registRequestListener(req);
 		sendRequest(req);
		return req;
 	}
 	
 	/**
 	 * Same as requestKDDX2918 for packet 2919 and the DDY series, except that the gap is not
 	 * capped: any positive gap is asked for in one packet, and 150 is used only for a zero or
 	 * negative gap or missing K data.
 	 */
 	public NioRequest requestKDDY2919(boolean requestData){
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return null;
		}
 		NioRequest req = new NioRequest();
 		req.setNioRequestType(NioRequest.NioRequestType.NO_SCREEN);
 		RequestPacket p1 = new RequestPacket(2919);//ddy
 		p1.setCode(stock.getCode());
 		if(requestData) {
 			p1.setStartIndex(0);
 		} else {
 			p1.setStartIndex(stock.getKDDYIndexDay());
 		}
 		int[][] kdata = stock.getKData();
 		int[][] kddy = stock.getKDDY();
 		int ddyLength = kddy == null ? 0 : kddy.length;
 		if(kdata != null && kdata.length - ddyLength > 0) {
 			p1.setCount(kdata.length - ddyLength);
 		} else {
 			p1.setCount(150);
 		}
 		p1.setPeriodType(getPeriodType());
 		req.setRequestPacket(p1);
 		registRequestListener(req);
 		sendRequest(req);
		return req;
 	}
 	
 	/**
 	 * Same as requestKDDY2919, for packet 2920 and the DDZ series.
 	 */
 	public NioRequest requestKDDZ2920(boolean requestData){
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return null;
		}
 		NioRequest req = new NioRequest();
 		req.setNioRequestType(NioRequest.NioRequestType.NO_SCREEN);
 		RequestPacket p1 = new RequestPacket(2920);//ddz
 		p1.setCode(stock.getCode());
 		if(requestData) {
 			p1.setStartIndex(0);
 		} else {
 			p1.setStartIndex(stock.getKDDZIndexDay());
 		}
 		int[][] kdata = stock.getKData();
 		int[][] kddz = stock.getKDDZ();
 		int ddzLength = kddz == null ? 0 : kddz.length;
 		if(kdata != null && kdata.length - ddzLength > 0) {
 			p1.setCount(kdata.length - ddzLength);
 		} else {
 			p1.setCount(150);
 		}
 		p1.setPeriodType(getPeriodType());
 		req.setRequestPacket(p1);
 		registRequestListener(req);
 		sendRequest(req);
		return req;
 	}
 	
 	/**
 	 * Same as requestKDDY2919, for packet 2928 and the SUPL series.
 	 */
 	public NioRequest requestKSupl2928(boolean requestData){
		StockVo stock = fragment.getStockVo();
		if(stock == null) {
			return null;
		}
 		NioRequest req = new NioRequest();
 		req.setNioRequestType(NioRequest.NioRequestType.NO_SCREEN);
 		RequestPacket p1 = new RequestPacket(2928);//kSupl
 		p1.setCode(stock.getCode());
 		if(requestData) {
 			p1.setStartIndex(0);
 		} else {
 			p1.setStartIndex(stock.getKSuplIndexDay());
 		}
 		int[][] kdata = stock.getKData();
 		int[][] kSupl = stock.getKSupl();
 		int suplLength = kSupl == null ? 0 : kSupl.length;
 		if(kdata != null && kdata.length - suplLength > 0) {
 			p1.setCount(kdata.length - suplLength);
 		} else {
 			p1.setCount(150);
 		}
 		p1.setPeriodType(getPeriodType());
 		req.setRequestPacket(p1);
 		registRequestListener(req);
 		sendRequest(req);
		return req;
 	}
 	
 	private int getPeriodType() {
		KChartContainer kChartContainer = fragment.getStockChartContainer().getKChartContainer();
		// Falls back to the day period when there is no K-line container.
		KChartMiddleLayout.KLinePeriod kLinePeriod = kChartContainer != null ? kChartContainer.getKLinePeriod() : KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
		return getPeriodType(kLinePeriod);
 	}
 	
 	/**
 	 * Maps the period to the packet code: week 1, month 2, quarter 3, half year 4 and year 5. Day,
 	 * any other period and null all give 0.
 	 */
 	private int getPeriodType(KChartMiddleLayout.KLinePeriod kLinePeriod) {
 		if (kLinePeriod == null) {
			return 0;
		}
 		switch(kLinePeriod) {
 		case PERIOD_WEEK:
 			return 1;
 		case PERIOD_MONTH:
 			return 2;
 		case PERIOD_QUARTER:
 			return 3;
		case PERIOD_YEAR_HALF:
			return 4;
		case PERIOD_YEAR:
			return 5;
		default:
			return 0;
 		}
 	}
	
	/**
	 * Holds the two most recent (param, count) pairs. The constructor fills only the current pair,
	 * so the first update compares against it.
	 */
	public static class IgnoreRequestChecker<RequestParam> {
		private RequestParam currentParam;
		private RequestParam previousParam;
		private int previousCount;
		private int currentCount;
		
		public IgnoreRequestChecker(RequestParam param, int dataCount) {
			this.currentParam = param;
			currentCount = dataCount;
		}
		
		public void update(RequestParam param, int dataCount) {
			previousParam = currentParam;
			previousCount = currentCount;
			currentParam = param;
			currentCount = dataCount;
		}
		
		/**
		 * True when the latest update repeated both the previous param and the previous data
		 * count, meaning the held data did not grow between two requests with the same param.
		 */
		public boolean ignoreRequestMore() {
			return currentParam.equals(previousParam) && previousCount == currentCount;
		}
	}
	
	/**
	 * A request cycle for one indicator. Subclasses decide support, build the parameter and
	 * packet, parse replies and say whether to page further back.
	 */
	public static abstract class KChartRequest<RequestParam> implements ResponseListener {
		public static final String TAG = "KChartRequest";
		
		private final WeakReference<StockChartFragment> reference;
		/**
		 * The latest request sent; replies and failures are matched against it.
		 */
		private NioRequest request;
		
		public final KParam param;
		/**
		 * Time and parameter of the last send, used to drop an equal request within one second.
		 */
		private long previousRequestTime;
		private RequestParam previousRequestParam;
		private IgnoreRequestChecker<RequestParam> checker;
		
		public KChartRequest(StockChartFragment fragment, KParam param) {
			this.reference = new WeakReference<StockChartFragment>(fragment);
			this.param = param;
		}
		
		public StockChartFragment getFragment() {
			return reference.get();
		}
		
		public StockVo getStock() {
			StockChartFragment fragment = getFragment();
			return fragment != null ? fragment.getStockVo() : null;
		}
		
		public StockChartContainer getStockChartContainer() {
			StockChartFragment fragment = getFragment();
			return fragment != null ? fragment.getStockChartContainer() : null;
		}
		
		public KChartContainer getKChartContainer() {
			StockChartContainer container = getStockChartContainer();
			return container != null ? container.getKChartContainer() : null;
		}
		
		public KChartMiddleLayout.KLinePeriod getKLinePeriod() {
			KChartContainer container = getKChartContainer();
			return container != null ? container.getKLinePeriod() : null;
		}
		
		/**
		 * Unlike the outer class's version, a refresh leaves the checker in place. Only a failure,
		 * a timeout or a reply after the fragment leaves the resumed state resets it.
		 */
		private boolean ignoreRequestMore(boolean requestData, RequestParam param, int dataCount) {
			if(requestData) {
				return false;
			}
			if(checker == null) {
				checker = new IgnoreRequestChecker<RequestParam>(param, dataCount);
				return false;
			} else {
				checker.update(param, dataCount);
				return checker.ignoreRequestMore();
			}
		}
		
		/**
		 * Checks run in this order: stock present, stock and period supported, non-null parameter,
		 * not equal to the last parameter within 1000 ms, and for paged calls not a repeat of the
		 * last param and count. A throttled call returns before the checker is touched. For
		 * example, two equal calls 400 ms apart send once.
		 */
		public NioRequest request(boolean requestData) {
			StockVo stock = getStock();
			if(stock == null) {
				return null;
			}
			if(!checkSupport(stock)) {
		 		return null;
		 	}
			RequestParam requestParam = createRequestParam(requestData, stock);
			if(requestParam == null) {
				return null;
			}
			long currentTime = System.currentTimeMillis();
			if(requestParam.equals(previousRequestParam) && (currentTime - previousRequestTime) < 1000) {
				return null;
			}
			if(ignoreRequestMore(requestData, requestParam, getCurrentDataCount(stock))) {
				return null;
			}
	 		// The packet carries the parameter and this listener, and it is remembered only after
	 		// sending, so handleResponse can tell the latest request from older ones.
	 		NioRequest request = buildNioRequest(requestParam);
	 		request.setParam(requestParam);
	 		request.setResponseListener(this);
	 		NetworkManager.getInstance().sendRequest(request);
	 		this.request = request;
	 		previousRequestTime = currentTime;
			previousRequestParam = requestParam;
			return request;
		}
		
		private boolean checkSupport(StockVo stock) {
			if(!supportStock(stock)) {
				return false;
			}
			// A null period counts as unsupported, which also covers a missing fragment or chart
			// container.
			KChartMiddleLayout.KLinePeriod kLinePeriod = getKLinePeriod();
			if(kLinePeriod == null) {
				return false;
			}
			if(!supportPeriod(kLinePeriod)) {
				return false;
			}
			return true;
		}
		
		public abstract boolean supportStock(StockVo stock);
		
		public abstract boolean supportPeriod(KChartMiddleLayout.KLinePeriod kLinePeriod);
	
		public abstract boolean supportExRight(int fq);
		
		public abstract RequestParam createRequestParam(boolean requestData, StockVo stock);
		
		public abstract int getCurrentDataCount(StockVo stock);
		
		public abstract NioRequest buildNioRequest(RequestParam requestParam);
		
		@Override
		public void handleResponse(NetRequest2 request, NetResponse response) {
			// Once the fragment is not resumed, the checker is cleared and the reply is dropped,
			// so a later paged request starts fresh.
			if(!isResume()) {
				checker = null;
				return;
			}
			// A reply for an older request is still accepted when its tag equals the tag of the
			// latest request.
			if(request != this.request) {
				Object tag = request.getTag();
				AbstractRequest current = this.request;
				if(!ObjectUtils.equalsSafe(tag, current != null ? current.getTag() : null)) {
					return;
				}
			}
			// After parsing and notifying, the subclass may chain another paged request. Any
			// exception from these steps is caught and ignored, which ends the chain.
			try {
				parse((NioRequest)request, (ResponsePacket)response);
				onReceivedData();
				if(needRequestPreviousData()) {
					request(false);
				}
			} catch (Exception e) {
			}
		}
		
		/**
		 * True only when the fragment is still reachable, its activity exists and is not
		 * finishing, and its lifecycle is RESUMED.
		 */
		public boolean isResume() {
			Fragment fragment = getFragment();
			if(fragment == null) {
				return false;
			}
			Activity activity = fragment.getActivity();
			if(activity == null || activity.isFinishing()) {
				return false;
			}
			Lifecycle lifecycle = fragment.getLifecycle();
			if(lifecycle == null || lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
				return false;
			}
			return true;
		}
		
		public abstract void parse(NioRequest request, ResponsePacket response);
		
		public abstract void onReceivedData();
		
		public abstract boolean needRequestPreviousData();
		
		@Override
		public void netException(NetRequest2 request, Exception e) {
			// The reset happens only for the latest request, and clearing the checker means the
			// next paged call cannot be skipped as a repeat.
			if(request == this.request) {
				this.request = null;
				checker = null;
			}
			if(!isResume()) {
				return;
			}
		}
		
		@Override
		public void handleTimeout(NetRequest2 request) {
			// Same reset as netException, applied on a timeout.
			if(request == this.request) {
				this.request = null;
				checker = null;
			}
			if(!isResume()) {
				return;
			}
		}
	}
}
