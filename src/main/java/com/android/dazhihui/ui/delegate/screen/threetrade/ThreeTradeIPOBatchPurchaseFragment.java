/*
 * Lets the user pick several new three-board stocks and submit one batch subscription (4097) or
 * inquiry (4098) request for all of them. The stock list comes from NewStockBatchLoader and is
 * kept in stocks, which the adapter, the row click listener and the two text watchers all read and
 * write. Each row's checked state and its price and count inputs are kept on that row's
 * ThreeTradeNewStock. A submit passes through validateInput, an optional inquiry tip,
 * showConfirmDialog, a second tip and sendPurchaseRequest, in that order. handleResponse handles
 * both the available-funds query and the batch result, then clears the inputs after a batch
 * result.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog.ConfirmListener;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 三板交易-新股批量申购/询价。
 */
public class ThreeTradeIPOBatchPurchaseFragment extends DelegateBaseFragment implements View.OnClickListener {
	/**
	 * Loads the stock list for the current purchaseType and reports back through the callback set
	 * in initData.
	 */
	private NewStockBatchLoader dataLoader ;
	private ListView listView;//列表。
	/**
	 * Shared list behind the adapter and all row listeners; stays null until onLoaded runs, so
	 * every helper checks it for null or empty first.
	 */
	private List<ThreeTradeNewStock> stocks;
	private View emptyView;//无数据时显示的视图。

	private StockListAdapter stockAdapter;//股票列表数据适配器。
	private LayoutInflater inflater;

	private ImageView checkAllImage;//全选图标。
	private RelativeLayout checkAllLayout;//全选布局。
	private Button submitButton;//批量申购/询价按钮。
	/**
	 * Replaced in initData by the "type" argument; Bundle.getInt yields 0 when that key is
	 * missing, and 0 matches neither 4097 nor 4098.
	 */
	private int purchaseType = 4097;//4097：申购；4098：询价。

	private View rootView;

	/**
	 * Stays null until a funds query succeeds; showConfirmDialog compares the subscription total
	 * against it.
	 */
	private String availableFunds;//可用资金。
	private TradeRequest queryRequest;//可用资金查询请求。
	/**
	 * Kept so handleResponse can tell the two requests apart by identity and read the row indices
	 * stored as its extra.
	 */
	private TradeRequest purchaseRequest;//申购/询价请求。

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.threetrade_ipo_batch_purchase, container, false);

		// initData must run before the purchaseType check below, because it is what reads the type
		// from the arguments.
		bindViews();
		initData();
		setListeners();

		//向网络请求可用资金数据。
		if(purchaseType == 4097){
			queryAvailableFunds();
		}

		return rootView;
	}

	//绑定控件。
	private void bindViews(){
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyView = rootView.findViewById(R.id.view_nodata);
		checkAllImage = (ImageView) rootView.findViewById(R.id.all_iv);
		checkAllLayout = (RelativeLayout) rootView.findViewById(R.id.all_rl);
		submitButton = (Button) rootView.findViewById(R.id.btn);
	}

	//初始化数据。
	private void initData(){
		inflater = LayoutInflater.from(getActivity());
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A present argument overrides the 4097 default; this value chooses the loader query,
			// the button text, the row hints and the request code.
			purchaseType = bundle.getInt("type");
		}

		dataLoader = new NewStockBatchLoader();
		// onLoaded shows the list and creates the adapter on the first load only; later loads just
		// refresh it. onEmpty hides the list and shows the no-data view.
		dataLoader.setCallback(new NewStockBatchLoader.Callback(){
			@Override
			public void onLoaded(List<ThreeTradeNewStock> data){
				stocks = data;
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				if(stockAdapter == null){
					stockAdapter = new StockListAdapter();
					listView.setAdapter(stockAdapter);
				}

				stockAdapter.notifyDataSetChanged();
			}

			@Override
			public void onEmpty() {
				// 加载数据为空。
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadStart() {
				// 开始加载数据。
				getLoadingDialog().show();
			}

			@Override
			public void onLoadFinish() {
				// 加载数据结束。
				getLoadingDialog().dismiss();
			}
		});

		// Loading starts here, and the callback shows and dismisses the loading dialog around it.
		dataLoader.load(purchaseType);

		if(purchaseType == 4097){
			submitButton.setText(getResources().getString(R.string.btn_onekey_sg));
		}else{
			submitButton.setText(getResources().getString(R.string.btn_onekey_xj));
		}
	}

	//设置监听器。
	private void setListeners(){
		checkAllLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	//检查申购/询价输入的内容是否正确。返回true表示检查通过，可以申购/询价。
	private boolean validateInput(){
		String temp = "";
		String message = "";
		boolean isOK = true;
		// With no data, nothing can be checked, so the user gets the no-data message instead of
		// the "please check" prompt.
		if(stocks == null || stocks.size() == 0){
			showMessage(getResources().getString(R.string.nodata));
			return false;
		}

		if(purchaseType == 4098){
			temp = "询价";
		}else{
			temp = "申购";
		}

		//检查是否已勾选股票。
		if(!hasCheckedStock()){
			showMessage("请先勾选" + temp + "的股票");
			return false;
		}

		message = "请输入\n";
		// Adds one line for each checked row that lacks a price, a count or both.
		// Functions.toFloat on the safe string treats empty and zero the same. For example, price
		// "" and count "500" adds "name(code)的申购价格" and sets isOK to false.
		for (int i = 0; i < stocks.size(); i++) {
			ThreeTradeNewStock stock = stocks.get(i);
			if(stock.isChecked() ){
				if( Functions.toFloat(Functions.safeString(stock.getPriceInput())) == 0 &&
					Functions.toFloat(Functions.safeString(stock.getCountInput())) == 0 ){
					message += stock.getStockName()+"(" + stock.getStockCode() + ")的" + temp + "价格、"
							+ temp + "数量\n";
					isOK = false;
				}else if( Functions.toFloat(Functions.safeString(stock.getPriceInput())) == 0 ){
					message += stock.getStockName()+"(" + stock.getStockCode() + ")的" + temp + "价格\n";
					isOK = false;
				}else if( Functions.toFloat(Functions.safeString(stock.getCountInput())) == 0 ){
					message += stock.getStockName()+"(" + stock.getStockCode() + ")的" + temp + "数量\n";
					isOK = false;
				}
			}
		}

		// Every missing field is gathered into one dialog instead of stopping at the first bad
		// row.
		if(!isOK){
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getResources().getString(R.string.title_wxts));
		dialog.setContent(message);
		dialog.setConfirmButton(getResources().getString(R.string.confirm), null);
		dialog.setCancelable(false);
		dialog.show(getActivity());
		}

		return isOK;
	}

	//清除输入的数据。请求成功后。
	private void clearInputs(){
		// Runs after a batch result; it unchecks all rows and empties each row's price and count
		// so the next batch starts clean.
		if(stocks == null || stocks.size() == 0){
			return ;
		}

		for(int i=0; i<stocks.size(); i++){
			uncheckAll();
			stocks.get(i).setPriceInput("");
			stocks.get(i).setCountInput("");
		}
	}
	
	//显示确认对话框。
	private void showConfirmDialog(){
		String price = null;//价格。
		String count = null;//数量。
		String title = "";//对话框标题。
		LinearLayout viewContainer = null;
		float totalAmount = 0;

		//检查是否已勾选股票。
		if(!hasCheckedStock()){
			return;
		}

		ConfirmDialog dialog = new ConfirmDialog();
		if(purchaseType == 4097){
			title = getResources().getString(R.string.btn_sgqr);
		}else{
			title = getResources().getString(R.string.btn_jxqr);
		}
		dialog.setTitle(title);

		viewContainer = new LinearLayout(getActivity());
		viewContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		viewContainer.setOrientation(LinearLayout.VERTICAL);

		// Builds one summary row for each checked stock. For subscription it also adds price ×
		// count to the total, for example 2.50 × 1000 adds 2500.
		for(int i=0; i < stocks.size(); i++){
			if(stocks.get(i).isChecked()){
				LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.three_trade_xj_dialog_item, null);
				TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);	//股票名称。
				TextView codeTextView = (TextView) view.findViewById(R.id.tv_code);	//股票代码。

				nameTextView.setText(stocks.get(i).getStockName());
				codeTextView.setText(stocks.get(i).getStockCode());

				price = stocks.get(i).getPriceInput();	//价格。
				count = stocks.get(i).getCountInput();	//数量。

				((TextView) view.findViewById(R.id.tv_price)).setText(price);
				((TextView) view.findViewById(R.id.tv_count)).setText(count);

				if(purchaseType == 4098){
					((TextView) view.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_jx_price));
					((TextView) view.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_jx_count));
				}else{
					((TextView) view.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_sg_price));
					((TextView) view.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_sg_count));
				}

				viewContainer.addView(view);

				if(purchaseType == 4097){
					BigDecimal amount = Functions.multiply(stocks.get(i).getPriceInput(),
							stocks.get(i).getCountInput());
					totalAmount += (amount.floatValue());
				}
			}
		}

		// The funds warning is added to the dialog but does not block the order; confirming still
		// continues to the next tip.
		if(purchaseType == 4097){
			if(totalAmount > Functions.toFloat(availableFunds)){
				TextView textView = new TextView(getActivity());
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.setText("您当前的可用资金不足，可能会导致申购失败！");
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(getResources().getColor(R.color.dialog_warn));
				textView.setPadding((int) getResources().getDimension(R.dimen.dip15),
						(int) getResources().getDimension(R.dimen.dip10),
						0,
						0);
				viewContainer.addView(textView);
			}
		}

		dialog.setCustomView(viewContainer);

		// Confirming does not send straight away. It opens a second, non-cancelable tip, and only
		// its "继续申购" button calls sendPurchaseRequest.
		dialog.setConfirmButton(getResources().getString(R.string.confirm), new ConfirmListener() {

			@Override
			public void onListener() {
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.setTitle(getResources().getString(R.string.title_wxts));
				dialog.setContent(getResources().getString(R.string.three_trade_ipo_confirm_tip));
				dialog.setConfirmButton("继续申购", new ConfirmListener() {
					@Override
					public void onListener() {
						sendPurchaseRequest();
					}
				});
				dialog.setCancelable(false);
				dialog.show(getActivity());
			}
		});
		dialog.setCancelButton(getResources().getString(R.string.cancel), null);
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}

	//查询账户可用资金。
	private void queryAvailableFunds(){
		// Without a trade login no query is sent, and availableFunds stays as it was.
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		TradePacket tp = TradeManager.createPacket("11104").put("1028", "0");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tp.getData());
		queryRequest = new TradeRequest(requestPackets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, false);
	}

	//发送数据-申购/询价请求。
	private void sendPurchaseRequest(){
		String stockCode = null;
		String marketCode = null;//市场代码。
		String stockName = null;
		String price = null;//申购或询价价格。
		String count = null;//申购数量。

		//检查是否已勾选股票。
		if(!hasCheckedStock()){
			return;
		}

		// Response row i is later matched to positions.get(i), so indices are added in list order,
		// one per checked stock.
		ArrayList<Integer> positions = new ArrayList<Integer>();//标记被勾选的股票在列表中的索引值。
		TradePacket tradePacket = TradeManager.createPacket("22100");
		// The row count given here is the full list size, while beginRow and endRow receive each
		// checked stock's index in the list.
		tradePacket.beginRows(stocks.size());

		for(int i=0; i<stocks.size(); i++){
			if(!stocks.get(i).isChecked()){
				continue;
			}

			positions.add(Integer.valueOf(i));	//记录股票在列表中的索引值。

			marketCode = stocks.get(i).getMarket();
			stockName = TradeManager.getAccountByMarket(marketCode);
			stockCode = stocks.get(i).getStockCode();//股票代码。
			count = stocks.get(i).getCountInput();	//数量。
			price = stocks.get(i).getPriceInput();//价格。

			tradePacket.beginRow(i);
			tradePacket.setRowValue("1021", marketCode);	//市场代码。
			tradePacket.setRowValue("1019", stockName);
			// The code under "1026" is "111" for inquiry and "112" for any other type.
			if(purchaseType == 4098){
				tradePacket.setRowValue("1026", "111");
			}else{
				tradePacket.setRowValue("1026", "112");
			}
			tradePacket.setRowValue("1036", stockCode);	//股票代码。
			tradePacket.setRowValue("1041", price);	//申购/询价价格。
			tradePacket.setRowValue("1040", count);	//申购/询价数量。
			tradePacket.endRow(i);
		}

		tradePacket.endRows(stocks.size());
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.buildBatchData());
		purchaseRequest = new TradeRequest(requestPackets);
		// Stores the index list on the request so handleResponse can link result rows back to
		// stocks after the list may have been re-rendered.
		purchaseRequest.setExtra(positions);
		registRequestListener(purchaseRequest);
		// Both requests go through the listener registered above, which delivers their responses
		// to handleResponse.
		sendRequest(purchaseRequest, true);
	}

	//判断是否已勾选股票。
	private boolean hasCheckedStock(){
		// Returns true on the first checked row; an empty or null list counts as nothing checked.
		if(stocks == null || stocks.size() == 0){
			return false;
		}

		for(int i=0; i<stocks.size(); i++){
			if(stocks.get(i).isChecked()){
				return true;
			}
		}

		return false;
	}

	//判断是否已全选股票。
	private boolean isAllChecked(){
		// An empty list counts as not all checked, so tapping check-all on it calls checkAll,
		// which then does nothing.
		if(stocks == null || stocks.size() == 0){
			return false;
		}

		for(int i=0; i<stocks.size(); i++){
			if(!stocks.get(i).isChecked()){
				return false;
			}
		}

		return true;
	}

	//'全选'。
	private void checkAll(){
		// Sets every row, refreshes the adapter if one exists and switches the header icon; on an
		// empty list the icon is left unchanged.
		if(stocks != null && stocks.size() > 0){
			for(int i=0; i<stocks.size(); i++){
				stocks.get(i).setChecked(true);
			}
			if(stockAdapter != null){
				stockAdapter.notifyDataSetChanged();//刷新列表。
            }
			//显示选中图标。
			checkAllImage.setImageResource(R.drawable.check_select);
		}
	}

	//'取消全选'。
	private void uncheckAll(){
		if(stocks != null && stocks.size() > 0){
			for(int i=0; i<stocks.size(); i++){
				stocks.get(i).setChecked(false);
			}
			if(stockAdapter != null){
				stockAdapter.notifyDataSetChanged();//刷新列表。
            }
			//显示未选中图标。
			checkAllImage.setImageResource(R.drawable.check_unselect);
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);

		// The result check runs before either branch; on failure checkResult handles the error
		// with the activity context and this method returns.
		RequestPacket reqPacket = ((TradeResponse) response).getRequestPacket();
		boolean isSuccessed = RequestPacket.checkResult(reqPacket, getActivity());
		TradePacket tp = TradePacket.parse(reqPacket.getData());

		if(!isSuccessed){
			return ;
		}

		// Uses the first row whose "1415" equals "1", or row 0 if no row matches, and reads "1078"
		// from it with "" as the default.
		if(request == queryRequest){
			int len = 0;
			if(!tp.isSuccess()){
				return;
			}


			//获取可用资金。
			len = tp.getRowCount();
			if(len <= 0){
				return ;
			}
			int pos = 0;
			for(int i=0; i<len; i++){
				String characterId = tp.getValue(i, "1415");
				if(characterId != null && characterId.equals("1")){
					pos = i;
					break;
				}
			}
			availableFunds = tp.getValueOrDefault(pos, "1078", "");
		}else if(request == purchaseRequest){
			int len = 0;
			String stockCode = null;
			String stockName = null;
			String errorNo = null;//错误编号。0：失败；1：成功。
			String errorInfo = null;//错误信息。
			String temp = "";
			ConfirmDialog dialog = null;

			if(purchaseType == 4098){
				temp = "询价";
			}else{
				temp = "申购";
			}

			// A failed batch shows the server message all in red in a result dialog; head equals
			// the message, so the span covers all of it from index 0.
			if(!tp.isSuccess()){
				String message = tp.getMessage();
				String head = ""+message;

				int startIndex = head.indexOf(message);
				SpannableStringBuilder builder = new SpannableStringBuilder(head);
				builder.setSpan(new ForegroundColorSpan(0xffff0000), startIndex, startIndex + message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				dialog = new ConfirmDialog();
				dialog.setTitle(temp + "结果");
				dialog.setSpannableContent(builder);
				dialog.setCancelable(false);
				dialog.setConfirmButton("好的", null);
				dialog.show(getActivity());
				return;
			}

			len = tp.getRowCount();
			if(len == 0){
				return;
			}
			String message = "";
			SpannableStringBuilder builder = new SpannableStringBuilder("");
			String head = "";

			// Result rows are read in order and mapped through the indices saved when the request
			// was built.
			ArrayList<Integer> positions = (ArrayList<Integer>) purchaseRequest.getExtra();
			for(int i=0; i<len; i++){
				stockCode = stocks.get(positions.get(i)).getStockCode();
				stockName = stocks.get(positions.get(i)).getStockName();
				errorNo = tp.getValue(i, "6146");
				errorInfo = tp.getValue(i, "6147");

				// head gets the same text appended as builder, so its length is where the next
				// message's span starts. For example, a 20-character first message makes the
				// second span start at 20.
				int startIndex = head.length();
				// "0" lines are red with the reason, "1" lines are blue with the order number, and
				// any other value adds no line.
				if(errorNo.equals("0")){
					message = stockName+"("+stockCode+")"+temp+"失败\n原因："+ errorInfo+"\n";
					builder.append(message);
					builder.setSpan(new ForegroundColorSpan(0xffff0000), startIndex, startIndex + message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					head += message;
				}else if(errorNo.equals("1")){
					message = stockName+"("+stockCode+") "+temp+"成功\n委托编号："+ errorInfo+"\n";
					builder.append(message);
					builder.setSpan(new ForegroundColorSpan(0xff4691ee), startIndex, startIndex + message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					head += message;
				}
			}

			dialog = new ConfirmDialog();
			dialog.setTitle(temp + "结果");
			dialog.setSpannableContent(builder);
			dialog.setCancelable(false);
			dialog.setConfirmButton("好的", null);
			dialog.show(getActivity());

			// Inputs are cleared only after a batch result is shown; a failed batch returns
			// earlier and keeps them.
			clearInputs();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The header toggles: if every row is checked it clears all, otherwise it checks all.
		if(id == R.id.all_rl){
			if(isAllChecked()){
				uncheckAll();
			}else{
				checkAll();
			}
		}else if(id == R.id.btn){
			// Inquiry shows an extra tip first, and only its confirm button opens the summary;
			// subscription goes straight to the summary.
			if(validateInput()){
				if(purchaseType == 4098){
					ConfirmDialog dialog = new ConfirmDialog();
					dialog.setTitle(getResources().getString(R.string.title_wxts));
					dialog.setContent(getResources().getString(R.string.three_trade_xj_tip));
					dialog.setConfirmButton(getResources().getString(R.string.btn_jxxj),new ConfirmListener() {
						@Override
						public void onListener() {
							showConfirmDialog();
						}
					});
					dialog.setCancelable(false);
					dialog.show(getActivity());
				}else{
					showConfirmDialog();
				}
			}
		}
	}

	//列表项目条目的点击监听器。
	class ItemClickListener implements View.OnClickListener{
		/**
		 * Index of the stock this row shows; the adapter resets it each time a recycled view is
		 * bound to another row.
		 */
		private int position;

		public void setPosition(int pos){
			position = pos;
		}

		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			if(id == R.id.rl_check){//'勾选'
				// After toggling one row, the header icon is reset to match whether all rows are
				// now checked.
				boolean isChecked = stocks.get(position).isChecked();
				stocks.get(position).setChecked(!isChecked);
				stockAdapter.notifyDataSetChanged();
				if(!isAllChecked()){
					checkAllImage.setImageResource(R.drawable.check_unselect);
				}else{
					checkAllImage.setImageResource(R.drawable.check_select);
				}
			}else if(id == R.id.img_price_plus){//'价格增加按钮'
				String priceInput = stocks.get(position).getPriceInput();
				// An empty input or a lone "." starts at the lower price limit when it is above
				// 0.01, else at "0.01". For example, a limit of "1.50" gives "1.50".
				if( Functions.safeString(priceInput).length() == 0 ||
						Functions.safeString(priceInput).equals(".") ){
					stocks.get(position).setPriceInput(
							Functions.toFloat(stocks.get(position).getPriceLimit()) > 0.01 ?
									stocks.get(position).getPriceLimit() : "0.01");
				}else{
					// Steps up by 0.01. The cap is checked first and then the limit, and each
					// bound applies only when it is positive. For example, "2.00" + 0.01 with cap
					// "2.00" stays at "2.00".
					String result = Functions.add(priceInput, "0.01").toString();

					if(Functions.toFloat(stocks.get(position).getPriceCap()) > 0 &&
							Functions.toFloat(result) > Functions.toFloat(stocks.get(position).getPriceCap())){//最高不能高于价格上限
						stocks.get(position).setPriceInput(stocks.get(position).getPriceCap());
					}else{
						if(Functions.toFloat(stocks.get(position).getPriceLimit()) > 0 &&
								Functions.toFloat(result) < Functions.toFloat(stocks.get(position).getPriceLimit())){//最低不能低于价格下限
							stocks.get(position).setPriceInput(stocks.get(position).getPriceLimit());
						}else{
							stocks.get(position).setPriceInput(result);
						}
                    }
                }
				stockAdapter.notifyDataSetChanged();
			}else if(id == R.id.img_price_reduce){//'价格减少按钮'
				String priceInput = stocks.get(position).getPriceInput();
				if( Functions.safeString(priceInput).length() == 0 ||
						Functions.safeString(priceInput).equals(".") ){
					stocks.get(position).setPriceInput(
							Functions.toFloat(stocks.get(position).getPriceLimit()) > 0.01 ?
							stocks.get(position).getPriceLimit() : "0.01");
				}else{
					// Steps down by 0.01 and checks the lower limit before the cap. For example,
					// "1.50" − 0.01 with limit "1.50" snaps back to "1.50".
					String result = Functions.subtract(priceInput, "0.01").toString();
					if(Functions.toFloat(stocks.get(position).getPriceLimit()) >= 0 &&
							Functions.toFloat(result) < Functions.toFloat(stocks.get(position).getPriceLimit())){//最低不能低于价格下限
						stocks.get(position).setPriceInput(stocks.get(position).getPriceLimit());
					}else{
						if(Functions.toFloat(stocks.get(position).getPriceCap()) >= 0 &&
								Functions.toFloat(result) > Functions.toFloat(stocks.get(position).getPriceCap())){//最高不能高于价格上限
							stocks.get(position).setPriceInput(stocks.get(position).getPriceCap());
						}else{
							stocks.get(position).setPriceInput(result);
						}
					}
				}
				stockAdapter.notifyDataSetChanged();
			}else if(id == R.id.img_count_plus){//'数量增加按钮'
				String countInput = stocks.get(position).getCountInput();
				// An empty count starts at the minimum purchase amount when it is above 100, else
				// at "100".
				if( Functions.safeString(countInput).length() == 0 ){
					stocks.get(position).setCountInput(
							Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 100 ?
									stocks.get(position).getPurchaseLimit() : "100");
				}else{
					// Steps by 100 shares and clamps to the purchase cap and then to the minimum.
					// For example, "500" becomes "600" unless the cap is lower.
					String result = Functions.add(countInput, "100").toString();
					if(Functions.toFloat(stocks.get(position).getPurchaseCap()) > 0 &&
							Functions.toFloat(result) > Functions.toFloat(stocks.get(position).getPurchaseCap())){//最高不能高于限购
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseCap());
					}else{
						if(Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 0 &&
								Functions.toFloat(result) < Functions.toFloat(stocks.get(position).getPurchaseLimit())){//最低不能低于最低购买量
							stocks.get(position).setCountInput(stocks.get(position).getPurchaseLimit());
						}else{
							stocks.get(position).setCountInput(result);
						}
					}
				}
				stockAdapter.notifyDataSetChanged();
			}else if(id == R.id.img_count_reduce){//'数量减少按钮'
				String countInput = stocks.get(position).getCountInput();
				if( Functions.safeString(countInput).length() == 0 ){
					stocks.get(position).setCountInput(
							Functions.toFloat(stocks.get(position).getPurchaseLimit()) > 100 ?
									stocks.get(position).getPurchaseLimit() : "100");
				}else{
					// Steps down 100 and checks the minimum first. For example, "100" with minimum
					// "100" gives 0, which is below the minimum, so the count is set back to
					// "100".
					String result = Functions.subtract(countInput, "100").toString();
					if(Functions.toFloat(stocks.get(position).getPurchaseLimit()) >= 0 &&
							Functions.toFloat(result) < Functions.toFloat(stocks.get(position).getPurchaseLimit())){//最低不能低于最低购买量
						stocks.get(position).setCountInput(stocks.get(position).getPurchaseLimit());
					}else{
						if(Functions.toFloat(stocks.get(position).getPurchaseCap()) >= 0 &&
								Functions.toFloat(result) > Functions.toFloat(stocks.get(position).getPurchaseCap())){//最高不能高于限购
							stocks.get(position).setCountInput(stocks.get(position).getPurchaseCap());
						}else{
							stocks.get(position).setCountInput(result);
						}
					}

				}
				stockAdapter.notifyDataSetChanged();
			}
		}

	}

	//输入框编辑框文本监听器-价格。
	class PriceTextWatcher implements TextWatcher{
		private int position;

		public void setPosition(int pos){
			position = pos;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Writes on every keystroke and on every setText the adapter makes, so the stock
			// always holds what the field shows.
			stocks.get(position).setPriceInput(s.toString());
		}
	}

	//输入框编辑框文本监听器-数量。
	class CountTextWatcher implements TextWatcher{
		private int position;

		public void setPosition(int pos){
			position = pos;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Same as the price watcher: any change to the field, typed or set in code, is copied
			// into the stock at the current position.
			stocks.get(position).setCountInput(s.toString());
		}
	}

	//列表数据适配器。
	class StockListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Called only after onLoaded has set stocks, because the adapter is first created
			// there.
			return stocks.size();
		}

		@Override
		public Object getItem(int position) {
			return stocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			ItemClickListener itemClickListener = null;
			PriceTextWatcher priceTextWatcher = null;
			CountTextWatcher countTextWatcher = null;

			// A new view gets one click listener and two watchers that stay with it. They are kept
			// in tags keyed by child view ids, so a recycled view reuses them instead of stacking
			// more watchers.
			if (view == null) {
				view = inflater.inflate(R.layout.three_trade_ipo_batch_purchase_item, null);
				holder = new ViewHolder();
				holder.checkLayout = (RelativeLayout) view.findViewById(R.id.rl_check);	//勾选布局。
				holder.checkImage = (ImageView) view.findViewById(R.id.img_check);	//勾选图标。
				holder.nameText = (TextView) view.findViewById(R.id.tv_name);	//股票名称。
				holder.codeText = (TextView) view.findViewById(R.id.tv_code);	//股票代码。
				holder.flagImage = (ImageView) view.findViewById(R.id.img_flag);	//标志图标。
				holder.priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);	//申购/询价价格布局。
				holder.countLayout = (LinearLayout) view.findViewById(R.id.ll_count);	//申购/询价数量布局。
				holder.priceSectionText = (TextView) view.findViewById(R.id.tv_price_section);	//价格区间。
				holder.countSectionText = (TextView) view.findViewById(R.id.tv_count_section);	//数量区间。
				holder.priceEdit = (EditText) view.findViewById(R.id.et_price);	//价格编辑框。
				holder.countEdit = (EditText) view.findViewById(R.id.et_count);	//数量编辑框
				holder.priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);	//委托价格布局。
				holder.pricePlusImage = (ImageView) view.findViewById(R.id.img_price_plus);	//委托价格增加按钮。
				holder.priceReduceImage = (ImageView) view.findViewById(R.id.img_price_reduce);	//委托价格减少按钮。
				holder.countPlusImage = (ImageView) view.findViewById(R.id.img_count_plus);	//委托数量增加按钮。
				holder.countReduceImage = (ImageView) view.findViewById(R.id.img_count_reduce);	//委托数量减少按钮。
				holder.priceUnitText = (TextView) view.findViewById(R.id.tv_price_qj);	//委托价格单位或区间。
				//各项点击监听器。
				itemClickListener = new ItemClickListener();
				itemClickListener.setPosition(position);
				holder.checkLayout.setOnClickListener(itemClickListener);
				holder.pricePlusImage.setOnClickListener(itemClickListener);
				holder.priceReduceImage.setOnClickListener(itemClickListener);
				holder.countPlusImage.setOnClickListener(itemClickListener);
				holder.countReduceImage.setOnClickListener(itemClickListener);
				//委托价格输入框文本监听器。
				priceTextWatcher = new PriceTextWatcher();
				priceTextWatcher.setPosition(position);
				holder.priceEdit.addTextChangedListener(priceTextWatcher);
				//委托数量输入框文本监听器。
				countTextWatcher = new CountTextWatcher();
				countTextWatcher.setPosition(position);
				holder.countEdit.addTextChangedListener(countTextWatcher);

				view.setTag(holder);
				view.setTag(holder.checkImage.getId(), itemClickListener);
				view.setTag(holder.priceEdit.getId(), priceTextWatcher);
				view.setTag(holder.countEdit.getId(), countTextWatcher);
			} else {
				holder = (ViewHolder) view.getTag();
				itemClickListener = (ItemClickListener) view.getTag(holder.checkImage.getId());
				priceTextWatcher = (PriceTextWatcher) view.getTag(holder.priceEdit.getId());
				countTextWatcher = (CountTextWatcher) view.getTag(holder.countEdit.getId());
			}

			//设置索引值。
			itemClickListener.setPosition(position);
			priceTextWatcher.setPosition(position);
			countTextWatcher.setPosition(position);

			final ThreeTradeNewStock stock = stocks.get(position);
			holder.nameText.setText(stock.getStockName());
			holder.codeText.setText(stock.getStockCode());
			holder.countSectionText.setText(stock.getPurchaseLimit() + "-" + stock.getPurchaseCap());

			if(stock.isChecked()){
				holder.checkImage.setImageResource(R.drawable.check_select);
			}else{
				holder.checkImage.setImageResource(R.drawable.check_unselect);
			}

			// Inquiry always shows the price range. Subscription shows a single price when cap and
			// limit are equal and non-empty.
			if(purchaseType == 4098){//询价。
				holder.priceEdit.setHint("请输入询价价格");
				holder.countEdit.setHint("请输入询价数量");
				holder.priceUnitText.setText("价格区间(元)");
				holder.priceSectionText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
			}else{//申购。
				holder.priceEdit.setHint("请输入申购价格");
				holder.countEdit.setHint("请输入申购数量");
				if(Functions.safeString(stock.getPriceCap()).equals( Functions.safeString(stock.getPriceLimit())) &&
						Functions.safeString(stock.getPriceCap()).length() > 0){
					holder.priceUnitText.setText("申购价格(元)");
					// Prefilling fires the price watcher, which saves the cap as the stock's
					// input. The check below then finds it non-empty and keeps it.
					if(Functions.safeString(stock.getPriceInput()).length() == 0){
						holder.priceEdit.setText(Functions.safeString(stock.getPriceCap()));
					}
					holder.priceSectionText.setText(stock.getPriceLimit());
				}else{
					holder.priceUnitText.setText("价格区间(元)");
					holder.priceSectionText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
				}
			}

			// Each field is set on every bind, including to "", so a recycled view never shows
			// another row's text.
			if(Functions.safeString(stock.getPriceInput()).length() > 0){
				holder.priceEdit.setText(stock.getPriceInput());
			}else{
				holder.priceEdit.setText("");
			}
			if(Functions.safeString(stock.getCountInput()).length() > 0){
				holder.countEdit.setText(stock.getCountInput());
			}else{
				holder.countEdit.setText("");
			}

			return view;
		}

	}

	//列表项目。
	class ViewHolder {
		RelativeLayout checkLayout;	//勾选布局。
		ImageView checkImage;	//勾选图标。
		TextView nameText;	//股票名称。
		TextView codeText;	//股票代码。
		ImageView flagImage;	//标志图标。
		LinearLayout priceLayout;	//申购/询价价格布局。
		LinearLayout countLayout;	//申购/询价数量布局。
		TextView priceSectionText;	//价格区间。
		TextView countSectionText;	//数量区间。
		EditText priceEdit;	//价格编辑框。
		EditText countEdit;	//数量编辑框
		ImageView pricePlusImage;	//委托价格增加按钮。
		ImageView priceReduceImage;	//委托价格减少按钮。
		ImageView countPlusImage;	//委托数量增加按钮。
		ImageView countReduceImage;	//委托数量减少按钮。
		TextView priceUnitText;	//委托价格单位或区间。
	}
}
