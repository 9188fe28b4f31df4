/*
 * Holds branch rows as an array of string arrays and carries them across a Parcel: the count
 * first, then one string array per row, read back in the same order by CREATOR. A null array
 * becomes an empty one, so the count and the writing loop never meet null.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营业部列表: the branches (code, name) an account can log in under; handed to the branch screens
 * as a Parcelable.
 */
public class Regions implements Parcelable {
    private final String[][] regions;

    public Regions(String[][] regions) {
        this.regions = regions != null ? regions : new String[0][];
    }

    public int getRegionCount() {
        return regions.length;
    }

    /** The branch at index: {code, name}. */
    public String[] getRegion(int index) {
        return regions[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so createFromParcel can size the outer array before reading rows;
        // both sides must keep this order.
        dest.writeInt(regions.length);
        for (String[] region : regions) {
            dest.writeStringArray(region);
        }
    }

    public static final Creator<Regions> CREATOR = new Creator<Regions>() {
        @Override
        public Regions createFromParcel(Parcel in) {
            String[][] regions = new String[in.readInt()][];
            for (int i = 0; i < regions.length; i++) {
                regions[i] = in.createStringArray();
            }
            return new Regions(regions);
        }

        @Override
        public Regions[] newArray(int size) {
            return new Regions[size];
        }
    };
}
