/*
 * Shows title and value pairs as a table in a vertical RecyclerView. updateData replaces both
 * lists in place and, once the adapter exists, hands them to it and redraws; before onCreateView
 * it only fills the lists, which the adapter then gets when it is built.
 */
package app.trade.margin.entrust2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.delegate.main.BaseTradeFragment
import trade.query.adapter.TableAdapter
import app.ui.binding.PropertyQueryBinding

class QueryListFragment : BaseTradeFragment<BasePresenter2<BaseView2>>() {

    lateinit var bind: PropertyQueryBinding
    private var adapter: TableAdapter? = null
    private val viewCache = mutableMapOf<Int, View>()
    val titles = mutableListOf<String>()
    val values = mutableListOf<String>()

    fun updateData(
        newTitles: List<String>,
        newValues: List<String>
    ){
        titles.clear()
        values.clear()
        titles.addAll(newTitles)
        values.addAll(newValues)
        adapter?.apply {
            // toTypedArray makes a new array each time, so the titles are handed over again on
            // every update.
            updateMenuArray(this@QueryListFragment.titles.toTypedArray())
            updateValueArray(this@QueryListFragment.values)
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = PropertyQueryBinding.inflate(inflater, container, false)
        bind.property.layoutManager = LinearLayoutManager(requireActivity())

        activity?.let {
            // The adapter is built only while an activity is attached; without one the list gets
            // no adapter.
            adapter = TableAdapter(it, titles.toTypedArray(), values)

        }
        adapter?.let {
            bind.property.adapter = it
        }
        return bind.root
    }


    fun clearCache(){
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
