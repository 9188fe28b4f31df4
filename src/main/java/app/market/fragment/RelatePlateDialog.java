/*
 * Shows a bottom-anchored dialog that lists the rows of a 3404 reply for one code and keeps them
 * current by polling. setPlateCode posts message 0 to the handler, and its callback calls
 * requestPlate. requestPlate sends the request and reposts message 0 ten seconds later, so the
 * loop runs until onDismiss or onDestroy removes the pending message. The listener is built on the
 * first send and accepts only the reply to the most recent request; it parses that reply and
 * passes the list to updateItems, which refills items and refreshes PlateAdapter. Each row binds
 * one item and its nested today entry, colours the change strings by sign and opens either entry
 * through StockNavigator when tapped.
 */
package app.market.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.StockNavigator;
import app.dialog.BaseDialog2;
import app.dialog.BottomRecyclerDialog;
import app.dialog.DialogViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * At most one message 0 is pending at any time. items is assigned only in the constructor and is
 * refilled in place by updateItems, so the adapter always reads the same list object.
 */
public class RelatePlateDialog extends BottomRecyclerDialog {
    /**
     * Holds the request sent most recently; the listener compares replies to it by identity.
     */
    public NioRequest request;
    public ArrayList<Stock3404Vo.Item> items;
    public PlateAdapter adapter;
    public String plateCode;
    public Handler handler;
    public ResponseListener listener;
    public List<Stock3404Vo.Item> cachedItems;
    /**
     * buildPlateRequest sets this back to 6095 on every build, so a value assigned between polls
     * never reaches a packet.
     */
    public int functionId;

    /**
     * Looks up each row view once per holder, so binding a recycled row does not repeat
     * findViewById. The plate half and the stock half each have a name, a code and a change view.
     */
    public class PlateViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item;
        public TextView namePlate;
        public TextView codePlate;
        public TextView zfPlate;
        public TextView nameStock;
        public TextView codeStock;
        public TextView zfStock;
        public RelativeLayout plateLayout;
        public RelativeLayout stockLayout;
        public View line;

        public PlateViewHolder(final View view) {
            super(view);
            this.initView(view);
        }

        public final void initView(final View view) {
            this.item = (LinearLayout) view.findViewById(R.id.item);
            this.namePlate = (TextView) view.findViewById(R.id.name_plate);
            this.nameStock = (TextView) view.findViewById(R.id.name_stock);
            this.codePlate = (TextView) view.findViewById(R.id.code_plate);
            this.codeStock = (TextView) view.findViewById(R.id.code_stock);
            this.zfPlate = (TextView) view.findViewById(R.id.zf_plate);
            this.zfStock = (TextView) view.findViewById(R.id.zf_stock);
            this.plateLayout = (RelativeLayout) view.findViewById(R.id.plate);
            this.stockLayout = (RelativeLayout) view.findViewById(R.id.stock);
            this.line = view.findViewById(R.id.line);
        }
    }

    public RelatePlateDialog() {
        this.items = new ArrayList<Stock3404Vo.Item>();
        this.adapter = null;
        // Initial value only; setPlateCode overwrites it before it posts message 0.
        this.plateCode = "BI991003";
        // Handler(Callback) binds to the Looper of the constructing thread, so the dialog must be
        // created on a thread that has one, and polls then run on that thread.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                if (message.what == 0) {
                    RelatePlateDialog.this.requestPlate(RelatePlateDialog.this.plateCode);
                }
                // Returning false lets Handler.handleMessage run as well; the anonymous subclass
                // does not override it, so nothing more happens.
                return false;
            }
        }) {};
        this.listener = null;
        this.cachedItems = new ArrayList<Stock3404Vo.Item>();
        this.functionId = 6095;
    }

    @Override
    public void convertView(final DialogViewHolder dialogViewHolder, final BaseDialog2 baseDialog2) {
        this.setTitle("关联板块");
        super.convertView(dialogViewHolder, baseDialog2);
        this.setCancelOutside(false);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Keeps a reference so updateItems can notify the adapter. Replies that arrive before this
        // runs only fill items.
        return this.adapter = new PlateAdapter();
    }

    @Override
    public void onDestroy() {
        // Removing message 0 is what ends the polling loop; without it, the handler would keep
        // sending requests after the dialog is gone.
        this.handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // Polling is stopped on dismissal as well, because requestPlate reposts message 0 on every
        // send and only removal breaks that cycle.
        this.handler.removeMessages(0);
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getShownDialog can return null, and then the window setup is skipped. The screen width
        // is read from the activity's default display.
        if (this.getShownDialog() != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.getShownDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Full screen width, WRAP_CONTENT height and Gravity.BOTTOM pin the sheet to the
            // bottom edge.
            this.getShownDialog().getWindow().setLayout(displayMetrics.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.getShownDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }


    /**
     * The order of the writes is the layout of the packet body: the function id, a long, two ints,
     * two bytes, then the code string s.
     */
    public RequestPacket buildPlateRequest(final String s) {
        final RequestPacket requestPacket = new RequestPacket(3404);
        this.functionId = 6095;
        requestPacket.writeInt(this.functionId);
        requestPacket.writeLong(129L);
        requestPacket.writeInt(0);
        requestPacket.writeInt(10);
        requestPacket.writeByte(1);
        requestPacket.writeByte(0);
        requestPacket.writeString(s);
        return requestPacket;
    }

    /**
     * Only a reply that parses successfully changes any state; timeouts and network errors do
     * nothing. Polling still continues after them, because the next poll is scheduled in
     * requestPlate when a request is sent.
     */
    public void initListener() {
        this.listener = new ResponseListener() {
            @Override
            public void handleResponse(final NetRequest2 netRequest2, final NetResponse netResponse) {
                // Any exception thrown while casting, parsing or updating is swallowed, so a bad
                // reply just skips one refresh.
                try {
                    // After a newer poll has replaced request, a late reply to an older poll fails
                    // this check and is dropped.
                    if (netRequest2 != RelatePlateDialog.this.request) {
                        return;
                    }
                    final ResponsePacket responsePacket = (ResponsePacket) netResponse;
                    if (responsePacket == null) {
                        return;
                    }
                    final ResponsePacket.ResponseData e = responsePacket.getResponseData();
                    if (e == null) {
                        return;
                    }
                    // A reply of another type, or one that fails to parse, leaves the rows
                    // currently shown in place.
                    if (e.type != 3404) {
                        return;
                    }
                    final Stock3404Vo stock3404Vo = new Stock3404Vo();
                    if (!stock3404Vo.parse(e.data)) {
                        return;
                    }
                    RelatePlateDialog.this.updateItems(stock3404Vo.list);
                } catch (Exception ex) {
                }
            }

            @Override
            public void handleTimeout(final NetRequest2 netRequest2) {
            }

            @Override
            public void netException(final NetRequest2 netRequest2, final Exception ex) {
            }
        };
    }

    /**
     * Sends first, then reschedules. Removing message 0 before posting keeps at most one poll
     * pending, even when setPlateCode and the timer overlap.
     */
    public final void requestPlate(final String s) {
        // The listener is created once and then reused for every later request.
        if (this.listener == null) {
            this.initListener();
        }
        final RequestPacket buildPlateRequest = this.buildPlateRequest(s);
        buildPlateRequest.setName("3404-股票关联板块");
        this.request = new NioRequest(buildPlateRequest);
        this.request.setListener(this.listener);
        NetworkManager.getInstance().sendRequest(this.request);
        // Request again in 10 seconds
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 10000L);
    }

    /**
     * Changing the code triggers an immediate request through the handler. The delayed poll
     * already pending is cancelled, so only the new poll and the follow-up it schedules remain.
     */
    public void setPlateCode(final String plateCode) {
        this.plateCode = plateCode;
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Picks the colour from the text alone. For example, "+1.20%" starts with "+" and gets the up
     * colour. "--" and "0.00%" get the normal colour. Anything else, such as "-0.35%" or a bare
     * "0.00", gets the down colour.
     */
    public void setChangeColor(final TextView textView, final String s) {
        if (s.startsWith("+")) {
            textView.setTextColor(this.getActivity().getResources().getColor(R.color.torvetor_market_hsj_up));
        } else if (s.equals("--") || s.equals("0.00%")) {
            textView.setTextColor(this.getActivity().getResources().getColor(R.color.torvetor_market_hsj_normal));
        } else {
            textView.setTextColor(this.getActivity().getResources().getColor(R.color.torvetor_market_hsj_down));
        }
    }

    /**
     * Clears and refills the same list object the adapter reads, so the adapter never needs a new
     * reference. If no adapter exists yet, the rows are shown from the first bind.
     */
    public void updateItems(final List<Stock3404Vo.Item> list) {
        this.items.clear();
        this.items.addAll(list);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    /**
     * Reads directly from items: the row count follows items.size(), and every row uses the same
     * layout.
     */
    public class PlateAdapter extends RecyclerView.Adapter<PlateViewHolder> {
        @Override
        public int getItemCount() {
            return RelatePlateDialog.this.items.size();
        }

        @Override
        public void onBindViewHolder(final PlateViewHolder viewHolder, final int n) {
            // A bind for a position past the end, such as position 5 when items holds 5 rows,
            // returns early and leaves the holder's previous content untouched.
            if (RelatePlateDialog.this.items == null) {
                return;
            }
            if (RelatePlateDialog.this.items.size() <= n) {
                return;
            }
            final Stock3404Vo.Item item = RelatePlateDialog.this.items.get(n);
            viewHolder.namePlate.setText(item.name);
            viewHolder.codePlate.setText(item.code);
            viewHolder.zfPlate.setText(item.zf);
            RelatePlateDialog.this.setChangeColor(viewHolder.zfPlate, item.zf);
            // today may be null. In that case the stock half shows "--", and setChangeColor gives
            // it the normal colour.
            if (item.today != null) {
                viewHolder.nameStock.setText(item.today.name);
                viewHolder.codeStock.setText(item.today.code);
                viewHolder.zfStock.setText(item.today.zf);
                RelatePlateDialog.this.setChangeColor(viewHolder.zfStock, item.today.zf);
            } else {
                viewHolder.nameStock.setText("--");
                viewHolder.codeStock.setText("--");
                viewHolder.zfStock.setText("--");
                RelatePlateDialog.this.setChangeColor(viewHolder.zfStock, "--");
            }
            // The click listeners are set again on every bind, so a recycled holder opens the item
            // now at its position rather than the one it showed before. Each listener captures the
            // item fetched during this bind.
            viewHolder.plateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (item == null) {
                        return;
                    }
                    final StockVo stockVo = new StockVo(item.name, item.code, 0, false);
                    StockNavigator.openStock(RelatePlateDialog.this.getActivity(), stockVo, null);
                }
            });
            viewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The stock half does nothing when today is null, which matches the "--"
                    // placeholders shown for it.
                    if (item == null || item.today == null) {
                        return;
                    }
                    final StockVo stockVo = new StockVo(item.today.name, item.today.code, 1, false);
                    StockNavigator.openStock(RelatePlateDialog.this.getActivity(), stockVo, null);
                }
            });
            // Theme colours are applied on every bind, not once when the holder is created, so the
            // current theme is used whenever a row is bound.
            if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
                viewHolder.item.setBackground(RelatePlateDialog.this.getResources().getDrawable(R.drawable.bg_plate_black));
                viewHolder.stockLayout.setBackgroundColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_3x_relate_dialog_solid_dark));
                viewHolder.namePlate.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                viewHolder.codePlate.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_code));
                viewHolder.nameStock.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                viewHolder.codeStock.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_code));
            } else {
                viewHolder.item.setBackground(RelatePlateDialog.this.getResources().getDrawable(R.drawable.bg_plate_white));
                viewHolder.stockLayout.setBackgroundColor(RelatePlateDialog.this.getResources().getColor(R.color.plate_abnormal_change_red_normal_fill_white));
                viewHolder.namePlate.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_name));
                viewHolder.codePlate.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_code));
                viewHolder.nameStock.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_name));
                viewHolder.codeStock.setTextColor(RelatePlateDialog.this.getResources().getColor(R.color.torvetor_new_style_item_code));
            }
        }

        @Override
        public PlateViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            // Inflates against the parent without attaching to it, which RecyclerView requires, so
            // the row receives layout params from the parent.
            return new PlateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plate_relate_item, viewGroup, false));
        }
    }

}
