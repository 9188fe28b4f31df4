/*
 * Shows a short toast naming the event type on each content click, using the clicked view's
 * context.
 */
package app.chart.theme.impl;

import android.view.View;
import android.widget.Toast;

import app.chart.event.ClickListener;

public class ToastClickListener implements ClickListener {

    @Override
    public void onClick(View view, String event) {
        Toast.makeText(view.getContext(), "click content, type is " + event, Toast.LENGTH_SHORT).show();
    }
}
