package app;

/**
 * Marks a screen that follows the stock shown in the chart (the stock detail fragment). Nothing
 * calls through this type yet, so it declares no methods.
 */
public interface StockChangeListener {
}
