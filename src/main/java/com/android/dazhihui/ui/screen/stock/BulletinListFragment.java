/*
 * Shows a tappable list of bulletins. When the home screen's static list is non-empty, that same
 * list instance is shown and no request is sent; otherwise one HTTP request is made. Its body is
 * cut to the first JSON array, and the "data" array of that array's first object is mapped with
 * Gson into bulletin entities. The shared bulletins field is read by the adapter for rows and by
 * the click listener to pick the URL that opens in the browser screen.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.stock.BulletinEntity;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinListFragment extends AdvertBaseFragment {
	private BulletinAdapter adapter;
	private ListView listView;
	private List<BulletinEntity> bulletins;
	private HttpRequest request;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bulletin_list_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// Must run after listView is assigned, since setupList attaches the adapter and click
		// listener to it.
		setupList();
		return view;
	}
	
	private void setupList() {
		adapter = new BulletinAdapter();
		listView.setAdapter(adapter);
		
		// Reuse the bulletins already loaded by the home screen when available
		if(HomeFragment.bulletins!=null && HomeFragment.bulletins.size()>0) {
			bulletins = HomeFragment.bulletins;
			adapter.notifyDataSetChanged();
		}else {
			requestBulletins();
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes bulletins directly; it matches because getCount returns the
				// size of the same list.
				String url = bulletins.get(position).getUrl();
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(getActivity(), BrowserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("nexturl", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	private void requestBulletins() {
		request = new HttpRequest();
		request.setUrl(AppConfig.getBulletinUrl());
		// Registering first lets the base class route the reply to handleResponse below.
		registRequestListener(request);
		sendRequest(request);
	}
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// Identity check on the stored request, so replies to any other request passing through
		// the base class are skipped here.
		if(request == this.request) {
			BinaryResponse binaryResponse = (BinaryResponse) response;
			if(binaryResponse==null) {
				return;
			}
			try {
				byte[] buffer = binaryResponse.getData();
				String str = new String(buffer, "UTF-8");
				// The payload is wrapped; the JSON array starts at the first '['
				str = str.substring(str.indexOf("["));
				JSONArray jsonArray = new JSONArray(str);
				// Only the first element of the array is used.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				parseBulletins(jsonObject);
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}
	
	private void parseBulletins(JSONObject jsonObject) {
		try {
			com.google.gson.Gson parser = new com.google.gson.Gson();
			// Assigns a new list, replacing the reference rather than filling the old one, so a
			// list shared from the home screen is not modified.
			bulletins = parser.fromJson(jsonObject.getJSONArray("data").toString(), new com.google.gson.reflect.TypeToken<List<BulletinEntity>>(){}.getType());
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			Functions.logException(e);
		}
		
	}

	/**
	 * Rows come straight from the outer bulletins field; getItem returns null and getItemId
	 * returns 0, so callers must work by position.
	 */
	private class BulletinAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Before any data arrives bulletins is null, which yields an empty list instead of a
			// crash.
			return bulletins != null ? bulletins.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New row views are inflated once and their TextViews cached in a holder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bulletin_list_item, null);
				holder = new ViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleView.setText(bulletins.get(position).getTitle());
			holder.timeView.setText(bulletins.get(position).getOtime());
			return convertView;
		}
		
		private class ViewHolder {
			private TextView titleView;
			private TextView timeView;
		}
	}
	
	
}
