/*
 * Adds a code search bar above a trade table. Typed text is kept in keyword, and
 * transformDataHolder sends it under "1036" with every request. The table refreshes when the field
 * is cleared, when it reaches six characters, or when search is pressed with a full code.
 * currentBinding is lateinit and set only in onDataReady, so every listener depends on that call
 * having run. Opening a row's detail dialog also closes the keyboard.
 */
package app.trade.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.BaseCardViewHolder2
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.ui.binding.LayoutSearchBinding
import app.ui.font.TypeFaceManager
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.blankj.utilcode.util.SizeUtils

/**
 * 查询相关基类
 */
abstract class CodeSearchBaseFragment<T : BasePresenter2<out BaseView2>, K : CardBaseAdapter<out BaseCardViewHolder2>> : TradeTableBaseFragment<T, K>() {

    private lateinit var currentBinding: LayoutSearchBinding
    var keyword: String? = null

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // keyword holds the latest field text, so each refresh filters by whatever is typed at
        // that moment.
        dataHolder.put("1036", Functions.formatString(keyword))
        return dataHolder
    }

    override fun onDataReady() {
        super.onDataReady()
        // The bar is attached into binding.top, which places it above the table.
        currentBinding = LayoutSearchBinding.inflate(LayoutInflater.from(context), binding.top, true)
        // Elder mode uses a taller bar of SizeUtils.dp2px(48f) and 18sp text.
        if (TypeFaceManager.isElder()) {
            val params = currentBinding.rootLayout.getLayoutParams()
            params.height = SizeUtils.dp2px(48f)
            currentBinding.rootLayout.setLayoutParams(params)
            currentBinding.searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
        currentBinding.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        currentBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // keyword is updated on every edit, even when no refresh follows.
                keyword = s.toString()
                if (TextUtils.isEmpty(s)) {
                    currentBinding.clear.visibility = View.GONE
                } else {
                    currentBinding.clear.visibility = View.VISIBLE
                }
                // Typing "60051" does not refresh, "600519" does, and deleting back to empty
                // refreshes with an empty keyword.
                if (TextUtils.isEmpty(s) || s.toString().length == 6) {
                    refresh()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        currentBinding.searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // With an empty field, search refreshes and returns true. With 1 to 5 characters
                // it shows a toast and returns false. With six or more it refreshes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(currentBinding.searchEdit.getText().toString())) {
                        if (currentBinding.searchEdit.getText().toString().length < 6) {
                            Toast.makeText(getActivity(), "请输入完整的6位代码！", Toast.LENGTH_SHORT).show()
                            return false
                        }
                    }
                    refresh()
                    return true
                }
                return false
            }
        })
        currentBinding.clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting empty text fires onTextChanged, which hides this button and triggers a
                // refresh.
                currentBinding.searchEdit.setText("")
            }
        })
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            // The window token comes from the activity's decor view, so the keyboard closes
            // whichever view in the window has focus.
            inputMethodManager.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
        }
    }

    override fun showDetailDialog(p: TradeTableLayoutGroup.RowItem?, innerHeaderPosition: Int) {
        super.showDetailDialog(p, innerHeaderPosition)
        // Runs after the parent opens the dialog, so the search field's keyboard is closed once
        // the dialog appears.
        hideKeyboard()
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
