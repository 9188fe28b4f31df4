/*
 * Holds the mutable state of a chart title: its text, either a list of values or a list of label
 * pairs with colors, per-entry flags, and checked and alert switches. The fluent setters keep
 * values and pairs exclusive and raise the dirty marker. The read methods combine fields into the
 * hasValues, isActive and flag queries that the layout and renderer use.
 */
package app.chart.builder;

public final class DefaultValueBuilder implements ValueBuilder {
    public boolean checked;
    public String text;
    public String[] values;
    public String[][] pairs;
    public int[] colors;
    public boolean[] flags;
    public boolean alert;
    /**
     * Starts true so a new builder counts as changed; the methods here only ever set it, never
     * clear it.
     */
    public boolean dirty = true;

    @Override
    public ValueBuilder setValues(String... values) {
        // A null array, an empty array or a single null element all store null, so hasValues then
        // reports false.
        if (values == null || values.length == 0 || (values.length == 1 && values[0] == null)) {
            this.values = null;
        } else {
            this.values = values;
        }
        pairs = null;
        dirty = true;
        return this;
    }

    @Override
    public DefaultValueBuilder clear() {
        // Text and alert are left as they are.
        dirty = true;
        checked = false;
        values = null;
        colors = null;
        pairs = null;
        flags = null;
        return this;
    }

    public int[] getColors() {
        return colors;
    }

    public String[] getValues() {
        return values;
    }

    public String[][] getPairs() {
        return pairs;
    }

    public String getText() {
        return text;
    }

    public boolean[] getFlags() {
        return flags;
    }

    public int getFlagCount() {
        return flags != null ? flags.length : 0;
    }

    public boolean isFlagSet(int i) {
        boolean[] f;
        // False when no flags are stored or the index is past the end.
        return (f = flags) != null && i < f.length && f[i];
    }

    public boolean hasValues() {
        String[][] ps;
        String[] values;
        return (ps = pairs) != null && ps.length > 0
                || (values = this.values) != null && values.length > 0;
    }

    public boolean isActive() {
        return hasValues() && checked;
    }

    public boolean isAlert() {
        return alert;
    }

    public ValueBuilder setPairs(String[][] pairs, int[] colors) {
        this.values = null;
        this.pairs = pairs;
        this.colors = colors;
        dirty = true;
        return this;
    }

    @Override
    public DefaultValueBuilder setText(String text) {
        this.text = text;
        dirty = true;
        return this;
    }

    @Override
    public DefaultValueBuilder setChecked(boolean checked) {
        dirty |= this.checked != checked;
        this.checked = checked;
        return this;
    }

    @Override
    public DefaultValueBuilder setAlert(boolean alert) {
        dirty |= this.alert != alert;
        this.alert = alert;
        return this;
    }
}
