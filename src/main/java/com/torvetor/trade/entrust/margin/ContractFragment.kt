/*
 * Shows a list built by the MarginEntrustPresenterBase adapter from the MarginDebtQueryMenu string
 * array. When an entry is chosen, it opens TradeTableBaseActivity for that entry. The adapter
 * receives this fragment as its OnValueSelectedListener, so selections it reports arrive in
 * onValueSelected. That method matches the chosen name against string resources and puts the name
 * as the title, plus a request number, into the intent extras.
 */
package com.torvetor.trade.entrust.margin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity
import app.ui.binding.FragmentContractBinding
import app.ui.base.BaseFragment
import app.trade.margin.entrust2.OnValueSelectedListener
import trade.query.adapter.ContractAdapter as MarginEntrustPresenterBase

class ContractFragment:BaseFragment<BasePresenter<*>>(),OnValueSelectedListener {
    lateinit var bind: FragmentContractBinding
    /**
     * The adapter is built on first access. If the fragment has no activity at that moment, lazy
     * caches null and the list never gets an adapter. onCreateView is the first access, while the
     * activity is attached.
     */
    private val contractAdapter by lazy {
        activity?.let { MarginEntrustPresenterBase(it, resources.getStringArray(R.array.MarginDebtQueryMenu),this) }
    }

    // Opens the query table for the selected menu entry
    override fun onValueSelected(name: String) {
        // Each branch compares the name with the text of a string resource, so the adapter must
        // report exactly those texts. A name matching no branch is ignored. The last two branches
        // use MarginCommonQueryMenu resources instead of MarginDebtQueryMenu ones.
        when(name){
            getString(R.string.MarginDebtQueryMenu_WLJRZFZ) ->{
                var intent = Intent(activity, TradeTableBaseActivity::class.java)
                // bundle is not declared here, so it comes from a supertype. A fresh Bundle per
                // selection keeps extras from an earlier selection out of this intent.
                bundle = Bundle()
                bundle.putString("Title", name)
                // The branches differ only in this request number, and the title is always the
                // selected name.
                bundle.putInt("RequestID",12126)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            getString(R.string.MarginDebtQueryMenu_WLJRQFZ) ->{
                val intent = Intent(activity, TradeTableBaseActivity::class.java)
                bundle = Bundle()
                bundle.putString("Title", name)
                bundle.putInt("RequestID",12028)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            getString(R.string.MarginDebtQueryMenu_YLJRZFZ) -> {
                val intent = Intent(activity, TradeTableBaseActivity::class.java)
                bundle = Bundle()
                bundle.putString("Title", name)
                bundle.putInt("RequestID",12322)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            getString(R.string.MarginDebtQueryMenu_YLJRQFZ) ->{
                val intent = Intent(activity, TradeTableBaseActivity::class.java)
                bundle = Bundle()
                bundle.putString("Title", name)
                bundle.putInt("RequestID",12324)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            getString(R.string.MarginCommonQueryMenu_FZBDLS) ->{
                val intent = Intent(activity, TradeTableBaseActivity::class.java)
                bundle = Bundle()
                bundle.putString("Title", name)
                bundle.putInt("RequestID",12320)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            getString(R.string.MarginCommonQueryMenu_DRFZCX) ->{
                val intent = Intent(activity, TradeTableBaseActivity::class.java)
                bundle = Bundle()
                bundle.putString("Title", name)
                bundle.putInt("RequestID",12240)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = FragmentContractBinding.inflate(inflater, container, false)
        // A LinearLayoutManager with default settings lays the entries out as a vertical list.
        bind.contract.layoutManager = LinearLayoutManager(requireActivity())
        // If the lazy adapter resolved to null, the RecyclerView is left without an adapter and
        // shows nothing.
        contractAdapter?.let {
            bind.contract.adapter = it
        }
        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
