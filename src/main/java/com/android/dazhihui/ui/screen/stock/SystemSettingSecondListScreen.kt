/*
 * Shows a fixed list of menu names from a string array resource and opens a web page when one of
 * two known items is tapped. init binds the layout, then reads the title extra and the menu names
 * before initViews sets up the header and the adapter. The adapter reads mListNames, and
 * createTitleObj reads title. The click handler picks an action by comparing the tapped row's text
 * with localized strings. Any other row does nothing.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.binding.SystemSettingScreenBinding
import app.util.StockNavigator
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

class SystemSettingSecondListScreen : BaseActivity<BasePresenter2<BaseView2>>(), DzhHeader.HeaderCallback {

    private lateinit var header: DzhHeader
    private lateinit var listView: ListView
    private lateinit var adapter: MenuListAdapter
    private lateinit var mListNames: Array<String>
    private lateinit var binding: SystemSettingScreenBinding
    private var title: String? = null

    override fun init(bundle: Bundle?) {
        binding = SystemSettingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before initViews, so the adapter's lateinit mListNames is set before it is
        // read; reading it earlier would throw UninitializedPropertyAccessException.
        readExtras()
        loadMenuNames()
        initViews()
    }

    private fun initViews() {
        listView = binding.listviewFunc
        header = binding.customHeader
        header.create(this, this)

        adapter = MenuListAdapter(this)
        listView.divider = null
        listView.adapter = adapter
        // Rows are matched by the text they show, not by position, so reordering the string array
        // does not change which URL a row opens.
        listView.setOnItemClickListener { _, view, _, _ ->
            val tv = view.findViewById<TextView>(R.id.tv)
            val text = tv.text.toString()
            when (text) {
                getString(R.string.SystemSettingSecondMenu_InfoSystemPulicity) ->
                    StockNavigator.openWebPage(
                        this,
                        getString(R.string.SystemSettingSecondMenu_InfoSystemPulicity_url),
                        text
                    )

                getString(R.string.SystemSettingSecondMenu_StandardCommissionPulicity) ->
                    StockNavigator.openWebPage(
                        this,
                        getString(R.string.SystemSettingSecondMenu_StandardCommissionPulicity_url),
                        text
                    )
            }
        }
    }

    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        header.changeLookFace()
    }

    override fun createTitleObj(context: Context?, headerInfo: DzhHeader.HeaderTitleInfo?) {
        headerInfo!!.style = 4392
        headerInfo.title = title
        // The header button tagged 0 closes this screen
        headerInfo.clickListener = DzhHeader.OnHeaderClickListener { v ->
            if ((v.tag as Int) == 0) {
                finish()
            }
            true
        }
    }

    /**
     * Left empty because the title is already given to the header through createTitleObj.
     */
    override fun getTitle(header: DzhHeader?) {
    }

    private fun loadMenuNames() {
        mListNames = resources.getStringArray(R.array.SystemSettingSecondMenu)
    }

    private fun readExtras() {
        // With no extras, or no "name" key, title stays null and the header gets a null title.
        intent.extras?.let {
            title = it.getString("name")
        }
    }

    inner class MenuListAdapter(context: Context) : android.widget.BaseAdapter() {
        private val inflater = LayoutInflater.from(context)

        override fun getCount(): Int = mListNames.size

        override fun getItem(position: Int): Any = mListNames[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
         * only when a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.systemsetting_menu_func_layout, null)
                holder = ViewHolder()
                holder.textView = view.findViewById(R.id.tv)
                holder.checkBox = view.findViewById(R.id.screenOn)
                holder.viewStub = view.findViewById(R.id.viewStub_change_lookface)
                holder.rootView = view.findViewById(R.id.vid)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            // Set on every bind, so a recycled row always has the stub hidden and shows only the
            // menu text.
            holder.viewStub!!.visibility = View.GONE
            holder.textView!!.text = mListNames[position]
            return view
        }
    }

    /**
     * Caches the child views of one row so getView does not search for them again.
     */
    inner class ViewHolder {
        var textView: TextView? = null
        var checkBox: CheckBox? = null
        var viewStub: ViewStub? = null
        var rootView: View? = null
    }
}
