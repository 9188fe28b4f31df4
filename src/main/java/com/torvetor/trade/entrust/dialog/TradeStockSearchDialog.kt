/*
 * Runs a bottom-anchored stock search dialog: a search field driven by a custom keyboard, a result
 * list, and two tabs that each host a TradeStockSearchFragment in a child frame. Each text change
 * is passed on to the parent fragment's TextWatcher. Results come back through showSearchResults,
 * which builds the list adapter on its first call and refreshes it after that. Choosing a stock
 * reports it to the parent through TradeStockSearchResultCallBack, then closes the keyboard and
 * dismisses the dialog. showWithCode stores a code that onResume writes into the field.
 */
package com.torvetor.trade.entrust.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.StockSearchDialogBinding
import app.ui.font.TypeFaceManager
import app.trade.entrust.adapter.StockClickListener
import app.trade.entrust.adapter.StockSearchAdapter
import trade.callback.BaseDialogFragment
import app.market.quotation.model.FuzzyMatchItem
import com.android.dazhihui.R
import com.torvetor.trade.entrust.mvp.fragment.TradeStockSearchFragment
import com.torvetor.widget.keyboard.KeyBoard3x
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class TradeStockSearchDialog : BaseDialogFragment(), TextWatcher,
    StockClickListener,
    KeyBoard3x.KeyboardListener {
    lateinit var binding: StockSearchDialogBinding
    /**
     * Resolved from the parent fragment on first use; every text change in the field is forwarded
     * to it.
     */
    private val textWatcher: TextWatcher? by lazy { parentFragment as TextWatcher }
    private val tabTitles = listOf(STR_RECENTLY, STR_HISTORY_ENTRUST)
    private var selectedTab = 0
    private var currentFragment: Fragment? = null
    /**
     * Stays null until the first showSearchResults call; onConfirm treats null the same as an
     * empty result list.
     */
    private var adapter: StockSearchAdapter? = null
    private lateinit var mKeyboard: KeyBoard3x

    /**
     * Code handed in by showWithCode and written into the field on resume; cleared once results
     * for exactly that text arrive, which also stops that first result set from being
     * auto-selected.
     */
    private var searchCode = ""

    /**
     * onStockPicked receives only the code and name of a confirmed result; onStockChosen receives
     * the whole item on a plain tap, an auto-pick, or a confirm with a typed code.
     */
    interface TradeStockSearchResultCallBack {
        fun onStockPicked(code: String?, name: String?)
        fun onStockChosen(result: FuzzyMatchItem?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TradeStockSearchStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Window setup runs here because requestFeature must come before the dialog's content is
        // set; the height is three quarters of the screen, e.g. 2400 px gives 1800 px.
        dialog?.let {
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
            it.setCanceledOnTouchOutside(true)
            it.window?.let { window ->
                with(window) {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setGravity(Gravity.BOTTOM)
                    attributes.apply {
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = ScreenUtils.getScreenHeight() * 3 / 4
                    }
                    // Assigning the edited params back to the window is what makes the width and
                    // height take effect.
                    attributes = attributes
                }
            }
        }

        binding = StockSearchDialogBinding.inflate(inflater, container, false)

        if (TypeFaceManager.isElder()) {
            val lp = binding.searchLayout.layoutParams
            lp.height = SizeUtils.dp2px(48f)
            binding.searchLayout.layoutParams = lp
            binding.searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        // Forces a fresh adapter to be bound to the newly inflated RecyclerView.
        adapter = null

        if (searchCode.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
        }

        // The keyboard is given the same three-quarter-screen height as the window.
        mKeyboard = KeyBoard3x(
            requireActivity(),
            binding.searchEdit,
            binding.keyboardLayout,
            ScreenUtils.getScreenHeight() * 3 / 4
        )
        mKeyboard.setListener(this)
        binding.clearButton.setOnClickListener(this::onClearClick)
        binding.closeButton.setOnClickListener(this::onKeyboardToggleClick)
        binding.tabIndicator.setChangeSelectedTextSize(true)
        if (TypeFaceManager.isElder()) {
            binding.tabIndicator.setTextSize(16f)
        } else {
            binding.tabIndicator.setTextSize(14f)
        }
        binding.tabIndicator.setTextColorAttr(R.attr.skin_tab_menu_color)
        binding.tabIndicator.setTabTitles(tabTitles, selectedTab)
        binding.tabIndicator.setOnTabReselectedListener { position: Int -> this.onTabSelected(position) }
        selectTab(selectedTab)
        // Returning false lets the touch continue past this view after the keyboard is closed.
        binding.hideKeyboardView.setOnTouchListener { _: View?, _: MotionEvent? ->
            onKeyboardTouch()
        }

        return binding.root
    }

    fun onClearClick(view: View) {
        binding.searchEdit.setText("")
        // Emptying the text also hides the list and clears the adapter through onTextChanged.
        view.visibility = View.INVISIBLE
    }

    fun onKeyboardToggleClick(view: View) {
        mKeyboard.closeKeyboard()
        dismiss()
    }

    fun onTabSelected(position: Int) {
        selectedTab = position
        selectTab(position)
    }

    override fun onStockClick(result: FuzzyMatchItem, fromConfirm: Boolean) {
        if (fromConfirm) {
            (parentFragment as? TradeStockSearchResultCallBack)?.onStockPicked(
                result.code,
                result.name
            )
            mKeyboard.closeKeyboard()
            dismiss()
        } else {
            selectStock(result)
        }
    }

    private fun selectStock(result: FuzzyMatchItem?) {
        (parentFragment as? TradeStockSearchResultCallBack)?.onStockChosen(result)
        mKeyboard.closeKeyboard()
        dismiss()
    }

    /**
     * Only acts when more than four characters are typed and no result is listed; e.g. "60051"
     * with an empty list yields an item holding just that code. With results shown, nothing
     * happens.
     */
    override fun onConfirm() {
        val text = binding.searchEdit.text.toString()
        if (text.isNotEmpty() && text.length > 4) {
            // No search result to pick from: use the typed code as it is
            if (adapter == null || adapter?.datas?.size == 0) {
                val item = FuzzyMatchItem().apply { code = text }
                selectStock(item)
            }
        }
    }

    /**
     * No-op.
     */
    override fun onDelete() {}
    override fun onModeChanged(mode: Int) {}
    override fun clear() {}

    fun showWithCode(manager: FragmentManager, tag: String?, code: String) {
        searchCode = code
        // If the dialog is already added, only the stored code changes; it reaches the field on
        // the next onResume.
        if (!isAdded) {
            show(manager, tag)
        }
    }

    fun onKeyboardTouch(): Boolean {
        mKeyboard.closeKeyboard()
        return false
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps repeated onResume calls from registering this watcher twice.
        binding.searchEdit.removeTextChangedListener(this)
        binding.searchEdit.addTextChangedListener(this)
        // Returning true consumes the touch, so the field's own touch handling is skipped; it
        // gains focus and the current keyboard mode is reapplied.
        binding.searchEdit.setOnTouchListener { _, _ ->
            binding.searchEdit.isFocusableInTouchMode = true
            binding.searchEdit.requestFocus()
            binding.searchEdit.findFocus()

            mKeyboard.setMode(mKeyboard.getMode())
            true
        }
        if (searchCode.isNotEmpty()) {
            binding.searchEdit.setText(searchCode)
        }
        // After 500 ms the field is focused, the caret is moved to the end of the text, and the
        // keyboard mode is reapplied.
        binding.searchEdit.postDelayed({
            binding.searchEdit.isFocusableInTouchMode = true
            binding.searchEdit.requestFocus()
            binding.searchEdit.findFocus()
            binding.searchEdit.setSelection(binding.searchEdit.text.toString().length)
            mKeyboard.setMode(mKeyboard.getMode())
        }, 500)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.isEmpty() == true) {
            binding.clearButton.visibility = View.INVISIBLE
            binding.recyclerView.visibility = View.GONE
            adapter?.setData(mutableListOf())
        } else {
            binding.clearButton.visibility = View.VISIBLE
        }

        textWatcher?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        currentFragment = null
    }

    /**
     * After the list is filled, a result set for the preset code just clears that code. Otherwise
     * a single result with exactly six typed characters is chosen at once, e.g. "600000" with one
     * match picks it and dismisses the dialog.
     */
    fun showSearchResults(results: MutableList<FuzzyMatchItem>) {
        binding.recyclerView.visibility = View.VISIBLE
        if (adapter == null) {
            // Layout manager, divider and adapter are set up once; later calls only replace the
            // data.
            adapter = StockSearchAdapter(activity as Context, results, this)
            val layoutManager = LinearLayoutManager(context)
            binding.recyclerView.layoutManager = layoutManager
            val dividerItemDecoration =
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.torvetor_3x_entrust_dialog_stock_search_adapter_line))
                }
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
            binding.recyclerView.adapter = adapter
        } else {
            adapter?.setData(results)
        }
        if (searchCode.isNotEmpty() && searchCode == binding.searchEdit.text.toString()) {
            searchCode = ""
        } else if (results.size == 1 && binding.searchEdit.text.toString().length == 6) {
            selectStock(results[0])
        }
    }

    /**
     * Finds the tab's fragment by its title tag, creating it if none exists. The previous fragment
     * is removed rather than hidden, and the target is added or shown. Selecting the current
     * fragment again does nothing.
     */
    fun selectTab(position: Int) {
        val fragmentManager: FragmentManager = childFragmentManager ?: return
        var fragment = fragmentManager.findFragmentByTag(tabTitles[position])
        if (fragment == null) {
            fragment = createTabFragment(position)
        }
        if (fragment != null && fragment != currentFragment) {
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.remove(currentFragment!!)
            }
            if (!fragment.isAdded) {
                transaction.add(R.id.frame_layout, fragment, tabTitles[position])
            } else {
                transaction.show(fragment)
            }
            transaction.commit()
            currentFragment = fragment
        }
    }

    /**
     * The tab title is passed as the "TYPE" argument, matching the tag used in selectTab.
     */
    private fun createTabFragment(position: Int): Fragment {
        val fragment: Fragment = TradeStockSearchFragment()
        val bundle = Bundle().apply {
            putString("TYPE", tabTitles[position])
        }
        fragment.arguments = bundle
        return fragment
    }

    companion object {
        /**
         * These titles serve as the tab labels, the fragment tags and the "TYPE" arguments.
         */
        private const val STR_RECENTLY = "最近浏览"
        private const val STR_HISTORY_ENTRUST = "历史委托"
    }
}
