package app.dialog;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Finds (and keeps) the views of a dialog's layout, and sets texts and clicks on them by id; the
 * setters return the holder so they chain.
 */
public class DialogViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getContainerView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public DialogViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    /** The text size in pixels. */
    public float getTextSize(int id) {
        TextView view = getView(id);
        return view.getTextSize();
    }

    /** Sets the text size in pixels. */
    public DialogViewHolder setTextSize(int id, int size) {
        TextView view = getView(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public DialogViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public DialogViewHolder setOnClick(int id, View.OnClickListener listener) {
        return setOnClickListener(id, listener);
    }
}
