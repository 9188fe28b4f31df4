/*
 * Shows two ranked stock lists for the market of the current stock, loaded with two binary packets
 * of type 2929. The packets differ in a selector byte and carry tags 0 and 1. The shared
 * handleResponse decodes either reply into contribute items and uses the tag to pass them to the
 * view's min or max list. Requests go out from onLoadData, resumeRequests and on each onResume.
 * Tapping a stock makes it the only entry in the app's stock vector and reloads the first stock
 * chart fragment of the host screen. The host must be a StockChartScreen, and the arguments must
 * carry a "code" of at least two characters.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.network.NetworkManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ContributeView;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.R;

import java.util.List;
import java.util.Vector;

public class ContributeFragment extends BaseFragment implements ResponseListener{
	private View contentView;

	private String stockCode;
	private String stockName;
	
	private ScrollView scrollView;
	private ContributeView contributeView;

	private StockChartScreen chartScreen;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArgs();
		stockCode = args.getString("code");
		stockName = args.getString("name");

		// The cast throws if the hosting activity is not a StockChartScreen; the click handler
		// relies on this reference.
		chartScreen = (StockChartScreen)getActivity();
	}

	@Override
	public void onLoadData() {
		requestContributes();
	}

	
	@Override
	public void resumeRequests() {
		requestContributes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = (View) inflater.inflate(
				R.layout.contribute_layout, null);
		scrollView = (ScrollView)contentView.findViewById(R.id.contribute_scrollview);
		contributeView =  (ContributeView)contentView.findViewById(R.id.tline_contr);
		contributeView.setOnClickListener(new ContributeView.OnStockClickListener() {
			
			@Override
			public void onStockClick(String code, String name) {
				AppManager appManager = AppManager.getInstance();
				Vector<StockVo> k_vectorStock = appManager.getStockVector();
				// Clearing the vector and setting index 0 leaves the tapped stock as the sole and
				// current entry.
				k_vectorStock.clear();
				appManager.setStockIndex(0);
				StockVo stockVo = new StockVo(name, code, 1, false);
				k_vectorStock.add(stockVo);
				
				// Hand the selected stock to the chart fragment of the hosting screen
				Bundle bundle = new Bundle();
				bundle.putParcelable("stock_vo", stockVo);
				// Only the first StockChartFragment found is reloaded; the loop stops there.
				List<Fragment> fragments = chartScreen.getSupportFragmentManager().getFragments();
				for(Fragment fragment : fragments) {
					if(fragment instanceof StockChartFragment) {
						((StockChartFragment)fragment).reloadWithBundle(bundle);
						break;
					}
				}
			}
		});
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		ScreenEvent theme = AppState.getInstance().getScreenTheme();
		if(theme==ScreenEvent.WHITE) {
			contentView.setBackgroundColor(getResources().getColor(R.color.white));
		}else {
			// Any theme other than WHITE uses this fixed dark background.
			contentView.setBackgroundColor(0xff111519);
		}
		
		contributeView.refresh();
		
		// Requests are sent on every resume, in addition to onLoadData and resumeRequests.
		requestContributes();
	}

	
	private void requestContributes() {
		//获得贡献度数据
		RequestPacket requestPacket = new RequestPacket();
		// The body is the first two characters of the stock code as bytes (a code starting "AB"
		// writes 'A' then 'B'), a selector byte, then the shorts 0 and 20.
		requestPacket = new RequestPacket(2929);
		// substring(0, 2) throws if the code is shorter than two characters.
		byte[] zhscDm = stockCode.substring(0, 2).getBytes();
		requestPacket.writeByte(zhscDm[0]);
		requestPacket.writeByte(zhscDm[1]);
		requestPacket.writeByte(0);
		requestPacket.writeShort(0);
		requestPacket.writeShort(20);
		PacketRequest contributeReq = new PacketRequest(requestPacket);
		// Tag 0 routes this reply to setMinContrs in handleResponse.
		contributeReq.setTag(0);
		contributeReq.setResponseListener(this);
		NetworkManager.getInstance().sendRequest(contributeReq);


		// Same body except the selector byte is 1; tag 1 routes the reply to setMaxContrs.
		requestPacket = new RequestPacket(2929);
		zhscDm = stockCode.substring(0, 2).getBytes();
		requestPacket.writeByte(zhscDm[0]);
		requestPacket.writeByte(zhscDm[1]);
		requestPacket.writeByte(1);
		requestPacket.writeShort(0);
		requestPacket.writeShort(20);
		contributeReq = new PacketRequest(requestPacket);
		contributeReq.setTag(1);
		contributeReq.setResponseListener(this);
		NetworkManager.getInstance().sendRequest(contributeReq);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// Assumes every reply is a ResponsePacket; only non-null content of type 2929 is decoded.
		ResponsePacket.ResponseData payload = ((ResponsePacket) response).getData();
		byte[] content = payload.content;
		if (content != null
				&& payload.type == 2929) {
			PacketReader rd = new PacketReader(content);
			// Item count is an unsigned short, and each item is read in the order code, name, int,
			// short.
			int size = rd.readUnsignedShort();
			Vector<ContributeItem> p = new Vector<ContributeItem>();

			for (int i = 0; i < size; i++) {
				String code = rd.readString();
				String name = rd.readString();
				String price = DisplayUtil.formatDecimal(rd.readInt(), 2);// 涨幅
				// The short is shifted by 10000 and formatted as a ratio to 10000; a read value of
				// -500 passes 9500 against 10000.
				String contrg = DisplayUtil.formatRatio(rd.readShort() + 10000, 10000);
				// The constructor takes the ratio before the price, the reverse of the read order.
				p.add(new ContributeItem(code, name, contrg, price));
			}
			// The request tag tells which of the two lists was requested
			if (((Integer)request.getTag()) == 0)
				contributeView.setMinContrs(p);
			else
				contributeView.setMaxContrs(p);
			
			// The reader is closed only after every item has been read.
			rd.close();
		}
	}

	/**
	 * Timeouts and network errors are ignored, so the view keeps whatever lists it already shows.
	 */
	@Override
	public void handleTimeout(Request request) {
	}
	
	@Override
	public void netException(Request request, Exception e) {
	}

	/**
	 * Exposes the scroll container to the base fragment.
	 */
	@Override
	public View getScrollView() {
		return scrollView;
	}

}
