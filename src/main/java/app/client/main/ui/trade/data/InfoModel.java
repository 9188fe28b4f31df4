package app.client.main.ui.trade.data;

import java.util.Hashtable;
import java.util.Map;

/** One row of a trade query: its fields by field id, plus the values the list shows besides them. */
public class InfoModel {
    private Hashtable<String, String> fields = new Hashtable<>();
    private boolean expanded;
    private String nameValue;
    private String timeValue;
    private String extraValue;
    private String dateText;
    private String time1800;
    private int primaryIndex = -1;
    private int secondaryIndex = -1;

    public Hashtable<String, String> getFields() {
        return fields;
    }

    public void setFields(Hashtable<String, String> fields) {
        this.fields = fields;
    }

    public Hashtable<String, String> getValues() {
        return fields;
    }

    public Hashtable<String, String> getDataMap() {
        return fields;
    }

    public Hashtable<String, String> getFieldMap() {
        return fields;
    }

    /** Takes the values of any map (Kotlin callers hand in CharSequence values) as strings. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setDataMap(Map map) {
        Hashtable<String, String> table = new Hashtable<>();
        for (Map.Entry e : (java.util.Set<Map.Entry>) map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                table.put(e.getKey().toString(), e.getValue().toString());
            }
        }
        fields = table;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getName() {
        return nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    /** The value of the adapter's extra column: shown coloured by its sign and used for sorting. */
    public String getChangeValue() {
        return extraValue;
    }

    public String getSortValue() {
        return extraValue;
    }

    /** Field 1026, the entrust type code (buy/sell direction). */
    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getTypeCode() {
        return dateText;
    }

    public String getDirection() {
        return dateText;
    }

    public void setTime1800(String time1800) {
        this.time1800 = time1800;
    }

    public String getExtraInfo() {
        return time1800;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }
}
