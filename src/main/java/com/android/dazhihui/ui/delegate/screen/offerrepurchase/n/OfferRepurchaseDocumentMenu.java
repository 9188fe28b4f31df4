/*
 * Lists sign documents handed over in the "document" parcelable list extra, showing each
 * document's name in a simple list. Tapping an entry whose url is not empty opens BrowserActivity
 * with that name and url. The names array is built in the same order as the list, so a row
 * position picks the matching document directly.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.List;

public class OfferRepurchaseDocumentMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

	private String[] names;
	private DzhHeader header;
	private LayoutInflater inflater;
	private List<OfferRepurchaseQueryMenu.SignDocument> list;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		this.setContentView(R.layout.offerrepurchase_query_layout);
		this.initViews();

	}
	
	/**
	 * names starts as an empty array, so missing extras or a missing list give an adapter with
	 * zero rows rather than a null array.
	 */
	private void loadDocuments() {
		names = new String[0];
		if (this.getIntent().getExtras() != null) {
			list = this.getIntent().getExtras().getParcelableArrayList("document");
			if (list != null) {
				names = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					names[i] = list.get(i).name;
				}
			}
		}
	}

	private void initViews() {
		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.header.setup(this, this);
		inflater = LayoutInflater.from(this);
		// Documents are loaded before the adapter is created because the adapter keeps the names
		// array it receives at construction.
		loadDocuments();	
		DocumentItemClickListener listener = new DocumentItemClickListener();
		final ListView listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(new DocumentAdapter(names));
		listView.setOnItemClickListener(listener);
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0 does anything, closing the screen; every tag returns false.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		this.header.applyLookFace();
	}

	@Override
	public void getTitle(DzhHeader mHeader) {
		this.header = mHeader;
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.HeaderTitleInfo tInfo) {
		tInfo.title = getResources().getString(R.string.OfferRepurchaseMenu_HYCX);
		tInfo.style = 40;
		tInfo.listener = this;
	}
	
	class DocumentAdapter extends BaseAdapter {
		private String[] strings;

		/**
		 * Holds the array passed in, so its length fixes the row count.
		 */
		public DocumentAdapter(String[] strings) {
			super();
			this.strings = strings;
		}

		@Override
		public int getCount() {
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DocumentItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ui_expandable_child4, null);
				holder = new DocumentItemHolder();
				holder.text = (TextView) convertView.findViewById(R.id.child_tv);
				convertView.setTag(holder);
			} else {
				holder = (DocumentItemHolder) convertView.getTag();
			}
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(strings[position]);
			return convertView;
		}
	}
	
	private class DocumentItemHolder {
		TextView text;
	}
	
	private class DocumentItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes list directly, matching the names order; an entry with an empty
			// url does nothing when tapped.
			final OfferRepurchaseQueryMenu.SignDocument document = list.get(position);
			if (!TextUtils.isEmpty(document.url)) {
				Intent intent = new Intent(OfferRepurchaseDocumentMenu.this, BrowserActivity.class);
				Bundle bundle = new Bundle();
				// The document name and url are passed to the browser under the "names" and
				// "nexturl" keys.
				bundle.putString("names", document.name);
				bundle.putString("nexturl", document.url);
				intent.putExtras(bundle);
				OfferRepurchaseDocumentMenu.this.startActivity(intent);
			}
		}
	}

}
