/*
 * View holder with a public title TextView; passes null to its superclass.
 */
package app.adapter.item;

import android.widget.TextView;

public class TitledViewHolder extends app.adapter.base.BaseViewHolder2 {

    public TextView titleView;

    protected TitledViewHolder() {
        super(null);
    }
}
