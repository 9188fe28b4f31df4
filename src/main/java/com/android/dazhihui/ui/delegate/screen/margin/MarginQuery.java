package com.android.dazhihui.ui.delegate.screen.margin;

/**
 * The margin query table of the "category" extra in list mode (the same page as
 * MarginQueryActivity, which also takes the category under "id_Mark").
 */
public class MarginQuery extends MarginQueryActivity {
}
