// Stand-in for the 2.x BaseRecyclerViewAdapterHelper library (not served by any registry), written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; the item type picks the row's layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
