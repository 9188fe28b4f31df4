/*
 * Fluent contract for title state; each method returns a builder for chaining.
 */
package app.chart.builder;

public interface ValueBuilder {
    ValueBuilder setText(String text);

    ValueBuilder setChecked(boolean checked);

    ValueBuilder setValues(String... values);

    ValueBuilder clear();

    ValueBuilder setAlert(boolean alert);
}
