/*
 * Shows the stored trading accounts in a list that can be reordered by drag handles, with a
 * checkbox on each row and a bottom button that deletes the checked rows. init builds the bottom
 * button, loads the accounts into dataAccounts, attaches drag support and routes checkbox clicks
 * into selectAccounts. The adapter holds both lists by reference, so changes to them plus
 * notifyDataSetChanged refresh the screen. Confirming the delete dialog runs updateData(true),
 * which removes the checked accounts from storage and login history, writes the remaining accounts
 * back to DelegateDataBase and reloads the list. Pressing back runs updateData(false), which
 * writes the rows back in the current dataAccounts order without deleting anything.
 */
package com.torvetor.trade.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.login.adapter.AccountEditAdapter
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.util.FingerLoginUtils

import app.mvp.presenter.BasePresenter2
import app.ui.binding.AccountManagerBinding
import app.config.DelegateDataBase
import app.trade.TradeHelper
import com.blankj.utilcode.util.ColorUtils
import app.util.DensityUtil2
import app.ui.density.applySkin as skin
import app.callback.skin.resource.util.SkinResourceUtils
import app.stats.TradeAccountManager
import app.solvaria.SolvaRia
import app.solvaria.UserRepository
import app.market.quotation.model.TradeDialogMenu
import app.ui.font.TypeFaceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

class AccountManagerActivity : CardUIBaseActivity<BasePresenter2<*>>(), OnItemDragListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountManagerActivity::class.java))
        }
    }

    private val binding: AccountManagerBinding by lazy { AccountManagerBinding.inflate(layoutInflater) }

    /**
     * Holds the accounts whose checkbox is ticked. The adapter reads the same instance, and
     * loadAccounts clears it on every reload, so the selection never outlives a refresh.
     */
    private val selectAccounts: ArrayList<EntrustAccount> by lazy { ArrayList<EntrustAccount>() }

    /**
     * Holds the list the adapter displays. Its order is the order updateData writes into
     * DelegateDataBase.accountRows.
     */
    private val dataAccounts: ArrayList<EntrustAccount> by lazy { ArrayList<EntrustAccount>() }

    private lateinit var itemTouchHelper: ItemTouchHelper

    private val adapter: AccountEditAdapter by lazy {
        AccountEditAdapter(dataAccounts, selectAccounts)
    }

    /**
     * Holds the position recorded when a drag starts. It is only compared again when the drag
     * ends.
     */
    var dragPosition = 0

    /**
     * Builds the full-width 55dp delete button. updateDeleteButton overwrites its starting colour
     * once init runs.
     */
    private val bottomView: TextView by lazy {
        TextView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(55f)
            )
            text = "删除"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setBackgroundColor(ColorUtils.getColor(R.color.color_01B3E2))
            gravity = Gravity.CENTER
            skin { textColor(R.attr.skin_large_button_text_color) }
        }
    }

    override fun createHeaderView(): View {
        return binding.root
    }

    override fun setupContent() {
        topBar.setTitle("账号管理")
        topBar.getBackButton().setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Clears the selection together with the data because, after a delete, the previously checked
     * objects may no longer be listed. A null result from TradeAccountManager gives an empty list,
     * and the accounts are sorted by FingerLoginUtils before they are shown.
     */
    private fun loadAccounts() {
        selectAccounts.clear()
        dataAccounts.clear()
        dataAccounts.addAll(TradeAccountManager.getAllEntrustAccounts() ?: ArrayList())
        FingerLoginUtils.sortAccounts(dataAccounts)

        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the button in grey while nothing is selected. The click handler also ignores clicks
     * with an empty selection, so the colour matches the button's real behaviour.
     */
    private fun updateDeleteButton() {
        if (selectAccounts.size > 0) {
            bottomView.setBackgroundColor(ColorUtils.getColor(R.color.color_01B3E2))
        } else {
            bottomView.setBackgroundColor(ColorUtils.getColor(R.color.gray99))
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        val contentLayout = FrameLayout(mContext)
        contentLayout.addView(bottomView)
        addBottomView(contentLayout, true)
        bottomView.setOnClickListener {
            if (selectAccounts.isEmpty()) return@setOnClickListener
            showDeleteDialog()
        }

        loadAccounts()

        // itemTouchHelper is lateinit and must be assigned before setDragEnabled(true) runs below.
        // Otherwise enableDragItem would read it uninitialized and throw.
        itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter))
        adapter.setOnItemDragListener(this)
        adapter.setSwipeLocked(true)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            itemTouchHelper.attachToRecyclerView(this)
        }

        binding.recyclerView.adapter = adapter

        setDragEnabled(true)

        updateDeleteButton()

        // The position indexes dataAccounts directly, so the adapter's row positions must stay in
        // step with that list. Unticking removes the first equal entry from the selection.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cb_choose) {
                if ((view as CheckBox).isChecked) {
                    selectAccounts.add(dataAccounts[position])
                } else {
                    selectAccounts.remove(dataAccounts[position])
                }
                updateDeleteButton()
            }
        }
    }

    private fun setDragEnabled(enabled: Boolean) {
        if (enabled) {
            adapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false)
        } else {
            adapter.disableDragItem()
        }
    }

    /**
     * Only the confirm menu has a click action. Cancel just closes the dialog and keeps the
     * selection as it is.
     */
    private fun showDeleteDialog() {
        TradeBaseDialog.Builder()
            .title(resources.getString(R.string.warn))
            .subtitle("确定删除所选账号?")
            .addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.cancel))
                    .build()
            )
            .addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.confirm))
                    .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                    .setOnClickListener {
                        // Runs in lifecycleScope so the suspending database delete can finish
                        // before the list is re-read through TradeAccountManager and the button
                        // colour is reset for the now empty selection.
                        lifecycleScope.launch {
                            updateData(true)
                            loadAccounts()
                            updateDeleteButton()
                        }
                    }
                    .build()
            )
            .largeTitle(TypeFaceManager.isElder())
            .activity(WeakReference(this))
            .build().show()
    }


    /**
     * Saves the current order without deleting. The coroutine is only queued on Main, and
     * super.onBackPressed runs right after it is launched.
     */
    override fun onBackPressed() {
        lifecycleScope.launch(Dispatchers.Main) {
            updateData(false)
        }
        super.onBackPressed()
    }

    /**
     * Walks dataAccounts once and splits it into two groups. Selected accounts are deleted only
     * when shouldDelete is true; every other account goes into list, which keeps the display
     * order.
     */
    private suspend fun updateData(shouldDelete: Boolean) {
        val loginHistory = DelegateLoginManager.getInstance().loginHistory
        val list = ArrayList<EntrustAccount>()
        dataAccounts.forEach {
            if (shouldDelete && selectAccounts.contains(it)) {
                // Deletes the account's user record, which is keyed by its mode, account and
                // account type id.
                UserRepository.dao.deleteUsers(
                    SolvaRia(
                        it.mode,
                        it.account,
                        it.accountTypeId
                    )
                )
                // 当有登陆历史时
                // 1. 删除当前登录用户
                //    1.1 删除历史记录 2. 删除历史记录时，若不是当前登录账号，直接删除
                loginHistory?.firstOrNull { history -> history.account == it.account }
                    ?.also { theHistory ->
                        if (theHistory == DelegateLoginManager.getInstance().currentLogin) {
                            // Logs out only when the matching history entry is the current login.
                            // The entry is removed from loginHistory in either case.
                            TradeHelper.logout()
                        }
                        loginHistory.remove(theHistory)
                    }
            } else {
                list.add(it)
            }
        }

        // Creates one row of seven null strings for each remaining account. For example, three
        // kept accounts give three rows, and a row stays all null if no stored row matches it.
        val newEntrustAccounts = Array(list.size) { arrayOfNulls<String?>(7) }

        // keep only the stored entries of the accounts that remain, in list order
        list.forEachIndexed { i, en ->
            for (j in DelegateDataBase.accountRows.indices) {
                // A stored row matches when column 2 equals the account and column 0 equals the
                // mode as text. If several stored rows match, the last one wins.
                if (en.account == DelegateDataBase.accountRows[j][2] &&
                    en.mode.toString() == DelegateDataBase.accountRows[j][0]
                ) {
                    newEntrustAccounts[i] = DelegateDataBase.accountRows[j]
                }
            }
        }

        // Replaces the stored rows, which drops the deleted accounts and applies the list order.
        // The saveData call that follows writes the result out.
        DelegateDataBase.accountRows = newEntrustAccounts


        DelegateDataBase.getInstance().saveData(39)
    }

    /**
     * Tints the dragged row with the skin's drag colour and remembers the start position.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = viewHolder as BaseViewHolder
        viewHolder.setBackgroundColor(
            R.id.content, SkinResourceUtils.getAttrColor(
                QMUISkinManager.getInstance(context).getCurrentTheme(),
                R.attr.skin_option_group_drag_color
            )
        )

        dragPosition = pos
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder,
        from: Int,
        target: RecyclerView.ViewHolder,
        to: Int
    ) {

    }

    /**
     * Restores the row to the skin's normal background colour once the drag ends.
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = viewHolder as BaseViewHolder
        viewHolder.setBackgroundColor(
            R.id.content, SkinResourceUtils.getAttrColor(
                QMUISkinManager.getInstance(context).getCurrentTheme(),
                R.attr.skin_market_3x_bg
            )
        )

        if (dragPosition == pos) {
        }
    }

}
