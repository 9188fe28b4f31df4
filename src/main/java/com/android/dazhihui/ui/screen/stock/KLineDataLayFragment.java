/*
 * Shows one record of chart-related data in a KlineDataTableView. The arguments supply a url, a
 * type and a news id. The url is fetched over HTTP with the type as the request tag, and the
 * response is decoded by a model chosen by that type. The item matching the news id is then handed
 * to the table. The fields are re-read from the arguments on every load, and the table is cleared
 * first whenever the code argument differs from the stored code.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.stock.KLineCjhbVo;
import com.android.dazhihui.ui.model.stock.KLineGdzjcVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.KlineDataTableView;
import com.android.dazhihui.ui.widget.stockchart.BarChartDataSet;
import com.android.dazhihui.ui.widget.stockchart.ChartDataSet;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.io.UnsupportedEncodingException;

public class KLineDataLayFragment extends BaseFragment{

	/**
	 * Cached copies of the arguments. loadData overwrites all of them before each request, and
	 * onLoadData and onHiddenChanged compare the stored code against the argument to decide
	 * whether to clear the table.
	 */
	private String type, title, newsDate, newsId,url,name,code;
	/**
	 * Latest request sent. handleResponse drops any response whose request is not this exact
	 * object, so replies to replaced requests are ignored.
	 */
	private HttpRequest request;

	private View rootView;
	private KlineDataTableView dataTable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.kline_rzrq_screen, container,false);
		dataTable=(KlineDataTableView) rootView.findViewById(R.id.kline_data_rzrq);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadArguments();
	}
	
	public void loadArguments() {
		Bundle args = getArgs();
		title=args.getString("title");
		newsDate=args.getString("newsDate");
		type=args.getString("type");
		newsId=args.getString("newsid");
		url=args.getString("url");
		name=args.getString("name");
		code=args.getString("code");
		onLoadData();
	}

	@Override
	public void handleResponse(Request aRequest, Response aResponse) {
		if (aRequest == request) {
			BinaryResponse response =(BinaryResponse) aResponse;
			if(response==null)
				return;
			// The tag is the type argument set in requestData. The values "1" to "4" choose the
			// decoder, and any other type leaves the table unchanged.
			String barId = (String) aRequest.getTag();
			if(barId.equals("2")){
				byte[] bytes=response.getData();
				ChartDataSet data=new ChartDataSet();
				try {
					data.decode(new String(bytes,"UTF-8"));
					ChartDataSet.ChartItem chartData = null;
					// Takes the first item whose newsId equals the argument. With no match,
					// chartData stays null and setData still runs with null.
					for (ChartDataSet.ChartItem chartData2 : data.getItems()) {
						if(chartData2.newsId.equals(newsId)){
							chartData=chartData2;
							break;
						}
					}
					dataTable.setData(type, title, newsDate, chartData);
				} catch (Exception e) {
					Functions.logException(e);
				}
			}else if(barId.equals("1")){
				byte[] bytes=response.getData();
				KLineCjhbVo data=new KLineCjhbVo();
				try {
					data.decode(new String(bytes,"UTF-8"));
					// Unlike the other branches, this one passes the whole decoded object plus
					// newsId to the table instead of selecting an item here. Only an encoding
					// failure is caught.
					dataTable.setData(type, title, newsDate, data,newsId);
				} catch (UnsupportedEncodingException e) {
					Functions.logException(e);
				}
			}else if(barId.equals("3")){
				byte[] bytes=response.getData();
				BarChartDataSet data=new BarChartDataSet();
				try {
					data.decode(new String(bytes,"UTF-8"));
					BarChartDataSet.BarChartItem item=null;
					// Same first-match search by newsId, so a missing item reaches setData as
					// null.
					for (BarChartDataSet.BarChartItem chartData2 : data.getItems()) {
						if(chartData2.newsId.equals(newsId)){
							item=chartData2;
							break;
						}
					}
					dataTable.setData(type, title, newsDate, item);
				} catch (Exception e) {
					Functions.logException(e);
				}
			}else if(barId.equals("4")){
				byte[] bytes=response.getData();
				KLineGdzjcVo data=new KLineGdzjcVo();
				try {
					data.decode(new String(bytes,"UTF-8"));
					KLineGdzjcVo.GdzjcItem item=null;
					for (KLineGdzjcVo.GdzjcItem datum : data.getItems()) {
						if(datum.newsid.equals(newsId)){
							item=datum;
							break;
						}
					}
					dataTable.setData(type, title, newsDate, item);
				} catch (Exception e) {
					Functions.logException(e);
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean isVisibleToUser) {
		super.onHiddenChanged(isVisibleToUser);
		// Android passes true for hidden, so this runs when the fragment becomes shown. The table
		// is cleared only if the code argument changed, and then data is reloaded.
		if (!isVisibleToUser) {
			Bundle args = getArgs();
			if(!TextUtils.equals(args.getString("code"), code)){
				clearTable();
			}
			loadData();
		}
	}

	@Override
	public void onLoadData() {
		Bundle args = getArgs();
		// The comparison must come before loadData, which overwrites code. For example, a stored
		// "600000" and an argument "000001" clear the table, while equal codes keep the old rows
		// visible until the reply arrives.
		if(!TextUtils.equals(args.getString("code"), code)){
			clearTable();
		}
		loadData();
	}

	public void clearTable(){
		dataTable.clear();
	}

	public void loadData(){
		Bundle args = getArgs();
		title=args.getString("title");
		newsDate=args.getString("newsDate");
		type=args.getString("type");
		newsId=args.getString("newsid");
		url=args.getString("url");
		name=args.getString("name");
		code=args.getString("code");
		requestData(url, type);
	}

	private void requestData(String url, String barId) {
		// A null url or one shorter than 5 characters sends nothing, and the table keeps whatever
		// it showed.
		if(url==null||url.length()<5){
			return;
		}
		// A new request object replaces the field each time, which is what lets handleResponse
		// tell the current reply from older ones.
		request=new HttpRequest();
		request.setUrl(url);
		request.setTag(barId);
		registRequestListener(request);
		this.sendRequest(request);
	}

	@Override
	public void applyTheme(ScreenEvent event) {
		super.applyTheme(event);
		switch (event) {
		case BLACK:
			// Both views are null-checked because they exist only after onCreateView.
			if(rootView != null)
				rootView.setBackgroundColor(0xFF434343);
			break;
		case WHITE:
			if(rootView != null)
				rootView.setBackgroundColor(0xFFFFFFFF);
			break;
		default:
			break;
		}
		if(dataTable!=null){
			dataTable.applyTheme(event);
		}
	}
}
