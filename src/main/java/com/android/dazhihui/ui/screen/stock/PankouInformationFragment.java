/*
 * Shows one stock's order-book panel: a grid of twenty quote values and a paged list of detail
 * rows. Each load builds one combined packet request from the stock arguments and the paging
 * state. handlePacket parses each response frame by its type: the 2939 frame stores base prices
 * and scaling that the 2940 and 2941 frames then use, and for non-type-1 stocks a 2206 frame
 * supplies two grid slots. A handler driven by onResume and onPause repeats the load every five
 * seconds, and the two page buttons move the paging position before reloading.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.dazhihui.network.NetworkManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.PankouInformationView;
import app.util.PriceFormatter;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;

/**
 * Registers itself as the listener of every request it sends, so all frames come back through
 * handleResponse into handlePacket.
 */
public class PankouInformationFragment extends BaseFragment implements ResponseListener {
    /**
     * Created in onCreate; onResume and onPause use it, so it must exist before the fragment
     * resumes.
     */
    PankouInformationFragment.RefreshHandler refreshHandler;
    /**
     * Position sent with the 2941 request. While it is zero or below, the next 2941 reply replaces
     * it, and maxIndex, with the index that reply returns.
     */
    private int sortIndex = -1;
    /**
     * Signed row count sent with sortIndex: the next button sets -20 and the previous button sets
     * 20.
     */
    private int pageStep = -20;
    /**
     * Base values from the 2939 frame; preClose is the reference for every price colour, and
     * totalVolume and priceUnit feed slots 8, 14 and 15 of the grid.
     */
    private long totalVolume = 0L;
    private int openPrice = 0;
    private int closePrice = 0;
    private int preClose = 0;
    private int marketFlag;
    private long priceUnit = 0L;
    /**
     * Stays 2 until the first 2939 frame arrives; it drives price formatting and the 10^decimals
     * divisor.
     */
    private int priceDecimals = 2;
    private String stockName;
    private String stockCode;
    private int stockType;
    private int stockPosition;
    private BaseActivity activity;
    private PacketRequest request;
    private PankouInformationView pankouView;
    private ScrollView scrollView;
    private Button prevPageButton;
    private Button nextPageButton;
    /**
     * 2 for the previous button, 3 for the next button; set just before turnPage, which branches
     * on it.
     */
    private int pageAction;
    /**
     * Index from the latest 2941 reply; the next button pages from it.
     */
    private int currentIndex;
    /**
     * Captured only while sortIndex is zero or below; the previous button wraps to the latest page
     * when it would reach this value.
     */
    private int maxIndex;
    /** Slots 14 and 15 of a non-type-1 stock, from the 2206 frame sent ahead of the 2940 frame. */
    private final String[] bdeStrings = {"", ""};

    public PankouInformationFragment() {
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity)activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the first request because buildRequest writes the code, type
        // and position into the packets.
        final Bundle args = this.getArgs();
        this.stockName = args.getString("name");
        this.stockCode = args.getString("code");
        this.stockType = args.getInt("type");
        this.stockPosition = args.getInt("position");
        // Starts the first load; onResume then posts an immediate tick that sends another.
        this.sendRequest2();
        // Ticks every 5000 ms while resumed.
        this.refreshHandler = new PankouInformationFragment.RefreshHandler(this, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a tick at once, so each resume reloads and then repeats every interval.
        this.refreshHandler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending tick so no load runs while paused.
        this.refreshHandler.pause();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pankou_information_fragment, container, false);
        this.pankouView = (PankouInformationView)view.findViewById(R.id.pankou_information_view);
        this.scrollView = (ScrollView)view.findViewById(R.id.pankou_scrollview);
        this.pankouView.setOwnScrollView(this.scrollView);
        this.prevPageButton = (Button)view.findViewById(R.id.previous_page_btn);
        this.nextPageButton = (Button)view.findViewById(R.id.next_page_btn);
        this.prevPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PankouInformationFragment.this.pageAction = 2;
                PankouInformationFragment.this.turnPage();
            }
        });
        this.nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PankouInformationFragment.this.pageAction = 3;
                PankouInformationFragment.this.turnPage();
            }
        });
        return view;
    }

    /**
     * Example: from sortIndex -1, a reply index of 500 sets maxIndex and sortIndex to 500.
     * Previous then gives 500+20=520 ≥ 500, so it resets to -1/-20 and the latest page is
     * reloaded. Next sets sortIndex to the last reply's index with step -20.
     */
    public boolean turnPage() {
        if (this.pageAction == 3) {
            this.sortIndex = this.currentIndex + 0;
            this.pageStep = -20;
            this.sendRequest2();
        } else {
            // Adds the size of the last step, so the position moves by 20 whatever the sign of
            // pageStep.
            this.sortIndex += Math.abs(this.pageStep);
            this.pageStep = 20;
            if (this.sortIndex >= this.maxIndex) {
                this.sortIndex = -1;
                this.pageStep = -20;
            }

            this.sendRequest2();
        }

        // Always returns false.
        return false;
    }

    @Override
    public void onLoadData() {
        this.sendRequest2();
    }

    /**
     * Builds a new request on every call and replaces the stored one. Type 1 sends four packets,
     * and other types insert 2206 after 2939. In both, 2939 comes first, so its base values are
     * sent ahead of the frames that depend on them.
     */
    public PacketRequest buildRequest() {
        RequestPacket[] requestPackets;
        if (this.stockType == 1) {
            requestPackets = new RequestPacket[]{new RequestPacket(2939), new RequestPacket(2940), new RequestPacket(2942), new RequestPacket(2941)};
            requestPackets[0].writeString(this.stockCode);
            requestPackets[1].writeString(this.stockCode);
            requestPackets[2].writeString(this.stockCode);
            // The position argument goes only with the 2942 packet.
            requestPackets[2].writeShort(this.stockPosition);
            requestPackets[3].writeString(this.stockCode);
            // The paging state goes only with the 2941 packet, so paging changes just the detail
            // list.
            requestPackets[3].writeInt(this.sortIndex);
            requestPackets[3].writeShort(this.pageStep);
        } else {
            requestPackets = new RequestPacket[]{new RequestPacket(2939), new RequestPacket(2206), new RequestPacket(2940), new RequestPacket(2942), new RequestPacket(2941)};
            requestPackets[0].writeString(this.stockCode);
            requestPackets[1].writeString(this.stockCode);
            requestPackets[2].writeString(this.stockCode);
            requestPackets[3].writeString(this.stockCode);
            requestPackets[3].writeShort(this.stockPosition);
            requestPackets[4].writeString(this.stockCode);
            requestPackets[4].writeInt(this.sortIndex);
            requestPackets[4].writeShort(this.pageStep);
        }

        // Kept in a field because sendRequest2 attaches the listener to this object after building
        // it.
        this.request = new PacketRequest(requestPackets);
        return this.request;
    }

    public void sendRequest2() {
        this.buildRequest();
        this.request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
        Functions.recordEvent(this.stockCode, 1143);
    }

    /**
     * Handles one frame per call, chosen by frame type; a frame of any other type, or with a null
     * body, changes nothing.
     */
    public void handlePacket(ResponsePacket.ResponseFrame frame) {
        String[] zijieStrings = new String[20];
        int[] zijieColors = new int[20];
        String[] dijieStrings = new String[14];
        int[] dijieColors = new int[14];
        int j;
        int sortIndexTemp;
        // Every slot starts as "", so a slot not set below reaches the view empty instead of null.
        for(j = 0; j < zijieStrings.length; ++j) {
            zijieStrings[j] = "";
        }

        for(j = 0; j < dijieStrings.length; ++j) {
            dijieStrings[j] = "";
        }

        // Reused: it holds the frame type here, and later the 2941 index and each row's masked
        // value.
        sortIndexTemp = frame.type;
        byte[] body = frame.data;
        if (sortIndexTemp == 2939) {
            if (body != null) {
                PacketReader publicData = new PacketReader(body);
                // Fields are read strictly in sequence, so skipped values must still be read to
                // keep later reads aligned.
                publicData.readString();
                publicData.readString();
                this.marketFlag = publicData.readByte();
                // Stored for later frames. A 2940 or 2941 frame handled before any 2939 frame uses
                // the defaults (2 decimals, preClose 0).
                this.priceDecimals = publicData.readByte();
                publicData.readShort();
                this.preClose = publicData.readInt();
                this.openPrice = publicData.readInt();
                this.closePrice = publicData.readInt();
                this.priceUnit = DisplayUtil.decodeLong(publicData.readInt());
                this.totalVolume = DisplayUtil.decodeLong(publicData.readInt());
                publicData.close();
            }
        } else if (sortIndexTemp == 2940) {
            if (body != null) {
                PacketReader priceData = new PacketReader(body);
                int t = priceData.readByte();
                int cur = priceData.readInt();
                int buy1 = priceData.readInt();
                int sell1 = priceData.readInt();
                int buyVol = priceData.readInt();
                long totalVol = DisplayUtil.decodeLong(priceData.readInt());
                long totalAmount = DisplayUtil.decodeLong(priceData.readInt());
                int permillPrice = priceData.readInt();
                int turnOverRate = priceData.readInt();
                int dynamicPe = priceData.readInt();
                // A leading byte of 1 adds three extra ints that are read past.
                if (t == 1) {
                    priceData.readInt();
                    priceData.readInt();
                    priceData.readInt();
                }

                // Shown in slot 11 with a fixed two decimals, not priceDecimals.
                int mGBContent = priceData.readShort();
                // Count of int pairs that are read and discarded so the reader ends correctly.
                int n51 = priceData.readShort();

                int i;
                for(i = 0; i < n51; ++i) {
                    priceData.readInt();
                    priceData.readInt();
                }

                zijieStrings[0] = DisplayUtil.formatPrice(cur, this.priceDecimals);
                zijieColors[0] = DisplayUtil.getPriceColor(cur, this.preClose);
                zijieStrings[1] = DisplayUtil.formatPrice(dynamicPe, this.priceDecimals);
                zijieColors[1] = -1;
                zijieStrings[2] = DisplayUtil.formatChange(cur, this.preClose, this.priceDecimals);
                zijieColors[2] = DisplayUtil.getPriceColor(cur, this.preClose);
                zijieStrings[3] = DisplayUtil.formatChangePercent(cur, this.preClose);
                zijieColors[3] = DisplayUtil.getPriceColor(cur, this.preClose);
                zijieStrings[4] = DisplayUtil.formatPrice(buy1, this.priceDecimals);
                zijieColors[4] = DisplayUtil.getPriceColor(buy1, this.preClose);
                zijieStrings[5] = DisplayUtil.formatPrice(this.preClose, this.priceDecimals);
                zijieColors[5] = -1;
                zijieStrings[6] = DisplayUtil.formatVolume(totalVol);
                zijieColors[6] = -11403265;
                zijieStrings[7] = DisplayUtil.formatCount(turnOverRate);
                zijieColors[7] = -11403265;
                zijieStrings[8] = DisplayUtil.formatRatio(totalVol + this.priceUnit, this.priceUnit);
                // drop the leading plus sign
                if (zijieStrings[8].startsWith("+")) {
                    zijieStrings[8] = zijieStrings[8].substring(1);
                }

                zijieColors[8] = -256;
                zijieStrings[9] = PriceFormatter.formatPercentOf(sell1 - buyVol, this.preClose);
                zijieColors[9] = -1;
                zijieStrings[10] = DisplayUtil.formatAmount(totalAmount);
                zijieColors[10] = -256;
                zijieStrings[11] = DisplayUtil.formatPrice(mGBContent, 2);
                zijieColors[11] = -1;
                zijieStrings[12] = DisplayUtil.formatCount(permillPrice);
                zijieColors[12] = -16711936;
                zijieStrings[13] = DisplayUtil.formatCount((int)(totalVol - (long)permillPrice));
                zijieColors[13] = -65536;
                // Example: 2 decimals give place 100, and cur 1234 gives priceF 12.34; a
                // totalVolume of 500000 gives 500000/100*12.34 = 61700 for slot 14. A negative
                // decimal count would cast the power to 0, so the guard divides by 1 instead.
                int place = (int)Math.pow(10.0D, (double)this.priceDecimals);
                float priceF = 1.0F * (float)cur / (float)(place > 0 ? place : 1);
                long kailunmoney = (long)(1.0F * (float)this.totalVolume / 100.0F * priceF);
                // Slots 14 and 15 are computed here for type 1. Other types take them from the
                // last 2206 frame.
                if (this.stockType == 1) {
                    zijieStrings[14] = DisplayUtil.formatAmount(kailunmoney);
                    zijieColors[14] = -256;
                    zijieStrings[15] = DisplayUtil.formatAmount((long)((float)this.priceUnit * 1.0F / 100.0F * priceF));
                    zijieColors[15] = -256;
                } else {
                    // These stay "" until a 2206 frame has been handled.
                    zijieStrings[14] = this.bdeStrings[0];
                    zijieColors[14] = -256;
                    zijieStrings[15] = this.bdeStrings[1];
                    zijieColors[15] = -256;
                }

                zijieStrings[16] = DisplayUtil.formatPrice(sell1, this.priceDecimals);
                zijieColors[16] = DisplayUtil.getPriceColor(sell1, this.preClose);
                zijieStrings[17] = DisplayUtil.formatPrice(buyVol, this.priceDecimals);
                zijieColors[17] = DisplayUtil.getPriceColor(buyVol, this.preClose);
                zijieStrings[18] = DisplayUtil.formatPrice(this.openPrice, this.priceDecimals);
                zijieColors[18] = DisplayUtil.getPriceColor(this.openPrice, this.preClose);
                zijieStrings[19] = DisplayUtil.formatPrice(this.closePrice, this.priceDecimals);
                zijieColors[19] = DisplayUtil.getPriceColor(this.closePrice, this.preClose);
                // All twenty slots and colours are handed over together on each 2940 frame.
                this.pankouView.setPankouData(zijieStrings, zijieColors);
                priceData.close();
            }
        } else if (sortIndexTemp == 2206) {
            if (body != null) {
                PacketReader BDEData = new PacketReader(body);
                dijieStrings[9] = "" + BDEData.readShort();
                dijieStrings[11] = "" + BDEData.readShort();
                dijieStrings[13] = "" + BDEData.readShort();
                dijieColors[9] = -65536;
                dijieColors[11] = -11337729;
                dijieColors[13] = -16711936;
                // After two skipped ints, the next int goes to bdeStrings[1] (slot 15) and the one
                // after to bdeStrings[0] (slot 14).
                BDEData.readInt();
                BDEData.readInt();
                this.bdeStrings[1] = DisplayUtil.formatLargeValue(BDEData.readInt());
                this.bdeStrings[0] = DisplayUtil.formatLargeValue(BDEData.readInt());
                BDEData.close();
            }
        } else if (sortIndexTemp == 2942) {
            if (body != null) {
                PacketReader bigData = new PacketReader(body);
                bigData.readByte();
                bigData.readByte();
                bigData.readByte();
                bigData.readShort();
                int count = bigData.readShort();
                int[][] bigDataArray = new int[count][4];

                for(j = 0; j < bigDataArray.length; ++j) {
                    bigDataArray[j][0] = bigData.readInt();
                    bigDataArray[j][1] = bigData.readInt();
                    bigDataArray[j][3] = bigData.readInt();
                    bigDataArray[j][2] = bigData.readInt();
                }

                bigData.close();
            }
        } else if (sortIndexTemp == 2941 && body != null) {
            PacketReader sortedData = new PacketReader(body);
            int sortedType = sortedData.readByte();
            // The first int is the reply's index, kept in currentIndex for the next button.
            sortIndexTemp = sortedData.readInt();
            this.currentIndex = sortIndexTemp;
            // Example: with the initial sortIndex -1, a reply index of 500 sets maxIndex and
            // sortIndex to 500; later replies leave maxIndex alone while sortIndex stays positive.
            if (this.sortIndex <= 0) {
                this.maxIndex = sortIndexTemp;
                this.sortIndex = this.maxIndex;
            }

            // The loop variable j is reused as the record count.
            j = sortedData.readShort();
            int[] textArray = new int[j];
            String[] spliceArray = new String[j];
            // The first record is only a baseline for the arrow, so j-1 rows are shown. For a
            // reply with zero records the length is clamped to 0, because a negative size would
            // throw NegativeArraySizeException.
            int array2Lenght = j - 1;
            if (array2Lenght <= 0) {
                array2Lenght = 0;
            }

            String[][] array2 = new String[array2Lenght][3];
            int[][] array2Color = new int[array2Lenght][3];

            for(int i = 0; i < j; ++i) {
                int price = sortedData.readInt();
                sortIndexTemp = sortedData.readInt();
                // the top bit selects the colour of the volume column, the rest is the value
                int sortIndeColor = sortIndexTemp >> 31;
                sortIndexTemp &= Integer.MAX_VALUE;
                textArray[i] = sortIndexTemp;
                int vol = sortedData.readInt();
                // Type-1 replies carry one more int per record, which is read past.
                if (sortedType == 1) {
                    sortedData.readInt();
                }

                if (i > 0) {
                    // rows are filled in reverse order
                    int m = Math.abs(i - array2Lenght);
                    spliceArray[i] = DisplayUtil.formatAmount(price);
                    array2[m][0] = spliceArray[i];
                    array2Color[m][0] = -1;
                    StringBuilder sbTmp = new StringBuilder(DisplayUtil.formatTickPrice(sortIndexTemp, this.priceDecimals));
                    array2Color[m][1] = DisplayUtil.getPriceColor(sortIndexTemp, this.preClose);
                    // Compares with the previous record's masked value, record 0 included, which
                    // is why record 0 is read though not shown; no arrow is added when they are
                    // equal.
                    int sortIndexSub = textArray[i] - textArray[i - 1];
                    if (sortIndexSub > 0) {
                        sbTmp.append("↑");
                    } else if (sortIndexSub < 0) {
                        sbTmp.append("↓");
                    }

                    array2[m][1] = sbTmp.toString();
                    array2[m][2] = String.valueOf(vol);
                    if (sortIndeColor == 0) {
                        array2Color[m][2] = -16711936;
                    } else {
                        array2Color[m][2] = -65536;
                    }
                }
            }

            // Replaces the whole detail list on each 2941 frame; a reply with one record or none
            // gives an empty list.
            this.pankouView.setDetailData(array2, array2Color);
            sortedData.close();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the arguments on becoming visible, so the immediate reload uses the code, type
        // and position they hold now; the paging fields are kept.
        if (!hidden) {
            Bundle args = this.getArgs();
            this.stockName = args.getString("name");
            this.stockCode = args.getString("code");
            this.stockType = args.getInt("type");
            this.stockPosition = args.getInt("position");
            this.sendRequest2();
        }

    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Response kinds other than ResponsePacket are ignored.
        if (response instanceof ResponsePacket) {
            this.handlePacket(((ResponsePacket)response).getResponseFrame());
        }

    }

    /**
     * Nothing is done here; while resumed, the handler's next tick sends a fresh request.
     */
    @Override
    public void handleTimeout(Request request) {
    }

    @Override
    public void netException(Request request, Exception e) {
    }

    /**
     * Repeats the load on the looper of the thread that builds it, which is the thread running
     * onCreate. It holds the fragment through a WeakReference, so queued messages don't keep it
     * alive; once the fragment is collected the chain stops.
     */
    private static class RefreshHandler extends Handler {
        private boolean paused = false;
        private WeakReference<PankouInformationFragment> fragmentRef;
        private long intervalMs;

        public RefreshHandler(PankouInformationFragment weakReference, int intervalMs) {
            this.fragmentRef = new WeakReference<>(weakReference);
            this.intervalMs = (long)intervalMs;
        }

        @Override
        public void handleMessage(Message msg) {
            // paused is checked because a tick already taken from the queue may still run after
            // pause.
            if (!this.paused && this.refreshFragment()) {
                this.scheduleNext();
            }

        }

        private void scheduleNext() {
            // Removing first leaves at most one tick pending.
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), this.intervalMs);
        }

        private boolean refreshFragment() {
            if (this.fragmentRef.get() != null) {
                ((PankouInformationFragment)this.fragmentRef.get()).onLoadData();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Both the flag and the queue removal are needed: the flag stops a tick already being
         * handled, and the removal drops queued ones.
         */
        public void pause() {
            this.paused = true;
            this.removeMessages(0);
        }

        public void resume() {
            this.paused = false;
            // Clears any queued tick before posting one for now, so resuming loads once at once
            // instead of twice.
            this.removeMessages(0);
            this.sendMessage(this.obtainMessage(0));
        }
    }
}
