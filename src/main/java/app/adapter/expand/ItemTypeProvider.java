package app.adapter.expand;

/**
 * a interface to define a item type.
 */

public interface ItemTypeProvider {
    /**
     * you can return a sub item type or group item type.
     *
     * @return integer type
     */
    int getItemType();
}
