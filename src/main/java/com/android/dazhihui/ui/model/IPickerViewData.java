package com.android.dazhihui.ui.model;

/** An item a picker list shows: the text of its row. */
public interface IPickerViewData {
    String getPickerViewText();
}
