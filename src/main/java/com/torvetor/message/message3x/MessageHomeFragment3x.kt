/*
 * Shows one entry per message type with an unread badge and that type's latest message.
 * onViewCreated binds each entry once: a tap hides its badge and opens MessageListActivity3x with
 * the type's title. Badge counts come from the statistics LiveData of a ViewModel scoped to the
 * host activity. onResume asks for fresh counts and, for each entry, the newest message, whose
 * answer is set on the entry's view through post.
 */
package com.torvetor.message.message3x

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import app.ui.binding.InfoItemBinding
import app.ui.binding.MessageHomeBinding
import app.util2.DateTimeUtils
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.message.message3x.MessageListActivity3x.MsgType
import com.torvetor.message.message3x.viewmodel.MessageHome3xVModel

/**
 * 消息中心首页: one entry per message list with its unread badge; an entry opens its list.
 */
class MessageHomeFragment3x : BaseFragment<BasePresenter<*>>() {

    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its
     * LiveData.
     */
    private val viewModel: MessageHome3xVModel by lazy { ViewModelProvider(requireActivity()).get(MessageHome3xVModel::class.java) }

    private val binding: MessageHomeBinding by lazy { MessageHomeBinding.inflate(skinInflaterLayout) }

    /**
     * This pairing fixes which row shows which list; onViewCreated, the badge observer and
     * onResume all walk the same list.
     */
    private val entries: List<Pair<InfoItemBinding, MsgType>> by lazy {
        listOf(binding.firstItem to MsgType.TYPE_SYSTEM, binding.secondItem to MsgType.TYPE_ACTIVITY,
            binding.thirdItem to MsgType.TYPE_NEWSTOCK, binding.fourthItem to MsgType.TYPE_WARN,
            binding.fifthItem to MsgType.TYPE_TOUGU)
    }

    /** True while some entry shows an unread badge. */
    val isAnyEntryVisible: Boolean
        get() = entries.any { it.first.red.visibility == View.VISIBLE }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for ((item, type) in entries) {
            item.title.text = type.title
            item.red.visibility = View.GONE
            item.rootView.setOnClickListener {
                item.red.visibility = View.GONE
                val intent = Intent(context, MessageListActivity3x::class.java)
                // The title is the key MessageListActivity3x matches back to its MsgType.
                intent.putExtra(MessageListActivity3x.MSG_TYPE_KEY, type.title)
                startActivity(intent)
            }
        }
        viewModel.statisticsLiveData.observe(viewLifecycleOwner) { bean ->
            for ((item, type) in entries) {
                // Counts are keyed by the enum name, not the title; a null answer or a missing key
                // counts as 0 and hides the badge, and 150 shows as 99+.
                val count = bean?.data?.get(type.name) ?: 0
                item.red.text = if (count > 99) "99+" else count.toString()
                item.red.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getStatistics()
        // each entry shows its list's latest message: its title and day
        val sources = mapOf(MsgType.TYPE_SYSTEM to viewModel.noticeTypes, MsgType.TYPE_ACTIVITY to viewModel.activityTypes,
            MsgType.TYPE_NEWSTOCK to viewModel.stockBondTypes, MsgType.TYPE_WARN to viewModel.alarmTypes, MsgType.TYPE_TOUGU to viewModel.investTypes)
        for ((item, type) in entries) {
            // getValue throws on a missing key, and the map covers all five types; the answer may
            // arrive off the main thread, so the texts are set through post.
            viewModel.getLatest(sources.getValue(type)) { latest ->
                item.rootView.post {
                    // With no latest message both texts are cleared rather than keeping older
                    // ones.
                    item.content.text = latest?.title ?: ""
                    item.date.text = latest?.let { DateTimeUtils.formatDate(it.publishTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") } ?: ""
                }
            }
        }
    }

    fun resetBadges() {
        // Only hides the badges; the next statistics answer sets them again from its counts.
        entries.forEach { it.first.red.visibility = View.GONE }
    }
}
