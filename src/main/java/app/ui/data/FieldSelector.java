package app.ui.data;

import java.util.ArrayList;

/**
 * Candidate (primary, secondary) field-key pairs for a row's two value lines, tried in order until
 * one pair has a value.
 */
public class FieldSelector {
    private final ArrayList<String[]> selectionList = new ArrayList<>();

    public ArrayList<String[]> getSelectionList() {
        return selectionList;
    }

    /** Takes the next candidate pair off the list. */
    public String[] getSelectionKeys() {
        return selectionList.remove(0);
    }
}
