/*
 * Shows the company about screen: logo, name, and a key/value list of address, website, phone
 * numbers and extra entries, where links and numbers can be tapped. init inflates the layout and
 * calls loadCompanyInfo. That method uses the bean cached on SettingActivity3x, or fetches it over
 * HTTP, caches it, and calls populateContent on the UI thread. populateContent fills the parallel
 * titles and values lists that InfoAdapter reads by position. telCount records how many phone rows
 * follow the first one, so the adapter can locate the phone block and the self-content rows.
 */
package com.torvetor.mine.mine3x.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.home.set3x.SettingActivity3x
import com.torvetor.home.set3x.SettingCompanyBean
import com.torvetor.pojo.JumpFunc
import lib.image.GlideHolder
import app.util2.JumpChecker
import app.util2.ToastUtils2
import app.util.AppConfig
import app.ui.binding.CompanyInfoBinding
import app.ui.binding.MineAboutBinding
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import com.gyf.immersionbar.ImmersionBar
import app.ui.font.TypeFaceManager

class AboutActivity3x : BaseActivity<BasePresenter<*>>() {
    /**
     * Set by loadCompanyInfo; the adapter reads its selfContent to decide colouring and click
     * targets for rows after the phone block.
     */
    private var companyBean: SettingCompanyBean? = null
    private var adapter: InfoAdapter? = null
    /**
     * After populateContent this holds the number of phone rows minus one, so phone rows occupy
     * positions 2 until telCount + 3 and self-content starts at telCount + 3.
     */
    private var telCount = 0
    private val bindingLazy = lazy {
        MineAboutBinding.inflate(
            layoutInflater,
        )
    }
    private val binding: MineAboutBinding
        get() = bindingLazy.value
    /**
     * Indexed in step with values: one index is one row, and continuation phone rows carry an
     * empty title.
     */
    private val titles = mutableListOf<String>()
    private val values = mutableListOf<String>()
    private val inflaterLazy = lazy {
        LayoutInflater.from(
            context,
        )
    }
    private val inflater: LayoutInflater
        get() = inflaterLazy.value

    private fun loadCompanyInfo() {
        // The bean cached on SettingActivity3x is reused while it is set, so this screen skips the
        // request.
        if (SettingActivity3x.cachedCompany != null) {
            companyBean = SettingActivity3x.cachedCompany
            populateContent()
        } else {
            val companyUrl = AppConfig.getCOMPANY_INFO()
            val callback = object : ResponseCallback<SettingCompanyBean, Result2> {
                override fun onSuccess(data: SettingCompanyBean) {
                    super.onSuccess(data)
                    SettingActivity3x.cachedCompany = data
                    companyBean = SettingActivity3x.cachedCompany
                    // Views may only be touched on the main thread, so populateContent is posted
                    // there from the callback.
                    runOnUiThread { populateContent() }
                }

                override fun onFailure(errData: Result2) {
                    super.onFailure(errData)
                    // On failure only a toast appears; the lists stay empty and no rows show.
                    ToastUtils2.show(context, "暂无信息！")
                }
            }

            // The two nested adapter classes route the request's data and error listeners into the
            // single ResponseCallback above.
            HttpRequest.Builder<SettingCompanyBean>()
                .setUrl(companyUrl)
                .setDataClass(SettingCompanyBean::class.java)
                .setListeners(CompanyResponseCallback(callback), CompanyErrorCallback(callback))
                .start()
        }
    }

    override fun changeStatusBar(face: LookFace?) {
        ImmersionBar.with(this).transparentStatusBar().init()
        // The status bar is made transparent, so the content and logo get a top margin that keeps
        // them below it.
        ImmersionBar.setTitleBarMarginTop(this, this.findViewById(com.android.dazhihui.R.id.content))
        ImmersionBar.setTitleBarMarginTop(this, this.findViewById(com.android.dazhihui.R.id.imgFlagIcon))

    }

    private fun initTitleBar() {
        binding.topBar.setTitleText(getString(com.android.dazhihui.R.string.torvetor_3x_about_title))
        binding.topBar.getBackView().setOnClickListener { finish() }
    }


    override fun init(savedInstanceState: Bundle?) {
        // First access to binding inflates the lazy layout here.
        setContentView(binding.root)
        // Elder font mode enlarges the two company name lines.
        if (isLargeScreen) {
            binding.tvComCn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
            binding.tvComEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
        }
        initTitleBar()
        loadCompanyInfo()
    }

    private fun populateContent() {
        adapter = InfoAdapter()
        // The adapter is attached before the lists are filled below; RecyclerView reads the item
        // count when it lays out, after this call returns.
        binding.recycler.adapter = adapter

        companyBean?.let { companyBean ->
            GlideHolder.getRequestManager(context)?.load(companyBean.logo)?.into(binding.imgFlagIcon)

            // For "A$B", tvComCn gets "A" and tvComEn gets "B". Without "$", split yields the
            // whole name as one element, so only tvComCn is set.
            val strs = companyBean.name.split("$")
            if (strs.isNotEmpty()) {
                binding.tvComCn.text = strs[0]
            }
            if (strs.size > 1) {
                binding.tvComEn.text = strs[1]
            }
            titles.add("地址")
            titles.add("官网")
            titles.add("电话")
            values.add(companyBean.address)
            values.add(companyBean.webAddress)
            // For "1,2,3" the rows are 电话:1 at position 2, then blank-titled rows 2 and 3 at
            // positions 3 and 4. telCount reaches 3 and is then decremented to 2.
            val tels = companyBean.tel.split(",")
            for ((index, tel) in tels.withIndex()) {
                telCount++
                if (index != 0) {
                    titles.add("")
                }
                values.add(tel)
            }
            // Reduces the count to the rows after the first phone; an empty tel still splits into
            // one blank row.
            if (telCount > 0) {
                telCount--
            }

            // Each entry becomes one row whose selfContent index is position − 3 − telCount.
            for (bean in companyBean.selfContent) {
                titles.add(bean.shortInput)
                values.add(bean.longInput)
            }

        }
    }


    /*********
    Adapter
     */
    inner class InfoViewHolder(val itemBinding: CompanyInfoBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Elder font mode enlarges each row's key and value text.
         */
        init {
            if (isLargeScreen) {
                itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvKey1)
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvValue1)
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
            }
        }
    }

    inner class InfoAdapter : RecyclerView.Adapter<InfoViewHolder>() {
        override fun getItemCount(): Int {
            return titles.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            val binding = CompanyInfoBinding.inflate(inflater, parent, false)
            return InfoViewHolder(binding)
        }

        override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
            // Appends a colon, e.g. "地址:", except for the blank titles of continuation phone rows.
            holder.itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvKey1).text = if (
                TextUtils.isEmpty(titles[position])
            ) titles[position] else titles[position] + ":"
            with(holder.itemView) {
                findViewById<TextView>(com.android.dazhihui.R.id.tvValue1).text = values[position]
            }
            // Values that look like a URL or phone number, and every row in the phone block, are
            // tinted as links.
            if (JumpChecker.isUrl(values[position]) || JumpChecker.isPhone(values[position]) || position in 2 until telCount + 3) {
                context?.let { context ->
                    holder.itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvValue1)
                        .setTextColor(ContextCompat.getColor(context,
                            com.android.dazhihui.R.color.color_01B3E2))

                }
            } else if (position > telCount + 2) {
                // Beyond the phone block, a row is tinted only when its selfContent entry has type
                // "h5".
                companyBean?.selfContent?.let { selfContent ->
                    if (selfContent.size > position - 3 - telCount) {
                        val bean = selfContent[position - 3 - telCount]
                        if ("h5" == bean.type) {
                            context?.let { context ->
                                holder.itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvValue1)
                                    .setTextColor(ContextCompat.getColor(context,
                                        com.android.dazhihui.R.color.color_01B3E2))

                            }
                        }
                    }
                }
            }
            // Clicks are checked in order: URL, then phone (any non-empty row in the phone block
            // counts), then h5 self-content.
            holder.itemView.findViewById<TextView>(com.android.dazhihui.R.id.tvValue1)
                .setOnClickListener {
                    if (JumpChecker.isUrl(values[position])) {
                        var jumpFunc =
                            JumpFunc("BS", values[position], "", "")
                        // The jump goes through the activity the tracker reports as current; if
                        // none is tracked, nothing happens.
                        ActivityLifecycleTracker.currentActivity?.let { current ->
                            JumpHandler.JumpUtils.jump(current,
                                jumpFunc)
                        }
                    } else if (JumpChecker.isPhone(values[position]) || (position in 2 until telCount + 3) && !TextUtils.isEmpty(
                            values[position])
                    ) {
                        dial(values[position])
                    } else if (position > telCount + 2) {
                        companyBean?.selfContent?.let { selfContent ->
                            if (selfContent.size > position - 3 - telCount) {
                                val bean = selfContent[position - 3 - telCount]
                                if ("h5" == bean.type) {
                                    // The jump uses the entry's link, not the longInput text shown
                                    // in the row.
                                    val jumpFunc = JumpFunc("BS", bean.link, "", "")
                                    ActivityLifecycleTracker.currentActivity?.let { current ->
                                        JumpHandler.JumpUtils.jump(current,
                                            jumpFunc)
                                    }
                                }
                            }
                        }
                    }
                }
        }

        fun dial(string: String) {

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            val intent = Intent(Intent.ACTION_DIAL,Uri.parse("tel:$string"))
            startActivity(intent)
        }

    }



    /**
     * Bridges the request's data listener: the untyped result is cast to SettingCompanyBean and
     * passed to the wrapped callback's onSuccess.
     */
    class CompanyResponseCallback<R : Any> constructor (
        private val dataListener: ResponseCallback<SettingCompanyBean, Result2>?,
    ) : DataListener<R> {
        fun onSuccess(result: SettingCompanyBean?) {
            dataListener?.onSuccess(result!!)
        }

        override fun onData(result: R?) {
            onSuccess(result as SettingCompanyBean?)
        }
    }

    /**
     * Passed as the error listener in setListeners, so its onSuccess forwards the error result to
     * the wrapped callback's onFailure.
     */
    class CompanyErrorCallback constructor(
        private val dataListener: ResponseCallback<SettingCompanyBean, Result2>?,
    ) : SuccessListener {

        override fun onSuccess(result: Result2?) {
            dataListener?.onFailure(result!!)
        }
    }

    /**
     * True in elder font mode, whatever the physical screen size.
     */
    val isLargeScreen: Boolean
        get() {
            return TypeFaceManager.isElder()
        }
}
