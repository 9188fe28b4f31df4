/*
 * Drop-down popup that lists futures contracts, highlights the selected row, and reports a tap
 * through OnContractSelectedListener before closing. The constructor inflates the layout, then
 * initViews finds the list and container and attaches ContractAdapter. setTheme runs only after
 * that, because it uses the container. setContracts copies the given list into the popup's own
 * list, which the adapter reads directly, and limits the list to four visible rows. selectedIndex
 * is shared by the click handler, setSelected and getView to decide which row is highlighted.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.FutureContractVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.click.FontScale;

import java.util.ArrayList;
import java.util.List;

public class FutureContractPopup extends PopupWindow {
    private View contentView;
    private Context context;
    private ListView listView;
    private ContractAdapter adapter;
    private RelativeLayout container;

    private LookFace theme;
    private List<FutureContractVo> contracts;
    private OnContractSelectedListener selectListener;
    /**
     * Starts at 0, so the first row is highlighted until something else is selected; a value of -1
     * from setSelected highlights no row.
     */
    private int selectedIndex;

    public FutureContractPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Refreshes the rows so that getView recolors them, then swaps the container background
     * between the black and default drawables.
     */
    public void setTheme(LookFace theme) {
        this.theme = theme;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (this.theme == LookFace.BLACK) {
            container.setBackground(context.getResources().getDrawable(R.drawable.future_basic_spread_contract_pop_bg_black));
        } else {
            container.setBackground(context.getResources().getDrawable(R.drawable.future_basic_spread_contract_pop_bg));
        }
    }

    /**
     * Adds up the heights of the first listSize rows by building each row through the list's
     * adapter with no recycled view and measuring it with unspecified size. For example, four rows
     * of 100 px each give 400. Returns 0 before the list or its adapter exists.
     */
    public int measureHeight(int listSize) {
        if (listView == null) return 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listSize; i++) {
            View listItem = adapter.getView(i, null, listView);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        return totalHeight;
    }

    public final void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listview);
        container = (RelativeLayout) contentView.findViewById(R.id.rl_container);
        adapter = new ContractAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the refresh so the tapped row is drawn highlighted;
                // the size check keeps the get call in range.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (selectListener != null && contracts.size() > selectedIndex) {
                    selectListener.onContractSelected(contracts.get(selectedIndex));
                }
                // Closes the popup after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    // list高度
    public void setListHeight(int showCount) {
        // Pins the list height to exactly showCount measured rows, so any further rows scroll
        // inside the popup.
        int height = measureHeight(showCount);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    public FutureContractPopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.theme = ThemeManager.getInstance().getTheme();
        this.contracts = new ArrayList<>();
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable, together with the non-null background set below, let a
        // tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_futures_contract, null);
        setContentView(contentView);
        initViews();
        // Must come after initViews, which assigns the container and adapter that setTheme uses.
        setTheme(this.theme);
    }

    /**
     * A null list is ignored and the current contents stay. A list longer than four caps the
     * height at four measured rows; for example, six contracts show four and scroll the other two.
     * A shorter list leaves the height unchanged.
     */
    public void setContracts(List<FutureContractVo> contracts) {
        if (contracts != null) {
            this.contracts.clear();
            this.contracts.addAll(contracts);
            adapter.notifyDataSetChanged();
            if (contracts.size() > 4) {
                setListHeight(4);
            }
        }
    }

    public void setSelectListener(OnContractSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setSelected(FutureContractVo contractVo) {
        if (contractVo != null) {
            // indexOf matches by equals; a contract that is not in the list yields -1, so no row
            // is highlighted.
            selectedIndex = contracts.indexOf(contractVo);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnContractSelectedListener {
        void onContractSelected(FutureContractVo contractVo);
    }

    public void showBelow(View view) {
        this.showAsDropDown(view);
    }

    public class ContractAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contracts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Rows are recycled: a new row is inflated, with its views cached in a ViewHolder tag,
            // only when there is no convertView.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.popwindow_future_contract_item, null);
                viewHolder.background = (LinearLayout) view.findViewById(R.id.ll_bg);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            FutureContractVo contract = contracts.get(position);
            viewHolder.nameView.setText(contract.name);
            viewHolder.nameView.setTextSize(FontScale.getInstance().scaleBase(14.0f));
            if (theme == LookFace.BLACK) {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.theme_black_index_right_text));
            } else {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray33));
            }
            // Every row is reset to transparent first, because a recycled view may still carry the
            // highlight of another position.
            viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            if (position == selectedIndex) {
                if (theme == LookFace.BLACK) {
                    // In both themes, the selected last row gets a drawable resource instead of a
                    // flat color.
                    if (selectedIndex == contracts.size() - 1) {
                        viewHolder.background.setBackgroundResource(R.drawable.future_basic_spread_contract_black_bg);
                    } else {
                        viewHolder.background.setBackgroundColor(0xff1e2b48);
                    }
                    viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.theme_black_highlight_text));
                } else {
                    if (selectedIndex == contracts.size() - 1) {
                        viewHolder.background.setBackgroundResource(R.drawable.future_basic_spread_contract_white_bg);
                    } else {
                        // ARGB color with a low alpha byte, so this highlight is a translucent
                        // tint over the popup background.
                        viewHolder.background.setBackgroundColor(0x14286df7);
                    }
                    viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray33));
                }
            }
            return view;
        }

        public class ViewHolder {
            TextView nameView;
            LinearLayout background;
        }
    };
}
