package app.util;

/**
 * The table set-up of a bond list, by list name: its column titles (MarketHeaderConfig), which
 * header cells sort, the server sort id of each column and the column sorted first.
 */
public final class HeaderConfigHelper {

    /** The config of a list; null for a name MarketHeaderConfig doesn't know. */
    public static HeaderConfig create(String name) {
        MarketHeaderConfig.Entry entry = MarketHeaderConfig.find(name);
        return entry != null ? new HeaderConfig(entry.getHeaders()) : null;
    }

    public static final class HeaderConfig {
        private final String[] headerTitles;
        private boolean[] columnClickable;
        private int[] sequenceIds;

        HeaderConfig(String[] headerTitles) {
            this.headerTitles = headerTitles;
        }

        /** Every column but the name sorts; a column's sort id is its index (0: no sort). */
        public void init() {
            columnClickable = new boolean[headerTitles.length];
            sequenceIds = new int[headerTitles.length];
            for (int i = 1; i < headerTitles.length; i++) {
                columnClickable[i] = true;
                sequenceIds[i] = i;
            }
        }

        public String[] getHeaderTitles() {
            return headerTitles;
        }

        public boolean[] getColumnClickable() {
            return columnClickable;
        }

        public int[] getSequenceIds() {
            return sequenceIds;
        }

        /** The change rate column, else the first. */
        public int getDefaultSortIndex() {
            for (int i = 0; i < headerTitles.length; i++) {
                if ("涨幅".equals(headerTitles[i])) {
                    return i;
                }
            }
            return 0;
        }
    }
}
