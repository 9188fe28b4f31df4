/*
 * A list adapter that shows one row per NewsItem with its title and time, styled by a LookFace
 * theme. setLookFace stores a new non-null theme and asks the list to redraw, so visible rows are
 * rebound with the new background and text colors. getView inflates the row layout only when no
 * recycled view is given and caches its two TextViews in a ViewHolder kept as the view's tag.
 */
package app.stock.detail.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

import news.model.NewsItem;

public class NewsListAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows and getView is not asked to bind any.
     */
    public final List<NewsItem> items;
    public Context context;
    /**
     * Rows use the black styling until setLookFace is given another theme.
     */
    public LookFace lookFace = LookFace.BLACK;

    public NewsListAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setLookFace(LookFace lookFace) {
        // A null theme is ignored: the previous theme stays and no redraw is requested.
        if (lookFace != null) {
            this.lookFace = lookFace;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gold_news_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored as its tag, which avoids new findViewById
            // lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The theme is applied on every bind, not only on inflate, because a recycled row may
        // still carry the colors of an earlier theme.
        if (lookFace == LookFace.WHITE) {
            convertView.setBackgroundResource(R.drawable.theme_white_item_stock_news_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg);
        }

        if (lookFace == LookFace.WHITE) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.zixun_title));
            viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.zixun_time));
        } else {
            viewHolder.titleView.setTextColor(Color.WHITE);
            viewHolder.timeView.setTextColor(0xFF808080);

        }
        // The position indexes items directly, so it must stay below the count that getCount
        // reported.
        NewsItem newsItem = items.get(position);
        viewHolder.titleView.setText(newsItem.getTitle());
        viewHolder.timeView.setText(newsItem.getTime());
        return convertView;
    }

    /**
     * Holds the two TextViews of one row so rebinding only sets text and colors.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView timeView;

    }

}
