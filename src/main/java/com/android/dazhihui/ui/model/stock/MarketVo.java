package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A market list the market screens open: its name and request id, whether it is a menu of child
 * markets (and which child is shown), and for the constituent list of an index its code.
 */
public class MarketVo implements Parcelable {

    public String name;
    public String code;
    public boolean isMenu;
    public boolean secondary;
    public int id;
    public int currentChild;
    public boolean headerMainLand;
    public int sequenceId;

    public MarketVo(String name, boolean isMenu, boolean secondary, int id) {
        this.name = name;
        this.isMenu = isMenu;
        this.secondary = secondary;
        this.id = id;
    }

    /** The list of an index's constituents: the index code, the header style and the sort field. */
    public MarketVo(String name, String code, boolean isMenu, boolean secondary, int id, boolean headerMainLand,
                    int sequenceId) {
        this(name, isMenu, secondary, id);
        this.code = code;
        this.headerMainLand = headerMainLand;
        this.sequenceId = sequenceId;
    }

    protected MarketVo(Parcel in) {
        name = in.readString();
        code = in.readString();
        isMenu = in.readByte() != 0;
        secondary = in.readByte() != 0;
        id = in.readInt();
        currentChild = in.readInt();
        headerMainLand = in.readByte() != 0;
        sequenceId = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public int getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(int currentChild) {
        this.currentChild = currentChild;
    }

    /** Shows the child of the given name; an unknown name or no list leaves the current child. */
    public void setCurrentChild(List<MarketVo> childList, String childName) {
        for (int i = 0; childList != null && i < childList.size(); i++) {
            if (childList.get(i).getName().equals(childName)) {
                currentChild = i;
                return;
            }
        }
    }

    /** The title of the name column: the index name for a constituent list, else none. */
    public String getDisplayName() {
        return code != null ? name : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeByte((byte) (isMenu ? 1 : 0));
        dest.writeByte((byte) (secondary ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(currentChild);
        dest.writeByte((byte) (headerMainLand ? 1 : 0));
        dest.writeInt(sequenceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketVo> CREATOR = new Creator<MarketVo>() {
        @Override
        public MarketVo createFromParcel(Parcel in) {
            return new MarketVo(in);
        }

        @Override
        public MarketVo[] newArray(int size) {
            return new MarketVo[size];
        }
    };
}
