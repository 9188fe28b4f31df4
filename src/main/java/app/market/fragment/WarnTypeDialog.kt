/*
 * Shows and edits how often a price alert fires once the target price is hit: only the first time,
 * or the first time on every trading day. The choice is an int in AdvertPrefs, where 1 means every
 * trading day and 0 means first time only. Each row tap writes the value at once and redraws the
 * checkmarks and notice through refreshWarnTypeView. Save and back only close the screen, because
 * nothing is left unsaved.
 */
package app.market.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import app.AdvertPrefs
import app.ui.base.BaseFragment
import app.ui.binding.WarnSetRateBinding

class WarnTypeDialog : BaseFragment<BasePresenter<*>>(), View.OnClickListener {

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    lateinit var binding: WarnSetRateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WarnSetRateBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    /**
     * Listeners are bound and the stored choice is drawn before changeLookFace applies the
     * mLookFace theme.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        refreshWarnTypeView()
        changeLookFace(mLookFace)
    }

    fun bindClickListeners() {
        binding.oneTimeRl.setOnClickListener(this)
        binding.everyDayTimeRl.setOnClickListener(this)
        binding.save.setOnClickListener(this)
    }

    // Stored type 1 means "first hit of every trading day"; any other value means "first hit only".
    fun refreshWarnTypeView() {
        val stringRes = AdvertPrefs.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name")
        val toStr: String
        if (stringRes != 1) {
            binding.oneTimeIv.visibility = View.VISIBLE
            binding.everyDayTimeIv.visibility = View.INVISIBLE
            toStr = "第一次"
        } else {
            binding.oneTimeIv.visibility = View.INVISIBLE
            binding.everyDayTimeIv.visibility = View.VISIBLE
            toStr = "每个交易日第一次"
        }

        // Html.fromHtml renders the font tag, so only the chosen phrase appears in red inside the
        // notice sentence.
        val html = "<font color='#FA243A'>$toStr</font>"
        binding.warningSetRateNotice.text = Html.fromHtml("当股票多次达到提醒目标价时，仅${html}到价时提醒。")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.one_time_rl -> {
                // Writing 0 here, like any value other than 1, selects the first-hit-only option.
                AdvertPrefs.getInstance().putInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 0)
                refreshWarnTypeView()
            }
            R.id.every_day_time_rl -> {
                AdvertPrefs.getInstance().putInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 1)
                refreshWarnTypeView()
            }
            R.id.title_back, R.id.save -> {
                finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
