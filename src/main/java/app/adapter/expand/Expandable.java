package app.adapter.expand;

import java.util.List;

/**
 * An item that can be expanded to show its sub items
 */

public interface Expandable<T> {
    /**
     * get the level of this item.
     * @return the level of item
     */
    int getLevel();

    /**
     * get the sub items
     * @return sub items
     */
    List<T> getSubItems();

    /**
     * get the items expand status
     * @return the items expand status
     */
    boolean isExpanded();

    /**
     * set the items expand status.
     * @param expanded the items expand status
     */
    void setExpanded(boolean expanded);
}
