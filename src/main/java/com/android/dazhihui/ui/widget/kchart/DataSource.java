package com.android.dazhihui.ui.widget.kchart;

/** Where an indicator's values come from: computed on the device, from the cloud service, or from the quote server's markers. */
public enum DataSource {
	LOCAL, CLOUD, MARKER
}
