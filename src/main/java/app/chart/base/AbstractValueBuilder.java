/*
 * Generic class over two type parameters that implements ValueAdapter and declares no members.
 */
package app.chart.base;

public class AbstractValueBuilder<T, Item> implements ValueAdapter {
}
