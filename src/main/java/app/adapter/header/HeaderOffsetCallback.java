/*
 * Forwards list-diff updates to an adapter, shifting each position by the adapter's header count
 * read at call time, so data indices match the rows below the headers; counts and payloads pass
 * through unchanged.
 */
package app.adapter.header;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.adapter.base.BaseItemAdapter;

public final class HeaderOffsetCallback implements ListUpdateCallback {

    public final BaseItemAdapter adapter;

    public HeaderOffsetCallback(BaseItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), count, payload);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + adapter.getHeaderLayoutCount(), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // With 2 headers, a move from 0 to 3 is reported as 2 to 5.
        adapter.notifyItemMoved(fromPosition + adapter.getHeaderLayoutCount(), toPosition + adapter.getHeaderLayoutCount());
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + adapter.getHeaderLayoutCount(), count);
    }
}
