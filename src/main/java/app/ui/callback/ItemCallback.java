package app.ui.callback;

import android.view.View;

import app.client.main.ui.trade.data.InfoModel;

/** Hears the expanded area of a list row: its views once bound, and clicks on its detail views. */
public interface ItemCallback {
    void onDetailClick(InfoModel model, int childViewId);

    void onExpandViewReady(View expandView, InfoModel item);
}
