/*
 * A ListView adapter over TradeFunctionCategory entries that builds each row in code: a vertical
 * LinearLayout holding a title TextView, then horizontal lines of equal-width function cells.
 * TypeFaceManager.isNormal decides the text sizes and the title id on each getView call. A cell
 * click goes to the OnFunctionClickListener set through setOnFunctionClickListener.
 */
package app.ui.infoquery;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;

import java.util.ArrayList;
import java.util.List;

import app.ui.font.TypeFaceManager;

/**
 * The function list of a trade menu: one row a category, its name in tv (tv_large in the large
 * type face), and the category's functions below it, four a line. A function click goes to the
 * OnFunctionClickListener with the function id.
 */
public class TradeCategoryAdapter extends BaseAdapter {
    /**
     * Cells per line; a new line starts at each index divisible by this value.
     */
    private static final int COLUMNS = 4;
    private final Context context;
    private List<TradeFunctionCategory> data;
    private OnFunctionClickListener listener;

    public interface OnFunctionClickListener {
        void onFunctionClick(int id, String text);
    }

    public TradeCategoryAdapter(Context context, List<TradeFunctionCategory> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.data = data == null ? new ArrayList<TradeFunctionCategory>() : data;
    }

    public void setData(List<TradeFunctionCategory> data) {
        this.data = data == null ? new ArrayList<TradeFunctionCategory>() : data;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is read on every call, so a row built after a type face change uses the new sizes:
        // 16sp titles and 14sp cells in the normal face, 20sp and 18sp otherwise.
        boolean normal = TypeFaceManager.isNormal();
        TradeFunctionCategory category = data.get(position);
        // A fresh row is built on every call; convertView is not used.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = newText(category.getCategoryName(), normal ? 16 : 20);
        title.setId(normal ? R.id.tv : R.id.tv_large);
        title.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(title);

        List<TradeFunction> functions = category.getFunctionsList();
        // A category with a null function list shows only its title.
        if (functions != null) {
            LinearLayout line = null;
            for (int i = 0; i < functions.size(); i++) {
                // With 4 columns, indexes 0, 4 and 8 start lines, so 6 functions give one full
                // line and one line of 2.
                if (i % COLUMNS == 0) {
                    line = new LinearLayout(context);
                    row.addView(line);
                }
                final int index = i;
                final TradeFunction function = functions.get(i);
                TextView item = newText(function.getFunctionName(), normal ? 14 : 18);
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener gets the function's index within its category as the
                            // int and getFunctionId() as the string.
                            listener.onFunctionClick(index, function.getFunctionId());
                        }
                    }
                });
                // A width of 0 with weight 1 splits the line evenly among its cells.
                line.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Empty cells keep the last line's items in their columns.
            for (int i = functions.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                // Worked case: 6 functions leave 6 % 4 = 2, so this runs for i = 2 and 3 and fills
                // the last line to 4 cells; with 8 functions i starts at 0 and nothing is added.
                line.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
        }
        return row;
    }

    private TextView newText(String text, int sizeSp) {
        TextView view = new TextView(context);
        // 12dp of padding on every side, converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }
}
