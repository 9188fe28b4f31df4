/*
 * Shows function shortcuts as swipeable pages of a four-column grid, with a "更多" entry at the end.
 * setData stores the list and splits it into pages, or uses it whole in static mode. It then has
 * FunctionsPagerAdapter build one GridAdapter2 per page, and the ViewFlow asks that pager adapter
 * for one RecyclerView page per position. Grid items report taps through OnItemClickListener, and
 * setLookFace recolors the background and rebinds every grid. setStatic has to be called before
 * setData, because the mode is read only there.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FullyGridLayoutManager;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 功能项视图
 *
 */
public class FunctionsView extends LinearLayout {

	public ViewFlow viewFlow;
	public CircleFlowIndicator flowIndicator;
	/**
	 * Each inner list backs one pager page. The lists are rebuilt on every setData call and read
	 * by FunctionsPagerAdapter for the page count and grid contents.
	 */
	public List<List<FunctionItemInfo>> pages = new ArrayList<List<FunctionItemInfo>>();
	public FunctionsPagerAdapter adapter;
	public OnItemClickListener itemClickListener;
	public Context context;
	public LayoutInflater inflater;
	public LookFace lookFace = LookFace.WHITE;
	public ArrayList<FunctionItemInfo> data;
	/**
	 * When true, setData shows data as one page, as is, with no splitting and no added "更多" entry.
	 */
	public boolean staticMode = false;

	public interface OnItemClickListener {
		public void onItemClick2(FunctionItemInfo item);
	}

	public FunctionsView(Context context) {
		this(context, null);
	}

	public FunctionsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FunctionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflates the layout into this view and links the ViewFlow to its indicator and a fresh pager
	 * adapter. It also caches the LayoutInflater that GridAdapter2 uses to create item views.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.functions_view_layout, this);
		viewFlow = (ViewFlow) findViewById(R.id.xc_viewpage);
		flowIndicator = (CircleFlowIndicator) findViewById(R.id.xc_indic_viewpage);
		adapter = new FunctionsPagerAdapter();
		viewFlow.setAdapter(adapter);
		viewFlow.setFlowIndicator(flowIndicator);
		viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
			@Override
			public void onViewSwitch(View view, int position) {
			}
		});

		this.inflater = LayoutInflater.from(context);
	}

	public boolean isStatic() {
		return staticMode;
	}

	/**
	 * Splits data into pages of eight and adds one "更多" entry, so data must already be set. For
	 * example, 19 items give pageCount 3 (19 / 8 is 2, plus 1 for the 3 left over), and the pages
	 * hold items 0-7, 8-15, and 16-18 plus "更多". With an exact multiple such as 16, both pages are
	 * full, so "更多" goes on a third page of its own.
	 */
	public final void buildPages() {
		pages.clear();
		if (data.size() >= 8) {
			// 分页
			int pageCount = data.size() / 8;
			int extra = data.size() % 8;
			if (extra != 0) {
				pageCount++;
			}

			for (int i = 0; i < pageCount; i++) {
				// Exclusive end index of page i; the last, partial page stops at data.size()
				// instead.
				int count = i * 8 + 8;
				List<FunctionItemInfo> items = new ArrayList<FunctionItemInfo>();
				if (extra != 0 && i == (pageCount - 1)) {
					count = data.size();
				}

				for (int j = i * 8; j < count; j++) {
					items.add(data.get(j));
				}
				pages.add(items);
			}

			if (extra != 0) {
				pages.get(pages.size() - 1).add(
						new FunctionItemInfo("更多", R.drawable.add_func, 0,
								new ArrayList<>(), true));
			} else {
				// 恰好放满时的处理
				List<FunctionItemInfo> items = new ArrayList<FunctionItemInfo>();
				items.add(new FunctionItemInfo("更多", R.drawable.add_func, 0,
						new ArrayList<>(), true));
				pages.add(items);
			}

		} else {
			// With fewer than 8 items, the page is a copy of the caller's list, and "更多" is appended
			// to that copy.
			pages.add(new ArrayList<FunctionItemInfo>(data));

			// "更多"项
			pages.get(0).add(
					new FunctionItemInfo("更多", R.drawable.add_func, 0,
							new ArrayList<>(), true));
		}
	}

	/**
	 * Pages must be rebuilt before rebuildGrids, because rebuildGrids sizes its adapter array from
	 * pages. In static mode the single page is the caller's list object itself, not a copy.
	 */
	public void setData(ArrayList<FunctionItemInfo> data) {
		this.data = data;
		if (isStatic()) {
			pages.clear();
			pages.add(this.data);
		} else {
			buildPages();
		}
		adapter.rebuildGrids();
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * notifyAllGrids makes every grid rebind, so onBindViewHolder reapplies the item colors. It
	 * also refreshes the pages, so getView repaints each RecyclerView background.
	 */
	public void setLookFace(LookFace lookFace) {
		this.lookFace = lookFace;
		if (lookFace == LookFace.WHITE) {
			setBackgroundColor(getResources().getColor(R.color.white_color));
		} else {
			setBackgroundColor(0xff262d38);
		}
		adapter.notifyAllGrids();
	}

	public void setStatic(boolean staticMode) {
		this.staticMode = staticMode;
	}

	public class FunctionsPagerAdapter extends BaseAdapter {

		/**
		 * Largest measured height seen among the page RecyclerViews; adjustListHeight uses it to
		 * stretch the last page.
		 */
		public int maxHeight = 0;
		public RecyclerView lastRecycler;
		/**
		 * One adapter per page, index-aligned with pages; null until the first setData.
		 */
		public GridAdapter2[] grids;
		public LayoutInflater inflater;

		public class GridAdapter2 extends RecyclerView.Adapter<GridAdapter2.ItemViewHolder> {

			public List<FunctionItemInfo> items;

			public class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

				public ImageView icon;
				public TextView title;
				public FunctionItemInfo item;

				public ItemViewHolder(View itemView) {
					super(itemView);

					icon = (ImageView) itemView.findViewById(R.id.imgIcon);
					title = (TextView) itemView.findViewById(R.id.tvFunction);

					itemView.setOnClickListener(this);
				}

				/**
				 * Keeps the bound item so that onClick reports the entry this reused holder is
				 * currently showing.
				 */
				public void bindItem(FunctionItemInfo item) {
					this.item = item;
				}

				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick2(item);
					}
				}
			}

			public GridAdapter2() {
				items = new ArrayList<FunctionItemInfo>();
			}

			@Override
			public int getItemCount() {
				return items.size();
			}

			@Override
			public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
				FunctionItemInfo item = items.get(position);
				viewHolder.title.setText(item.getFunname());
				if (item.isMore()) {
					viewHolder.icon.setImageResource(R.drawable.add_func);
				} else {
					if (item.getSgamer().equals("-1")) {
						int id = getResources().getIdentifier(
								item.getImgurl(), "drawable",
								context.getPackageName());
						if (id != 0) {
							viewHolder.icon.setImageResource(id);
						}
					} else {
						Glide.with(context).load(item.getImgurl()).into(viewHolder.icon);
					}
				}
				if (lookFace == LookFace.BLACK) {
					viewHolder.itemView.setBackgroundResource(R.drawable.functions_item_black_bg);
					viewHolder.title.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
				} else {
					viewHolder.itemView.setBackgroundResource(R.drawable.bg_white);
					viewHolder.title.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
				}

				viewHolder.bindItem(item);

			}

			@Override
			public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Uses the outer view's inflater, which initView sets as its last step.
				View itemView = FunctionsView.this.inflater.inflate(R.layout.functions_item, null);
				return new ItemViewHolder(itemView);
			}

			public void setItems(List<FunctionItemInfo> items) {
				this.items = items;
			}
		}

		public class PageHolder {
			public RecyclerView recycler;
		}

		public FunctionsPagerAdapter() {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Gives the last page's RecyclerView the height of the tallest page seen, so a partial
		 * last page (one row of four, say) keeps the pager's height. It only ever raises the
		 * height. The cast requires the RecyclerView's layout params to be
		 * LinearLayout.LayoutParams.
		 */
		public final void adjustListHeight() {
			if (lastRecycler != null) {
				if (lastRecycler.getMeasuredHeight() < maxHeight) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastRecycler.getLayoutParams();
					params.height = maxHeight;
					lastRecycler.setLayoutParams(params);
					notifyDataSetChanged();
				}
			}
		}

		public void notifyAllGrids() {
			if (grids != null) {
				for (GridAdapter2 ga : grids) {
					ga.notifyDataSetChanged();
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Creates new adapters each time, replacing the earlier ones. Each adapter holds its page
		 * list itself rather than a copy.
		 */
		public void rebuildGrids() {
			grids = new GridAdapter2[pages.size()];
			for (int i = 0; i < grids.length; i++) {
				grids[i] = new GridAdapter2();
				grids[i].setItems(pages.get(i));
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pages.size();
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
			View view;
			PageHolder holder;
			if (convertView == null) {
				holder = new PageHolder();
				view = inflater.inflate(R.layout.functions_viewflow_item, null);
				holder.recycler = (RecyclerView) view.findViewById(R.id.recycler);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (PageHolder) view.getTag();
			}

			// 配置RecyclerView
			holder.recycler.setLayoutManager(new FullyGridLayoutManager(context, 4));
			holder.recycler.setAdapter(grids[position]);

			// This is the height left by the last measure pass, so a freshly inflated page reads 0
			// and does not raise maxHeight.
			int measuredHeight = holder.recycler.getMeasuredHeight();

			if (position == pages.size() - 1) {
				lastRecycler = holder.recycler;
			}

			if (measuredHeight > maxHeight) {
				maxHeight = measuredHeight;
			}

			adjustListHeight();

			if (lookFace == LookFace.BLACK) {
				holder.recycler.setBackgroundColor(0xff262d38);
			} else {
				holder.recycler.setBackgroundColor(getResources().getColor(R.color.white));
			}

			return view;
		}
	}
}
