/*
 * Holds futures minute-line rows in mMinData, merging successive decoded segments and filling
 * empty price columns. With decodeQuote, decode first reads the trading sessions to size the array
 * as mMinTotalPoint rows. It then reads the rows, places them by matching column 0 against stored
 * rows, and replaces zeros in columns 1 and 2 with neighbouring values or mCp, so setmCp should
 * come first. clear also resets mCp, while cleanMinData keeps it.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormatter;

import java.lang.reflect.Array;

public class StockFuture2942Vo {
    public int mCp;
    public int[][] mMinData;
    public int mMinIndex = 0;
    public int mMinLength;
    public int mMinOffset = 0;
    /**
     * Default number of points, used when no sessions are read or the sessions give zero points.
     */
    public int mMinTotalPoint = 241;
    public int firstOpen;
    public int latestClose;

    private void cleanMinData() {
        this.mMinIndex = 0;
        this.mMinTotalPoint = 241;
        this.mMinData = null;
        this.mMinLength = 0;
        this.mMinOffset = 0;
        firstOpen = 0;
        latestClose = 0;
    }

    public void clear() {
        this.mMinIndex = 0;
        this.mMinTotalPoint = 241;
        this.mMinData = null;
        this.mMinLength = 0;
        this.mCp = 0;
        this.mMinOffset = 0;
        firstOpen = 0;
        latestClose = 0;
    }

    public boolean decode(PacketReader reader, boolean decodeQuote) {
        try {
            int i;
            int hour;
            int type = reader.readByte();
            reader.readByte();
            reader.readByte();
            int index = reader.readShort();
            // An index of 0 or 1 that is lower than the stored index resets the data and fails the
            // decode.
            if ((index == 0 || index == 1) && this.mMinIndex > index) {
                cleanMinData();
                reader.close();
                return false;
            }
            this.mMinIndex = index;
            int length = reader.readShort();
            // Without decodeQuote, decode reuses mMinData and mMinTotalPoint from an earlier call.
            // If no array exists yet, the first copy throws and decode returns false.
            if (decodeQuote) {
                int second = 0;
                int key = reader.readByte();
                int market = reader.readShort();
                i = 0;
                int firstOpen = 0;
                int lastClose = 0;
                while (i < market) {
                    int sp = reader.readShort();
                    int fp = reader.readShort();
                    int sh = DealTime.getHour(sp);
                    int eh = DealTime.getHour(fp);
                    int sm = DealTime.getMin(sp);
                    int em = DealTime.getMin(fp);
                    // a session that ends after midnight wraps around the day
                    if (sh > eh) {
                        // Example: sh=21, sm=0, eh=2, em=30 gives (2*60 + 60) + (2*60 + 30) = 330.
                        hour = (((23 - sh) * 60) + (60 - sm)) + ((eh * 60) + em);
                    } else {
                        // Example: 9:30 to 11:30 gives 2*60 + 0 = 120.
                        hour = ((eh - sh) * 60) + (em - sm);
                    }
                    // Integer division by key, so a key of 0 throws and fails the decode. For
                    // example, 120 with key 1 adds 120 points.
                    second += hour / key;
                    if (i == 0) {
                        firstOpen = sp;
                    }
                    if (i == market - 1) {
                        lastClose = fp;
                    }
                    i++;
                }
                this.firstOpen = firstOpen;
                this.latestClose = lastClose;
                if (second > 0) {
                    // Adds one extra point, so two 120-point sessions give 241, the same as the
                    // default.
                    second = second + 1;
                } else {
                    second = 241;
                }
                this.mMinTotalPoint = second;
                // Only as many rows as the array can hold are read.
                if (length > second) {
                    length = second;
                }
                // The array is reallocated only when the point count changes, so rows from earlier
                // segments survive.
                if (this.mMinData == null || this.mMinData.length != second) {
                    this.mMinData = new int[second][];
                }
            }
            long[] revprxVols = new long[length];
            int[][] vols;
            if (type == 1) {
                // Type 1 rows carry a fifth column.
                vols = (int[][]) Array.newInstance(Integer.TYPE, new int[]{length, 5});
            } else {
                vols = (int[][]) Array.newInstance(Integer.TYPE, new int[]{length, 4});
            }
            for (i = 0; i < vols.length; i++) {
                // Fields are read into columns 0, 1, 3, 2 in that order.
                vols[i][0] = reader.readInt();
                vols[i][1] = reader.readInt();
                vols[i][3] = reader.readInt();
                vols[i][2] = reader.readInt();
                revprxVols[i] = PriceFormatter.scalePrice(vols[i][3]);
                if (type == 1) {
                    vols[i][4] = reader.readInt();
                }
            }
            if (vols.length > 0) {
                int vi;
                if (this.mMinLength == 0) {
                    System.arraycopy(vols, 0, this.mMinData, 0, vols.length);
                    this.mMinLength = vols.length;
                } else {
                    // Searches back for the last stored row whose column 0 equals the new
                    // segment's first row; if none matches, the segment is appended. Example: 10
                    // rows are stored and row 9 matches, so 3 new rows give offset 9 and length
                    // 12.
                    this.mMinOffset = this.mMinLength;
                    for (vi = this.mMinLength - 1; vi >= 0; vi--) {
                        if (this.mMinData[vi][0] == vols[0][0]) {
                            this.mMinOffset = vi;
                            break;
                        }
                    }
                    System.arraycopy(vols, 0, this.mMinData, this.mMinOffset, vols.length);
                    this.mMinLength = vols.length + this.mMinOffset;
                }
                try {
                    // Zeros in row 0 take mCp. The forward pass then copies each remaining zero
                    // from the row before it.
                    vi = this.mCp;
                    if (this.mMinData[0][1] == 0) {
                        this.mMinData[0][1] = vi;
                    }
                    if (this.mMinData[0][2] == 0) {
                        this.mMinData[0][2] = vi;
                    }
                    for (i = 1; i < this.mMinData.length - 1; i++) {
                        if (this.mMinData[i] != null) {
                            if (this.mMinData[i][1] == 0) {
                                this.mMinData[i][1] = this.mMinData[i - 1][1];
                            }
                            if (this.mMinData[i][2] == 0) {
                                this.mMinData[i][2] = this.mMinData[i - 1][2];
                            }
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // The backward pass copies zeros from the row after. Each pass has its own
                    // try, so an exception ends only that pass.
                    for (i = this.mMinData.length - 1; i >= 0; i--) {
                        if (this.mMinData[i] != null) {
                            if (this.mMinData[i][1] == 0) {
                                this.mMinData[i][1] = this.mMinData[i + 1][1];
                            }
                            if (this.mMinData[i][2] == 0) {
                                this.mMinData[i][2] = this.mMinData[i + 1][2];
                            }
                        }
                    }
                } catch (Exception e2) {
                }
                // Any zeros still left take mCp, for every row except row 0.
                for (i = this.mMinData.length - 1; i > 0; i--) {
                    try {
                        if (this.mMinData[i][1] == 0) {
                            this.mMinData[i][1] = this.mCp;
                        }
                        if (this.mMinData[i][2] == 0) {
                            this.mMinData[i][2] = this.mCp;
                        }
                    } catch (Exception e22) {
                    }
                }
                // fails the decode when the first row is still empty
                this.mMinData[0][3] = this.mMinData[0][3];
            }
            return true;
        } catch (Exception e3) {
            return false;
        }
    }

    /**
     * Used by the fill passes in decode, so it must be set before decoding.
     */
    public void setmCp(int mCp) {
        this.mCp = mCp;
    }
}
