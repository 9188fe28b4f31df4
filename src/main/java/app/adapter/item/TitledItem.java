/*
 * Contract for items that expose a title string to display.
 */
package app.adapter.item;

public interface TitledItem {
    public String getTitle();
}
