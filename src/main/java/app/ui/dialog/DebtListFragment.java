/*
 * Dialog content that lists debts. onBindViews builds a RecyclerView with a vertical linear
 * layout, hands it a DebtAdapter over the current list, and adds it to contentLayout.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.model.DebtBean;
import com.android.dazhihui.ui.widget.NoScrollVerticallyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DebtListFragment extends BaseDialog {

    public List<DebtBean.HyxxBean> debts = new ArrayList<>();

    /**
     * The adapter receives the list reference only when onBindViews runs, so a list set afterwards
     * does not reach an already built list.
     */
    public void setDebts(List<DebtBean.HyxxBean> debts) {
        this.debts = debts;
    }

    @Override
    public void onBindViews(View rooView) {
        NoScrollVerticallyRecyclerView recyclerView = new NoScrollVerticallyRecyclerView(getActivity());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DebtAdapter(debts));
        contentLayout.addView(recyclerView);
    }
}
