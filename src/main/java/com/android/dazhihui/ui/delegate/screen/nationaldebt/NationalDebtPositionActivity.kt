/*
 * Shows the national debt holdings screen: a header with refresh and style-toggle buttons, market
 * value and profit or loss from a ViewModel backed by NationalDebtPositionRepository, and a
 * CancelOrderScreen fragment that lists records for category 22262. onCreate must first attach the
 * layout, then build the ViewModel, attach observers and add the fragment, because the header and
 * observers use fields set there. Header taps come back through OnChildClick, keyed by the view's
 * tag. The fragment's empty callback shows or hides the empty-state view.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ThemeManager
import app.ui.binding.NationalDebtPositionBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.cancel.CancelOrderScreen
import app.bond.cache.ViewModelFactory
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.ui.widget.DzhHeader
import java.math.BigDecimal

class NationalDebtPositionActivity : DelegateBaseActivity<BasePresenter2<BaseView2>>(),
    DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NationalDebtPositionViewModel

    /**
     * Created and given its category arguments in onCreate; header actions call into it
     * afterwards.
     */
    lateinit var tradeQueryFragment: CancelOrderScreen

    /**
     * Lazy, so the layout is inflated on first use, which is setContentView in onCreate.
     */
    private val binding by lazy { NationalDebtPositionBinding.inflate(layoutInflater) }

    /**
     * Tag 0 closes the screen, 2 toggles the query style and 3 reloads both data sources; other
     * Int tags do nothing, and every call returns true.
     */
    override fun OnChildClick(v: View): Boolean {
        when (v.tag as Int) {
            0 -> finish()
            2 -> {
                try {
                    // 1 minus the stored value turns 0 into 1 and 1 into 0, so each tap switches
                    // to the other style.
                    ThemeManager.getInstance().setQueryStyle(1 - ThemeManager.getInstance().getQueryStyle().value)
                    val style = ThemeManager.getInstance().getQueryStyle()

                    when (style) {
                        QueryStyle.ORIGINAL -> {
                            // The icon shows the style you would switch to: card while ORIGINAL is
                            // active and list while NEW is active, the same mapping createTitleObj
                            // uses.
                            binding.tradeHeader.setMoreImage(resources.getDrawable(R.drawable.card))
                        }

                        QueryStyle.NEW -> {
                            binding.tradeHeader.setMoreImage(resources.getDrawable(R.drawable.list))
                        }

                        else -> {
                        }
                    }
                    // The fragment gets the same style so its list matches the header icon.
                    tradeQueryFragment.setQueryStyle(style)

                } catch (e: Exception) {
                }
            }
            3 -> {
                try {
                    // The summary figures and the fragment's list reload separately; an exception
                    // from either is swallowed.
                    viewModel.refresh()
                    tradeQueryFragment.refresh()
                } catch (e: Exception) {
                }
            }
        }

        return true
    }

    /**
     * Must run after viewModel is assigned; observers are tied to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.getMarketValue().observe(this) {
            binding.marketValue.text = it
        }
        viewModel.getProfitLoss().observe(this) {
            val yieldMaturity = binding.yieldMaturity
            try {
                // BigDecimal.compareTo gives -1, 0 or 1: "-12.50" gives -1 and shows green, "3.2"
                // gives 1 and shows red, and zero, null or unparseable text becomes 0.00 and shows
                // black.
                val value = parseDecimal(it).compareTo(BigDecimal.ZERO)
                 yieldMaturity.setTextColor(
                    when (value) {
                        -1 -> {Color.parseColor("#008000")}
                        1 -> {Color.parseColor("#FF2525")}
                        else -> {Color.parseColor("#000000")}
                    }
                )
            } catch (e: NumberFormatException) {
            }
            // The raw string is shown whatever colour was chosen.
            yieldMaturity.text = it
        }

    }

    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        binding.tradeHeader.refreshLookFace()
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.HeaderTitleInfo) {
        obj.flags = 10280;
        obj.listener = this;
        obj.title = "我的持仓";
        obj.refreshImage = resources.getDrawable(R.drawable.icon_refresh);
        // The starting header icon follows the stored style, so it stays the same across restarts.
        val style = ThemeManager.getInstance().getQueryStyle()
        when (style) {
            QueryStyle.ORIGINAL -> {
                obj.moreImage = resources.getDrawable(R.drawable.card)
            }

            QueryStyle.NEW -> {
                obj.moreImage = resources.getDrawable(R.drawable.list);
            }

            else -> {
            }
        }
    }

    override fun getTitle(header: DzhHeader?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be attached before the header setup and the observers touch its views.
        setContentView(binding.rootView)
        binding.tradeHeader.setup(this, this)

        binding.gotoProduct.setOnClickListener {
            val intent = Bundle()
            // Opens TransactionLending with inletType 0 in its extras.
            intent.putInt("inletType", 0)
            startActivity(Intent(this, TransactionLending::class.java).putExtras(intent))
        }
        val repository = NationalDebtPositionRepository()
        // The factory runs only when no ViewModel exists yet, so after a recreation the repository
        // made above is left unused.
        val factory = ViewModelFactory { NationalDebtPositionViewModel(repository) }
        viewModel = ViewModelProvider(this, factory).get(NationalDebtPositionViewModel::class.java)
        observeViewModel()

        tradeQueryFragment = CancelOrderScreen()

        // The fragment reports whether its list is empty, and the empty-state view is shown only
        // in that case.
        tradeQueryFragment.setEmptyCallback { isEmpty ->
            if (isEmpty) {
                binding.emptyState.visibility = View.VISIBLE
            } else {
                binding.emptyState.visibility = View.GONE
            }
        }
        val bundle = Bundle()
        // Arguments must be set before the commit so the fragment can read its category when it is
        // created.
        bundle.putInt("category", 22262)
        tradeQueryFragment.arguments = bundle
        // replace removes any fragment already in frame_layout before adding this one.
        supportFragmentManager.beginTransaction().replace(R.id.frame_layout, tradeQueryFragment)
            .commit()

    }

    /**
     * 解析金额字符串，空值或非法格式时返回 0.00
     */
    private fun parseDecimal(value: String?): BigDecimal {
        // null and unparseable text both become 0.00, for example "abc" gives 0.00 and "7.10"
        // gives 7.10.
        return try {
            if (value != null) BigDecimal(value) else BigDecimal("0.00")
        } catch (e: NumberFormatException) {
            BigDecimal("0.00")
        }
    }
}
