/*
 * Shows a vertical, drag-sortable list for one subplot page. newInstance stores the page index
 * under the "param1" argument, and onCreate reads it back, so the index is set before
 * onViewCreated passes it to ParamSortAdapter.attach. An ItemTouchHelper driven by
 * ItemMoveCallback handles drag gestures, and the callback reports moves to the adapter.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.kchart.param.ItemMoveCallback
import app.kchart.param.ParamSortAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

class SubplotParamSettingItemFragment: BaseFragment<BasePresenter2<*>>() {

    private var paramIndex = 0

    val mRecycelView : RecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recycler_view) }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_subplot_param_setting_item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            // Without arguments, paramIndex stays 0, which is the first page.
            paramIndex = arg.getInt("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val skin: LookFace = ThemeManager.getInstance().getLookFace()
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecycelView.layoutManager = layoutManager
        val moveCallback = ItemMoveCallback()
        val itemTouchHelper = ItemTouchHelper(moveCallback)
        itemTouchHelper.attachToRecyclerView(mRecycelView)
        // The adapter is given the same ItemTouchHelper that is attached to the list, together
        // with the current LookFace from ThemeManager.
        val sortAdapter = ParamSortAdapter(requireActivity(), null, itemTouchHelper, skin, false)
        sortAdapter.attach(null, paramIndex)
        // The callback forwards move events to the adapter, which is wired before the adapter is
        // set on the RecyclerView.
        moveCallback.setListener(sortAdapter)
        mRecycelView.adapter = sortAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The index is passed through the arguments Bundle rather than a constructor, so it
         * survives when the system recreates the fragment.
         */
        fun newInstance(param1: Int): SubplotParamSettingItemFragment {
            val f = SubplotParamSettingItemFragment()
            val data = Bundle()
            data.putInt("param1", param1)
            f.setArguments(data)
            return f
        }
    }

}
