/*
 * Holds one fund menu row: its title, code, option labels with a parallel selection array, a
 * count, and several text fields, plus a kind where zero marks the default kind.
 */
package app.appropriateness;

public class FundMenuEntry {
    public String[] options;
    public int count;
    public String hint;
    public boolean[] selected;
    public String label;
    public String extra;
    public String note;
    public String code;
    public String title;
    public int kind;

    /**
     * The parameter order differs from the field declaration order, so callers must pass arguments
     * in this order: kind, title, code, count, options, selected, then the four strings.
     */
    public FundMenuEntry(int kind, String title, String code, int count, String[] options, boolean[] selected, String hint, String label, String extra, String note) {
        this.kind = kind;
        this.title = title;
        this.options = options;
        this.code = code;
        this.count = count;
        this.selected = selected;
        this.hint = hint;
        this.label = label;
        this.extra = extra;
        this.note = note;
    }

    public String[] getOptions() {
        return options;
    }

    public int getCount() {
        return count;
    }

    public String getHint() {
        return hint;
    }

    public boolean[] getSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only kind 0 counts as default; any other value, negative included, returns false.
     */
    public boolean isDefaultKind() {
        return kind == 0;
    }

    /**
     * Keeps the given array itself, so later changes the caller makes to it show through
     * getSelected.
     */
    public void setSelected(boolean[] selected) {
        this.selected = selected;
    }
}
