/*
 * Keeps a StockVo's intraday minute series current by polling the network. requestDetail stores
 * the stock and posts message 3001. The handler then calls sendRequest and reposts itself every
 * 5000 ms until pause or reset removes the message. handleResponse routes each reply by id to
 * parseBaseInfo, parseTradeInfo or parseMinuteData, which all write into the shared stock. Minute
 * data then passes through computeVolumes and computeDrawRange before the callback fires. The idle
 * flag makes handleResponse ignore replies that arrive after pause or reset.
 */
package app.stock.detail;

import android.os.Handler;
import android.os.Message;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;

import app.util.PriceFormatter;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.StockPredicates;

public class MinuteDataRequester implements ResponseListener {

    /**
     * The last request sent. Its listener is cleared when a new stock is requested, so late
     * replies to it no longer reach this object.
     */
    public NioRequest request;
    public StockVo stock;
    /**
     * Read only by sendRequest, and only in fast mode; it is cleared once a 2939 reply has been
     * parsed.
     */
    public boolean needBaseInfo = true;
    /**
     * Stays true until the first minute-data callback after requestDetail, which is the one that
     * receives isFirstData as true.
     */
    public boolean firstPush = true;
    /**
     * While true, handleResponse discards every reply; requestDetail clears it, pause and reset
     * set it.
     */
    public boolean idle = true;
    public DataCallback listener = null;
    public boolean useFastMode = false;

    public interface DataCallback {
        void onDataUpdated(boolean isFirstData, StockVo stock2);
    }

    public MinuteDataRequester(DataCallback callback) {
        this.listener = callback;
    }

    public MinuteDataRequester(DataCallback callback, boolean fastMode) {
        this.listener = callback;
        this.useFastMode = fastMode;
    }

    /**
     * Works like pause but also drops the callback, so a later requestDetail still polls but
     * nobody is notified.
     */
    public void reset() {
        idle = true;
        handler.removeMessages(3001);
        listener = null;
    }

    /**
     * Times are HHMM integers: 1130 gives hour 11 here and minute 30 in getMinute.
     */
    public int getHour(int n) {
        return n / 100;
    }

    public int getMinute(int n) {
        return n % 100;
    }

    /**
     * In fast mode a pending poll message makes this return without switching stocks. Otherwise
     * the old request is detached and a poll is posted at once. Fast mode recomputes needBaseInfo
     * from whether cp is zero, while normal mode only ever clears it.
     */
    public void requestDetail(StockVo stock) {
        if (useFastMode) {
            if (handler.hasMessages(3001)) {
                return;
            }
            this.idle = false;
            this.stock = stock;
            if (this.request != null) {
                this.request.setResponseListener(null);
            }
            this.needBaseInfo = stock.getCp() == 0;
            handler.sendEmptyMessage(3001);
            this.firstPush = true;
        } else {
            this.idle = false;
            this.stock = stock;
            if (this.request != null) {
                this.request.setResponseListener(null);
            }
            if (stock.getCp() != 0) {
                this.needBaseInfo = false;
            }
            handler.sendEmptyMessage(3001);
            this.firstPush = true;
        }
    }
    
    /**
     * Reads a fixed header: two skipped fields, a byte, the decimal length byte, a short, then cp
     * as an int. The decimal length is stored both as the unit and as the decimal length, and null
     * or empty input leaves the stock unchanged.
     */
    public final void parseBaseInfo(byte[] packet) {
        if (packet == null || packet.length == 0) return;
        PacketReader reader = new PacketReader(packet);
        reader.skip();
        reader.skip();
        reader.readByte();
        int decimalLength = reader.readByte();
        reader.readShort();
        int cp = reader.readInt();
        reader.release();
        stock.setCp(cp);
        stock.setUnit(decimalLength);
        stock.setmDecimalLen(decimalLength);
    }

    /**
     * Fields are read in a fixed order, so the three extra ints present only when cctag is 1 shift
     * every later field.
     */
    public final void parseTradeInfo(byte[] packet) {
        if (packet == null || packet.length == 0) return;
        PacketReader reader = new PacketReader(packet);
        int cctag = reader.readByte();
        stock.setCCTag(cctag);
        stock.setZxj(reader.readInt());
        stock.setmOp(reader.readInt());
        stock.setmUp(reader.readInt());
        stock.setmDp(reader.readInt());
        int vol = reader.readInt();
        stock.setmVol(PriceFormatter.formatVolume(vol));
        int amount = reader.readInt();
        stock.setmTotalAmount(amount);
        PriceFormatter.formatVolume(amount);
        stock.setmNpVol(PriceFormatter.formatVolume(reader.readInt()));
        stock.setmXsVol(reader.readInt());
        int they = reader.readInt();
        stock.setmJj(they);
        if (cctag == 1) {
            stock.setmJs(reader.readInt());
            stock.setmCc(reader.readInt());
            stock.setmZc(reader.readInt());
        }

        stock.setmLb(reader.readShort());
        // Pairs of ints follow: with length 2, dealsData holds four ints in pair order and
        // minFiveRange has two rows. Each row's colour is computed against the stock's current cp.
        int length = reader.readShort();
        int[] dealsData = new int[(length * 2)];
        int[][] minFiveRange = new int[length][3];
        for (int i = 0; i < length; i++) {
            int j = i * 2;
            dealsData[j] = reader.readInt();
            dealsData[j + 1] = reader.readInt();
            minFiveRange[i][0] = dealsData[j];
            minFiveRange[i][1] = dealsData[j + 1];
            minFiveRange[i][2] = PriceFormatter.getPriceColor(minFiveRange[i][0], stock.getCp());
        }
        stock.set2940DealsData(dealsData);
        stock.setMinFiveRange(minFiveRange);
        int marketType = stock.getMarketType();
        if (!(stock.getType() == 0 || marketType == 1 || marketType == 0 || marketType == 11) || true) {
            stock.resetDetailData(stock.getType());
        }
        reader.release();
    }

    /**
     * Handles only ResponsePacket replies with a non-empty body, and only while not idle; other
     * ids are ignored.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (response != null && !this.idle && (response instanceof ResponsePacket)) {
            ResponsePacket reqrp = (ResponsePacket) response;
            ResponsePacket.ResponseData data = reqrp.getData();
            if (data != null) {
                byte[] body = data.body;
                if (body != null && body.length > 0) {
                    int id = data.id;
                    // Only minute-data replies notify the callback; trade and base info just
                    // update the stock for the next notification.
                    if (id == 2942) {
                        parseMinuteData(body, reqrp.isLast());
                        if (this.listener != null) {
                            if (this.firstPush) {
                                this.listener.onDataUpdated(true, this.stock);
                                this.firstPush = false;
                            } else {
                                this.listener.onDataUpdated(false, this.stock);
                            }
                        }
                    } else if (id == 2940) {
                        parseTradeInfo(body);
                    } else if (id == 2939) {
                        parseBaseInfo(body);
                        // With this cleared, the next sendRequest leaves out packet 2939.
                        this.needBaseInfo = false;
                    }
                }
            }
        }
    }

    /**
     * Any exception while parsing is swallowed by the outer catch. The stock then keeps whatever
     * was already written, including in-place changes to its arrays.
     */
    public final void parseMinuteData(byte[] data, boolean isLast) {
        try {
            PacketReader reader = new PacketReader(data);
            int marketType = reader.readByte();
            reader.readByte();
            reader.readByte();
            int minIndex = reader.readShort();
            // An index of 0 or 1 below the stored one is handled as a restart: the stored minute
            // data is cleared and the rest of this packet is dropped.
            if ((minIndex == 0 || minIndex == 1) && stock.getMinIndex() > minIndex) {
                stock.cleanMinData();
                reader.release();
                return;
            }
            stock.setMinIndex(minIndex);
            int minPoint = reader.readShort();
            int minTotalPoint = stock.getMinTotalPoint();
            int[][] minData = stock.getMinData();
            int minLength = stock.getMinLength();
            long[] minTradeVolum = stock.getMinTradeVolum();
            int[] minTime = stock.getMinTime();
            int cp = stock.getCp();
            int minOffset = stock.getMinOffset();
            // When isLast, the session table is read here, and the total point count and array
            // sizes are derived from it.
            if (isLast) {
                int timezone = reader.readInt();
                int range = reader.readShort();
                int allTime = 0;
                int firstTime = 0;
                int pointCount = 0;
                // Count the points of all trading sessions; a session may run past midnight
                for (int j = 0; j < range; j++) {
                    int start = reader.readShort();
                    int end = reader.readShort();
                    int hourStart = getHour(start);
                    int hourEnd = getHour(end);
                    int minuteStart = getMinute(start);
                    int minuteEnd = getMinute(end);
                    // A session wrapping midnight, 2100 to 0230, gives (23 - 21) * 60 + (60 - 0) +
                    // (2 * 60 + 30) = 330 minutes; a plain one, 0930 to 1130, gives 0 + 2 * 60 =
                    // 120. Dividing by timezone gives its point count, and a timezone of zero
                    // throws, so the outer catch drops the packet.
                    int timeCount = hourStart > hourEnd ? ((((23 - hourStart) * 60) + (60 - minuteStart)) + ((hourEnd * 60) + minuteEnd)) : ((minuteEnd - minuteStart) + ((hourEnd - hourStart) * 60));
                    pointCount += timeCount / timezone;
                    if (j == 0) {
                        firstTime = start;
                    }
                    if (j == range - 1) {
                        allTime = end;
                    }
                }
                stock.setMinFirstOpen(firstTime);
                stock.setLatestColse(allTime);
                if (pointCount <= 0) {
                    pointCount = 240;
                }
                // Adds one point for the opening instant: sessions 0930-1130 and 1300-1500 at one
                // minute per point give 240 + 1 = 241, and the received count is clipped to this.
                minTotalPoint = pointCount + 1;
                if (minPoint > minTotalPoint) {
                    minPoint = minTotalPoint;
                }
                // New empty arrays are allocated only when the size differs; otherwise the stock's
                // stored arrays are reused and written in place.
                if (minData == null || minData.length != minTotalPoint) {
                    minData = new int[minTotalPoint][];
                    minTradeVolum = new long[minTotalPoint];
                    minTime = new int[minTotalPoint];
                }
            }
            long[] volumes = new long[minPoint];
            // Column 0 is the time, and columns 1 and 2 later become currentData and averagePrice.
            // The stream's third int goes into column 3 and its fourth into column 2, and market
            // type 1 adds a fifth.
            int[][] minLine = marketType == 1 ? new int[minPoint][5] : new int[minPoint][4];
            for (int i = 0; i < minLine.length; i++) {
                minLine[i][0] = reader.readInt();
                minLine[i][1] = reader.readInt();
                minLine[i][3] = reader.readInt();
                minLine[i][2] = reader.readInt();
                // Volumes are handled as running totals: later steps keep them non-decreasing and
                // take differences to get each point's own volume.
                volumes[i] = PriceFormatter.formatVolume(minLine[i][3]);
                if (marketType == 1) {
                    minLine[i][4] = reader.readInt();
                }
                if (i == minLine.length - 1) {
                }
            }
            int length = minLine.length;
            if (length > 0) {
                if (minLength != 0) {
                    // Overwrite from the last stored point with the same time onwards
                    int time = minLine[0][0];
                    // If no stored point matches the first incoming time, the new points are
                    // appended after the stored ones. Example: 10 stored points, a match at index
                    // 8 and 3 incoming points give minLength 11 and minOffset 8.
                    int startIndex = minLength;
                    for (int j = minLength - 1; j >= 0; j--) {
                        if (minData[j][0] == time) {
                            startIndex = j;
                            break;
                        }
                    }
                    System.arraycopy(minLine, 0, minData, startIndex, length);
                    System.arraycopy(volumes, 0, minTradeVolum, startIndex, length);
                    length += startIndex;
                    minOffset = startIndex;
                } else {
                    System.arraycopy(minLine, 0, minData, 0, length);
                    System.arraycopy(volumes, 0, minTradeVolum, 0, length);
                }

                minLength = length;
                // Fill empty prices and volumes from the neighbouring points
                try {
                    // The first point seeds the forward fill, so zero values there fall back to
                    // cp.
                    if (minData[0][1] == 0) {
                        minData[0][1] = cp;
                    }
                    if (minData[0][2] == 0) {
                        minData[0][2] = cp;
                    }
                    minTime[0] = minData[0][0];
                    for (int m = 1; m < minData.length; m++) {
                        if (minData[m] != null) {
                            minTime[m] = minData[m][0];
                            if (minData[m][1] == 0) {
                                minData[m][1] = minData[m - 1][1];
                            }
                            if (minData[m][2] == 0) {
                                minData[m][2] = minData[m - 1][2];
                            }
                            // Zero and decreasing running totals both take the previous total,
                            // which keeps the per-point differences from going negative.
                            if (minTradeVolum[m] == 0) {
                                minTradeVolum[m] = minTradeVolum[m - 1];
                            }
                            if (minTradeVolum[m] < minTradeVolum[m - 1]) {
                                minTradeVolum[m] = minTradeVolum[m - 1];
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Backward pass: zeros still left, such as those before the first non-zero value,
                // take the following point's value.
                try {
                    for (int m = minData.length - 2; m >= 0; m--) {
                        if (minData[m] != null) {
                            if (minData[m][1] == 0) {
                                minData[m][1] = minData[m + 1][1];
                            }
                            if (minData[m][2] == 0) {
                                minData[m][2] = minData[m + 1][2];
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Anything still zero becomes cp, and column 3 is rewritten as the difference of
                // running totals; a null row throws inside the per-row try and the loop moves on.
                for (int m = minData.length - 1; m > 0; m--) {
                    try {
                        if (minData[m][1] == 0) {
                            minData[m][1] = cp;
                        }
                        if (minData[m][2] == 0) {
                            minData[m][2] = cp;
                        }
                        minData[m][3] = (int) (minTradeVolum[m] - minTradeVolum[m - 1]);
                    } catch (Exception e) {
                    }
                }
                // The first point has no predecessor, so its volume is its running total itself.
                minData[0][3] = (int) minTradeVolum[0];
            }
            // Written back even when no points arrived, so a resize from the session table still
            // takes effect.
            stock.setMinTotalPoint(minTotalPoint);
            stock.setMinData(minData);
            stock.setMinLength(minLength);
            stock.setMinTradeVolum(minTradeVolum);
            stock.setMinTime(minTime);
            stock.setMinOffset(minOffset);

            computeVolumes();

            reader.release();
        } catch (Exception e) {
        }
    }

    /**
     * Copies columns 1 and 2 of the first minLength points into currentData and averagePrice and
     * derives per-point volumes. The stock's arrays are reused when their length matches minData.
     * maxVolume starts from the stored value, so across calls it can only grow.
     */
    public void computeVolumes() {
        int i;
        int[][] minData = stock.getMinData();
        int[] averagePrice = stock.getmAveragePrice();
        int[] currentData = stock.getCurrentData();
        long[] tradeVolumes = stock.getTradeVolume();
        long maxVolume = stock.getMaxVolume();

        if (minData != null) {
            if (averagePrice == null || averagePrice.length != minData.length) {
                averagePrice = new int[minData.length];
                currentData = new int[minData.length];
                tradeVolumes = new long[minData.length];
            }
            if (currentData == null || currentData.length != minData.length) {
                currentData = new int[minData.length];
            }

            if (tradeVolumes == null || tradeVolumes.length != minData.length) {
                tradeVolumes = new long[minData.length];
            }

            long[] minTradeVolum = stock.getMinTradeVolum();

            int minLength = stock.getMinLength();
            for (i = 0; i < minLength; i++) {
                currentData[i] = minData[i][1];
                averagePrice[i] = minData[i][2];
                if (i == 0) {
                    tradeVolumes[i] = (long) minData[i][3];
                } else {
                    // Difference of running totals; the first point instead uses column 3, which
                    // parseMinuteData set to the first total.
                    tradeVolumes[i] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
                }
                // When StockPredicates.hasBit5 holds, volumes are scaled by the unit that
                // parseBaseInfo set from the decimal length.
                if (StockPredicates.hasBit5(stock)) {
                    tradeVolumes[i] = tradeVolumes[i] * ((long) stock.getUnit());
                }
                if (tradeVolumes[i] > maxVolume) {
                    maxVolume = tradeVolumes[i];
                }
            }

            stock.setCurrentData(currentData);
            stock.setmAveragePrice(averagePrice);
            stock.setTradeVolume(tradeVolumes);
            stock.setMaxVolume(maxVolume);

            computeDrawRange();
        }
    }

    /**
     * Derives the drawing range from the first minIndex points, widens it to include mUp and mDp,
     * and stores it through setStockDrawMaxMin.
     */
    public final void computeDrawRange() {
        int[][] minData = stock.getMinData();
        if (minData == null) {
            return;
        }
        int downPrice = stock.getmDp();
        int upPrice = stock.getmUp();
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        int n = stock.getMinIndex();
        int bottom = 0;
        int top = 2;
        int m = 0;
        while (m < n) {
            if (minData[m][1] > highest) {
                highest = minData[m][1];
                // Records the index of the highest column-1 value only; column 2 can raise highest
                // without moving this index.
                stock.mApiDoubleVol.dayHight = m;
            }
            if (minData[m][1] < lowest) {
                lowest = minData[m][1];
            }
            if (minData[m][2] > highest) {
                highest = minData[m][2];
            }
            if (minData[m][2] < lowest) {
                lowest = minData[m][2];
            }
            m++;
        }
        highest = Math.max(upPrice, highest);
        lowest = Math.min(downPrice, lowest);
        int cp = stock.getCp();
        int type = stock.getType();
        int range = 28;
        // The drawn range is symmetric around the previous close
        if (type == 0) {
            // The largest deviation from cp becomes the range unless it equals cp, in which case
            // the default 28 stays. Example: with cp 1000, highest 1050 and lowest 980, the range
            // is 50 and the offset is (50 * 200 / 1000 + 1) * 1000 / 200 = 55, giving top 1055 and
            // bottom 945. With cp 0, top stays 2 and bottom 0.
            int maxDiff = Math.max(Math.abs(highest - cp), Math.abs(lowest - cp));
            if (maxDiff != cp) {
                range = maxDiff;
            }
            if (cp != 0) {
                int offset = (range * 100 * 2 / cp + 1) * cp / 200;
                top = cp + offset;
                bottom = cp - offset;
            }
        } else {
            // Other types use the deviation directly, with no rounding: at least 2, or 28 when it
            // equals cp.
            int maxDiff = Math.max(Math.abs(highest - cp), Math.abs(lowest - cp));
            int offset = 2;
            if (maxDiff >= 2) {
                if (maxDiff == cp) {
                    offset = 28;
                } else {
                    offset = maxDiff;
                }
            }
            bottom = cp - offset;
            top = cp + offset;
        }
        stock.setStockDrawMaxMin(top, bottom);
    }

    public final void sendRequest() {
        // Packet 2939 is added only in fast mode; in normal mode every poll sends 2940 and 2942
        // alone.
        if (this.needBaseInfo && useFastMode) {
            RequestPacket[] reqs = new RequestPacket[3];
            reqs[0] = new RequestPacket(2939);
            reqs[0].setCode(stock.getCode());
            reqs[1] = new RequestPacket(2940);
            reqs[1].setCode(stock.getCode());
            reqs[2] = new RequestPacket(2942);
            reqs[2].setCode(stock.getCode());
            // The minute-data request carries the stored minute index.
            reqs[2].setIndex(stock.getMinIndex());
            this.request = new NioRequest(reqs);
        } else {
            RequestPacket[] reqs = new RequestPacket[2];
            reqs[0] = new RequestPacket(2940);
            reqs[0].setCode(stock.getCode());
            reqs[1] = new RequestPacket(2942);
            reqs[1].setCode(stock.getCode());
            reqs[1].setIndex(stock.getMinIndex());
            this.request = new NioRequest(reqs);
        }
        this.request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
    }

    /**
     * Stops the polling loop and makes replies still in flight be ignored; requestDetail starts it
     * again.
     */
    public void pause() {
        idle = true;
        handler.removeMessages(3001);
    }

    /**
     * Failures and timeouts get no handling here; the handler still reposts, so polling goes on at
     * the next 5000 ms tick.
     */
    @Override
    public void netException(NetRequest2 request, Exception e) {
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
    }

    // Re-sends the request every five seconds while active
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 3001) {
                sendRequest();
                // Reposting after each send is what keeps polling alive; removing message 3001 in
                // pause or reset ends the loop.
                handler.sendEmptyMessageDelayed(3001, 5000);
            }
        }
    };
}
