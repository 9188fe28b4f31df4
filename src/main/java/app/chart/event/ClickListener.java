/*
 * Callback for a click on a view, tagged with an event string.
 */
package app.chart.event;

import android.view.View;

public interface ClickListener {
    void onClick(View view, String event);
}
