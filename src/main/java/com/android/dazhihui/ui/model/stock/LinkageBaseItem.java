/*
 * Base for list items that report itemType through ItemTypeProvider and carry group and sub ids, a
 * group name and a title; it is Serializable, so subclasses can be written out whole.
 */
package com.android.dazhihui.ui.model.stock;

import app.adapter.expand.ItemTypeProvider;

import java.io.Serializable;

public abstract class LinkageBaseItem implements ItemTypeProvider, Serializable {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SEL = 1;
    public static final int TYPE_INPUT = 2;
    /**
     * groupId and subId start at -1 and itemType at 0, so a newly built item counts as TYPE_TITLE
     * with no group until set.
     */
    public int groupId = -1;
    public String groupName;
    public int subId = -1;
    /**
     * These fields are public as well as behind accessors; both paths use the same storage, so a
     * direct assignment is seen by getItemType at once.
     */
    public int itemType;
    public String title;

    public LinkageBaseItem() {
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSubId() {
        return this.subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }
}
