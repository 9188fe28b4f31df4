/*
 * Feeds a horizontally scrollable stock list in which each row is a map from column index to text.
 * Key 0 is the name, key 1 the code, and keys 2 up to columnCount - 1 fill TextViews built on the
 * fly. getView either inflates a row and creates those tagged TextViews, or reuses a row and finds
 * them by tag. It then applies the theme colors and the shared scrollX, so every row shows the
 * same horizontal offset. setTheme picks the plain text color and refreshes the list, and
 * priceColor colors signed values.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.VHDragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfStockAdapter extends BaseAdapter implements VHDragListView.ScrollListener {
    public LayoutInflater inflater;
    public Context context; // 上下文对象
    public int layoutId; // 布局文件ID
    public int columnCount; // item列数
    /**
     * Starts in dp; the constructor multiplies it by screen density, so at density 2 it becomes
     * 250 px.
     */
    public int columnWidth = 125; // 单列宽度
    /**
     * A null list passed to the constructor is replaced by an empty one, so getCount never sees
     * null.
     */
    public List<HashMap<Integer, String>> items; // item中的数据集合
    /**
     * Applied to item_content on every getView call; setScrollX alone does not redraw any rows.
     */
    public int scrollX = 0; //横向滚动距离
    /**
     * 高亮显示
     */
    public boolean highlighted = false;
    /**
     * 主题
     */
    public LookFace theme = LookFace.BLACK;
    /**
     * 文字颜色
     */
    public int textColor = 0xffffffff;

    public SelfStockAdapter(Context context, int layout, int columnCount,
                            List<HashMap<Integer, String>> items) {
        this.context = context;
        this.layoutId = layout;
        this.columnCount = columnCount;
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<HashMap<Integer, String>>();
        }
        inflater = LayoutInflater.from(context);
        // 转换单列宽度单位
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        columnWidth = (int) (columnWidth * dm.density);
    }

    // 设置横向滚动距离
    @Override
    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }


    /**
     * 设置主题颜色
     */
    public void setTheme(LookFace theme) {
        // A null theme is ignored. Themes other than BLACK and WHITE keep the previous textColor
        // but still refresh the list.
        if (theme == null) {
            return;
        }
        this.theme = theme;
        switch (theme) {
            case BLACK:
                textColor = 0xffffffff;
                break;
            case WHITE:
                textColor = 0xff000000;
                break;
            default:
                break;
        }
        // 重新加载显示数据
        notifyDataSetChanged();
    }

    /*根据字段判断红色，绿色，还是默认文字颜色*/

    public final int priceColor(String string) {
        try {
            double value = Double.parseDouble(string);
            if (value > 0) {
                return 0xffff0000;
            } else if (value < 0) {
                return 0xff00ff00;
            } else {
                return textColor;
            }
        } catch (NumberFormatException e) {
            return textColor;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A reused row must come from the inflate branch below with the same columnCount, because
        // its column TextViews are found by their Integer tags 2 to columnCount - 1.
        if (view != null) {
            // 获取item布局中需显示的列布局
            LinearLayout linearLayout = (LinearLayout) view
                    .findViewById(R.id.item_content);
            // 填充数据
            for (int i = 2; i < columnCount; i++) {
                TextView textView = (TextView) linearLayout.findViewWithTag(i);
                if (items.get(position).get(i) != null) {
                    String value = items.get(position).get(i);
                    textView.setText(value);
                    // Columns 3 and 5 take their color from the sign of the value, columns 2, 4
                    // and 6 use the theme color, and higher columns are not recolored here.
                    switch (i) {
                        case 2:
                            textView.setTextColor(textColor);
                            break;
                        case 3:
                            textView.setTextColor(priceColor(value));
                            break;
                        case 4:
                            textView.setTextColor(textColor);
                            break;
                        case 5:
                            textView.setTextColor(priceColor(value));
                            break;
                        case 6:
                            textView.setTextColor(textColor);
                            break;
                    }

                } else {
                    textView.setText("--");
                    textView.setTextColor(textColor);
                }


            }
        } else {
            view = inflater.inflate(layoutId, parent, false);
            // 获取item布局中需显示的列布局
            LinearLayout linearLayout = (LinearLayout) view
                    .findViewById(R.id.item_content);
            // 设置显示数据的列宽
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // Sized for columnCount columns plus 20 px; for example, 7 columns at 250 px each give
            // 1770 px. Only columns 2 onward are added below; the name and code views come from
            // the layout.
            params.width = columnWidth * columnCount + 20;
            linearLayout.setLayoutParams(params);
            for (int i = 2; i < columnCount; i++) {
                TextView textView = new TextView(context);
                textView.setWidth(columnWidth);
                // The tag is the column index, which the reuse branch looks up with
                // findViewWithTag.
                textView.setTag(i);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setSingleLine(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        18.0f);
                if (items.get(position).get(i) != null) {
                    String value = items.get(position).get(i);

                    textView.setText(value);
                    switch (i) {
                        case 2:
                            textView.setTextColor(textColor);
                            break;
                        case 3:
                            textView.setTextColor(priceColor(value));
                            break;
                        case 4:
                            textView.setTextColor(textColor);
                            break;
                        case 5:
                            textView.setTextColor(priceColor(value));
                            break;
                        case 6:
                            textView.setTextColor(textColor);
                            break;
                    }
                } else {
                    textView.setText("--");
                    textView.setTextColor(textColor);
                }
                // 将列添加进item中
                linearLayout.addView(textView);
            }
        }

        TextView stock_name = (TextView) view.findViewById(R.id.column_stock_name);
        TextView stock_code = (TextView) view.findViewById(R.id.column_stock_code);
        // Runs for both new and reused rows, so name, code and background always follow the
        // current theme.
        if (theme == LookFace.WHITE) {
            stock_name.setTextColor(context.getResources().getColor(R.color.theme_white_stock_name));
            stock_code.setTextColor(context.getResources().getColor(R.color.theme_white_stock_code));
            view.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
        } else {
            stock_name.setTextColor(context.getResources().getColor(R.color.theme_black_stock_name));
            stock_code.setTextColor(context.getResources().getColor(R.color.theme_black_stock_code));
            view.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
        }

        // A missing row, or a missing key 0 or 1, shows "--" rather than leaving a recycled row's
        // old text.
        if (items.get(position) != null && items.get(position).get(0) != null) {
            stock_name.setText(items.get(position).get(0));
        } else {
            stock_name.setText("--");
        }

        if (items.get(position) != null && items.get(position).get(1) != null) {
            stock_code.setText(items.get(position).get(1));
        } else {
            stock_code.setText("--");
        }


        // 令item内容横向滚动
        view.findViewById(R.id.item_content).scrollTo(scrollX, 0);
        return view;
    }

}
