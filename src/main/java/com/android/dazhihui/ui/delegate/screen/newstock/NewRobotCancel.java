/*
 * Lists orders returned by trade query 18006 for the last 30 days and lets the user withdraw one
 * through request 18008. loadData clears the list and calls tryLoad, which asks for a page
 * starting at loadedCount. handleResponse turns each reply's rows into OrderItem objects appended
 * to the shared orders list, then keeps calling tryLoad until the reported total is reached. Each
 * row's cancel button holds a CancelClickListener bound to its position, which opens a
 * ConfirmDialog. Confirming calls cancelOrder, and a successful cancel resets paging and reloads
 * from the first record.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NewRobotCancel extends TradeTabViewBaseFragment  {
	private ListView listView;
	/**
	 * orders is the adapter's backing list, filled by handleResponse; loadedCount is the offset
	 * the next tryLoad starts from.
	 */
	private List<OrderItem> orders;
	private OrderAdapter adapter;
	private View rootView ;
	private TradeRequest queryRequest ,cancelRequest;
	/**
	 * Row count of the latest query reply, and the total read from field 1289; totalCount is -1
	 * until a reply sets it.
	 */
	protected int recordCount = 0;
	protected int totalCount = -1;
	
	/**
	 * 当前已加载的条数
	 */
	private int loadedCount = 0;
	/**
	 * 每页加载条数
	 */
	private int pageSize = AppManager.getInstance().getPageSize();

	/**
	 * One listener per row view; getView rewrites its position each time the view is rebound, so a
	 * click targets the order currently shown.
	 */
	class CancelClickListener implements View.OnClickListener{
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view){
            // Ignores a click that arrives after a refresh has emptied the list.
            if(orders == null || orders.size() == 0){
                return;
            }
            showCancelDialog(orders.get(position));
        }
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// restoreState and onHidden do nothing, so only inflating the layout, creating the list
		// and binding the ListView take effect here.
		restoreState(getArguments());
		rootView = inflater.inflate(R.layout.trade_new_robot_cancel, null);
		orders = new Vector<OrderItem>();
		bindViews(rootView);
		onHidden();
		super.onViewReady() ;
		return rootView;
	}

	@Override
	public void loadData() {//刷新
		// Clearing and notifying first keeps the adapter from showing stale rows while the first
		// page is requested again.
		orders.clear() ;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadedCount = 0;
		// Resets the page size, because the paging below switches it to 10 after the first page.
		pageSize = AppManager.getInstance().getPageSize();
		tryLoad() ;
	}

	private void bindViews(View view){
		listView = (ListView) view.findViewById(R.id.listview);
	}

	/**
	 * Builds a five-line summary of the order; only the confirm button sends a cancel, and the
	 * cancel button's listener is empty.
	 */
	private void showCancelDialog(final OrderItem order){
		String dialogStr = "";
		String codeTitle = "股票代码:";
        String nameTitle = "股票名称:";
        String orderDateTile = "埋单时间:";
        String applyDateTile = "申购时间:";
        String statusTitle = "状态:";
        dialogStr += codeTitle + order.code + "\n";
        dialogStr += nameTitle + order.name + "\n";
        dialogStr += orderDateTile + order.billDate + "\n";
        dialogStr += applyDateTile + order.applyDate  + "\n";
        dialogStr += statusTitle + order.status + "\n";
		ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("撤销");
        dialog.setContent(dialogStr);
       	dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				cancelOrder(order.orderId);
			}
		});
		dialog.setCancelButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
            }
        });

        dialog.show(getActivity());
	}

	 public void tryLoad() {//请求接口
	        TradePacket tp = TradeManager.createPacket("18006");
	        tp.put("1022", TradeManager.getDateString(-30)); // 开始日期
	        tp.put("1023", TradeManager.getDateString(0)); // 结束日期
	        tp.put("1214", "1");
	        // Using loadedCount as the starting record makes each call fetch the next page; it is
	        // 0 after loadData or a cancel.
	        tp.put("1206", loadedCount + ""); // 当前记录数
	        tp.put("1277", pageSize + ""); // 每页显示记录数
	        tp.put("1972", "");
	        RequestPacket[] requestItems = new RequestPacket[1];
	        requestItems[0] = new RequestPacket(tp.getData());
	        queryRequest = new TradeRequest(requestItems);
	        // The fragment itself listens, so the reply lands in handleResponse and is matched
	        // against queryRequest.
	        queryRequest.setListener(this);
	        sendRequest(queryRequest, true);
	    }
	 
	 /**
	  * orderId comes from field 1800 of the listed row and is empty when that field was missing.
	  */
	 public void cancelOrder(String orderId){
		TradePacket tp = TradeManager.createPacket("18008");
		tp.put("1800", orderId);
        RequestPacket[] requestItems = new RequestPacket[1];
        requestItems[0] = new RequestPacket(tp.getData());
        cancelRequest = new TradeRequest(requestItems);
        cancelRequest.setListener(this);
        sendRequest(cancelRequest, true);
	 }
	 
	 @Override
	 public void handleResponse(Request aRequest, Response aResponse) {
		 super.handleResponse(aRequest, aResponse);
		 // A reply without a packet is ignored for both request kinds.
		 RequestPacket res = ((TradeResponse) aResponse).getPacket();
		 if (res == null) {
		     return;
		 }
		 TradePacket tp = TradePacket.parse(res.getContent());
		 // Replies are told apart by reference to the latest request of each kind, so a reply to
		 // an earlier, replaced queryRequest matches neither branch.
		 if (aRequest == queryRequest) {
		     if (tp.isSuccess()) {
		         recordCount = tp.getRowCount();
		         totalCount =  tp.getInt("1289");
	
		         // Only an empty first page counts as no records: the list is cleared and the
		         // norecord background shown, while an empty later page adds nothing.
		         if (loadedCount == 0 && recordCount <= 0 && totalCount <= 0) {
		             if (adapter != null) {
		                 orders.clear();
		                 adapter.notifyDataSetChanged();
		                 listView.scrollTo(0, 0);
		             }
		             listView.setBackgroundResource(R.drawable.norecord);
		             return;
		         } else {
		             listView.setBackgroundResource(R.drawable.white_shadow_bg);
		         }
		         Hashtable[] ht_record = tp.getRows();
		         OrderItem order = null;
		         // Row index i is the position within this page, not within the whole list.
		         for (int i = 0; i < recordCount; i++) {
		             order = new OrderItem();
		             order.index = i;
		             order.name = tp.getString(i, "1037") == null ? "" : tp.getString(i, "1037").trim();
		             order.code = tp.getString(i, "1036") == null ? "" : tp.getString(i, "1036").trim();
		             order.billDate = tp.getString(i, "1038")==null ? "" : tp.getString(i, "1038").trim();
		             // applyDate joins fields 6106 and 6107 with a space, each passed through
		             // Functions.nonNull.
		             order.applyDate = (Functions.nonNull(tp.getString(i,"6106"))) + " " + (Functions.nonNull(tp.getString(i,"6107")));
		             order.status = Functions.nonNull(tp.getString(i, "1043"));
		             // Reads the raw row table so that a missing 1800 yields an empty id.
		             order.orderId = getStringOrDefault(ht_record[i],"1800","");
		             orders.add(order);
		         }
		         // Advancing the offset by the rows received makes the next tryLoad continue where
		         // this page ended.
		         loadedCount += recordCount;
		         // The adapter is created on the first non-empty page and reused afterwards.
		         if (adapter == null) {
		             adapter = new OrderAdapter();
		             listView.setAdapter(adapter);
		         } else {
		             adapter.notifyDataSetChanged();
		             listView.scrollTo(0, 0);
		         }
	
		         // keep loading further pages while more records are available
		         if (totalCount == -1) {
		             // Without a total, another page is requested only when this one came back
		             // full, such as 20 rows for a page size of 20; a short page ends loading.
		             if (recordCount == pageSize) {
		                 pageSize = 10;
		                 tryLoad();
		             }
		         } else {
		             // For a total of 25 and a first page of 20, loadedCount 20 < 25 sends a
		             // second request from offset 20; 5 more rows make it 25 and loading stops.
		             // recordCount > 0 ends the loop if an empty page arrives before the total is
		             // reached.
		             if (recordCount > 0 && loadedCount < totalCount) {
		                 // Pages after the first use a size of 10 until loadData or a cancel
		                 // resets it.
		                 pageSize = 10;
		                 tryLoad();
		             }
		         }
		     } else {
		         Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
		         toast.setGravity(Gravity.CENTER, 0, 0);
		         toast.show();
		     }
		 }
		 
		 if (aRequest == cancelRequest) {
		     if (tp.isSuccess()) {
		         int count = tp.getRowCount();
		         // A successful cancel reply with no rows shows nothing and does not reload.
		         if (count == 0) {
		             return;
		         }
		         // Field 1208 of the first row is shown as the result message.
		         showMessage(tp.getString(0, "1208"));
		         // The reload mirrors loadData: offset and page size reset, list cleared, then the
		         // first page requested again.
		         loadedCount = 0;
	             pageSize = AppManager.getInstance().getPageSize();
		         orders.clear();
		         if (adapter != null) {
		             adapter.notifyDataSetChanged();
		         }
		         tryLoad();
		     } else {
		         Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
		         toast.setGravity(Gravity.CENTER, 0, 0);
		         toast.show();
		     }
		 }
	}
	/**
	 * Returns defaultStr when the key is absent or maps to null; otherwise the value is cast to
	 * String.
	 */
	public String getStringOrDefault(Hashtable<String,String> ht, String key,  String defaultStr){
        if(ht.containsKey(key)){
            Object obj = ht.get(key);
            if(obj != null){
                return (String)obj;
            }
        }
        return defaultStr;
    }
	private boolean onHidden() {
		return true;
	}
	 private void restoreState(Bundle bundle){
		 
	 }
	 
	/**
	 * Holds the row's views so getView can skip findViewById for recycled rows.
	 */
	private class ViewHolder {
		TextView nameView, codeView,billDateView,applyDateView,statusView;
		Button cancelButton;
	}
	class OrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position) ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			CancelClickListener listener ;
			// A new row view gets a ViewHolder and a CancelClickListener, both stored as tags so a
			// recycled view can get them back.
			if (convertView == null) {
				convertView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.trade_new_robot_cancel_item, null);
				viewHolder = new ViewHolder();
				viewHolder.codeView = (TextView) convertView.findViewById(R.id.code);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
				viewHolder.billDateView = (TextView) convertView.findViewById(R.id.bill_date);
				viewHolder.applyDateView = (TextView) convertView.findViewById(R.id.apply_date);
				viewHolder.cancelButton = (Button) convertView.findViewById(R.id.cancel);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.status);
				listener = new CancelClickListener();
				viewHolder.cancelButton.setOnClickListener(listener);
				convertView.setTag(viewHolder);
				// The listener is keyed by the cancel button's id, a resource id, as setTag(int,
				// Object) requires.
				convertView.setTag(viewHolder.cancelButton.getId(), listener);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
				listener = (CancelClickListener) convertView.getTag(viewHolder.cancelButton.getId());
			}
			// Positions beyond the list size return the view unchanged.
			if (orders != null && orders.size() > position) {
				viewHolder.nameView.setText(orders.get(position).name);
				viewHolder.codeView.setText(orders.get(position).code);
				viewHolder.billDateView.setText(orders.get(position).billDate);
				viewHolder.applyDateView.setText(orders.get(position).applyDate);
				viewHolder.statusView.setText(orders.get(position).status);
				// Rebinding the position here is what keeps a recycled button pointing at the
				// right order.
				listener.setPosition(position);
			}else{
				return convertView ;
			}

			return convertView;
		}

		
	}
	
	/**
	 * One order row from the query; index is the row number within the page it came from, and
	 * orderId starts empty so a fresh item never holds null there.
	 */
	public class OrderItem{
		String name;
		String code;
		String billDate;
		String applyDate;
		String status;
		int index ;
		String orderId = "";
	}

	

}
