/*
 * Hosts a tabbed margin-trading screen whose tabs and per-tab fragments depend on the trade_type
 * intent extra (0 to 3), with tab titles supplied by the presenter from that type and the special
 * flag. Selecting a tab first runs onTabRefresh to rebuild the top bar's title and right-side
 * buttons, then showTab to display the tab's content; createFragment builds a tab's fragment by
 * matching its title against positions in tabTitles. Stock, account and price fields inherited
 * from the base activity serve as a one-shot hand-off: the launching intent or showFragment fills
 * them, and createFragment copies them into the new fragment's arguments and then clears them.
 */
package com.torvetor.trade.entrust.margin

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.TradeOperateFragment
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.margin.presenter.MarginCommonStockCopyPresenter
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout
import app.util.DensityUtil2
import app.ThemeManager
import com.support.skin.core.SkinUtils
import app.trade.margin.entrust2.EntrustMenuFragment as MarginQueryFragment
import app.entrust.query.fragment.CancelOrderFragment
import app.entrust.query.fragment.FundsSellFragment
import app.entrust.query.fragment.HoldingQueryFragment
import app.entrust.query.fragment.MarginCopyTradeTableFragment
import module.feature.trade.entrust.query.RepaymentRecordFragment
import app.click.ClickGuard

/**
 * The generic parameter ties the activity to MarginCommonStockCopyPresenter, which getPresenter
 * creates and provideTabTitles queries.
 */
class MarginCommonStockCopy : TransactionActivity<MarginCommonStockCopyPresenter>() {

	/**
	 * Clears existing right buttons first so buttons from the previous tab never pile up, then
	 * sets the title from the selected tab. Branches compare the selected title with tabTitles
	 * entries, so if two titles were equal the earlier branch would win. A tradeType outside 0 to
	 * 3 leaves only the title.
	 */
	override fun onTabRefresh() {
		binding.topBar.clearRightButtons()
		binding.topBar.setTitle(tabTitles[binding.tabLayout.selectedTabPosition])
		when (tradeType) {
			0, 1 -> {
				when (tabTitles[binding.tabLayout.selectedTabPosition]) {
					tabTitles[0] -> {
						// The text button has empty text; tapping opens the entry fragment's
						// picker, and ClickGuard drops taps that come too soon after the previous
						// one.
						binding.topBar.addRightTextButton("", R.id.topbar_right_button_id1).setOnClickListener {
							if (ClickGuard.isFastClick()) {
								return@setOnClickListener
							}
							val fragment = this.currentFragment
							if (fragment is TradeEntrustMain) {
								fragment.showPicker()
							}
						}
						onItemSelected("")
					}
					// Tab 2 of types 0 and 1 gets only a refresh button, with no style toggle.
					tabTitles[2] -> {
						binding.topBar.addRightImageButton(
							R.drawable.ic_torvetor_market_refresh,
							R.id.topbar_right_button_id1
						).setOnClickListener {
							val fragment = this.currentFragment
							if (fragment is TradeTableBaseFragment<*, *>) {
								fragment.refresh()
							}
						}
					}
					else -> {
						binding.topBar.addRightImageButton(
							R.drawable.ic_torvetor_market_refresh,
							R.id.topbar_right_button_id1
						).setOnClickListener {
							val fragment = this.currentFragment
							if (fragment is TradeTableBaseFragment<*, *>) {
								fragment.refresh()
							} else if (fragment is MarginQueryFragment) {
								fragment.refresh()
							}
						}
						// The toggle icon follows the current style: the card icon when the style
						// is QueryStyle.NEW, the list icon otherwise, both sized 30 dp square.
						binding.topBar.addRightIconButton(
							if (ThemeManager.getInstance().getQueryStyle() == QueryStyle.NEW)
								R.drawable.ic_torvetor_trade_card
							else
								R.drawable.ic_torvetor_trade_list,
							false, R.id.topbar_right_button_id2,
							DensityUtil2.dpToPx(30f),
							DensityUtil2.dpToPx(30f)
						).setOnClickListener {
							// Switches between the card and the list query style
							ThemeManager.getInstance()
								.setQueryStyle(1 - ThemeManager.getInstance().getQueryStyle().value)
							// The expression 1 - value flips the stored style between 0 and 1,
							// e.g. 1 becomes 0; the icon is updated before the current fragment is
							// told to switch its layout.
							updateRightButtonIcon()
							val fragment = this.currentFragment
							if (fragment is TradeTableBaseFragment<*, *>) {
								fragment.updateStyleVisibility()
							} else if (fragment is MarginQueryFragment) {
								// MarginQueryFragment reloads its table instead of toggling
								// visibility.
								fragment.reloadTable()
							}
						}
					}
				}
			}
			2, 3 -> {
				when (tabTitles[binding.tabLayout.selectedTabPosition]) {
					tabTitles[0], tabTitles[1] -> {
						// Tab 0 of type 2, the repayment fragment in createFragment, returns
						// before any button is added, which also skips the skin call at the end of
						// this method.
						if (tradeType == 2 && tabTitles[0] == tabTitles[binding.tabLayout.selectedTabPosition]) {
							return
						}
						// A tap asks an entry fragment for its picker and an operate fragment for
						// its account picker; a fragment of both types gets both. No fast-click
						// guard is applied on this path.
						binding.topBar.addRightTextButton("", R.id.topbar_right_button_id1).setOnClickListener {
							val fragment = this.currentFragment
							if (fragment is TradeEntrustMain) {
								fragment.showPicker()
							}
							if (fragment is TradeOperateFragment<*>) {
								fragment.showAccountPicker()
							}
						}
						onItemSelected("")
						// Skin is applied here because the return below skips the call at the end
						// of the method.
						SkinUtils.applySkin(binding.topBar)
						return
					}
					// Tabs 2 and 3 of types 2 and 3 get refresh and the style toggle; only
					// TradeTableBaseFragment reacts to either.
					tabTitles[2], tabTitles[3] -> {
						binding.topBar.addRightImageButton(
							R.drawable.ic_torvetor_market_refresh,
							R.id.topbar_right_button_id1
						).setOnClickListener {
							val fragment = this.currentFragment
							if (fragment is TradeTableBaseFragment<*, *>) {
								fragment.refresh()
							}
						}
						binding.topBar.addRightIconButton(
							if (ThemeManager.getInstance().getQueryStyle() == QueryStyle.NEW)
								R.drawable.ic_torvetor_trade_card
							else
								R.drawable.ic_torvetor_trade_list,
							false, R.id.topbar_right_button_id2,
							DensityUtil2.dpToPx(30f),
							DensityUtil2.dpToPx(30f)
						).setOnClickListener {
							// Switches between the card and the list query style
							ThemeManager.getInstance()
								.setQueryStyle(1 - ThemeManager.getInstance().getQueryStyle().value)
							updateRightButtonIcon()
							val fragment = this.currentFragment
							if (fragment is TradeTableBaseFragment<*, *>) {
								fragment.updateStyleVisibility()
							}
						}
					}
				}
			}
		}
		// Applies the skin to the newly added buttons on every path that did not return early.
		SkinUtils.applySkin(binding.topBar)
	}

	/**
	 * Read once on first access; 0 when the extra or the whole extras bundle is missing. Values 0
	 * to 3 select the fragments in createFragment, and any other value makes it return null.
	 */
	val tradeType: Int by lazy {
		intent.extras?.getInt("trade_type", 0) ?: 0
	}
	/**
	 * Tab selected at startup; for the entry tabs it also decides whether stock details are
	 * prefilled from the intent (tab 0 for types 0 and 1, tab 1 for types 2 and 3).
	 */
	private val tabIndex: Int by lazy {
		intent.extras?.getInt("tab_index", 0) ?: 0
	}

	/**
	 * Passed to the presenter for the tab titles and into the arguments of the entry, certificate
	 * and repayment fragments.
	 */
	private val specialFlag: Boolean by lazy {
		intent.extras?.getBoolean("special_flag", false) ?: false
	}

	/**
	 * Matches the title first, then tradeType, and returns null when no branch matches. The single
	 * bundle b is filled by the chosen branch and assigned again at the end.
	 */
	override fun createFragment(title: String): Fragment? {
		var fragment: Fragment? = null
		val b = Bundle()
		when (title) {
			tabTitles[0] -> {
				when (tradeType) {
					// Type 3, tab 0: a certificate fragment that reports selections back to this
					// activity and receives only the special flag.
					3 -> {
						fragment = CertificateFragment().apply {
							setItemSelectListener(this@MarginCommonStockCopy)
						}
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
					}

					2 -> {
						fragment = RepaymentFragment()
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
					}

					// Type 0, tab 0: trade entry with 2 in the "type" argument. Because tabIndex
					// never changes, every rebuild of this tab on the tabIndex 0 path reads the
					// same intent values again, each passed through Functions.nullToEmpty.
					0 -> {
						fragment = TradeEntrustMain().apply {
							setItemSelectListener(this@MarginCommonStockCopy)
						}
						b.putInt("type", 2)
						if (tabIndex == 0) {
							stockCode = intent.extras?.getString(
								TransactionActivity.stockCodeKey,
								""
							)
							stockName = intent.extras?.getString(
								TransactionActivity.stockNameKey,
								""
							)
							stockPrice = intent.extras?.getString(
								TransactionActivity.stockPriceKey,
								""
							)
							accountName = intent.extras?.getString(
								TransactionActivity.accountKey,
								""
							)
							accountType = intent.extras?.getString(
								TransactionActivity.accountTypeKey,
								""
							)
							number = intent.extras?.getString(
								TransactionActivity.numberKey,
								""
							)
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.stockPriceKey,
									Functions.nullToEmpty(
										stockPrice
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
								putString(
									TransactionActivity.accountTypeKey,
									Functions.nullToEmpty(
										accountType
									)
								)
								putString(TransactionActivity.numberKey, Functions.nullToEmpty(number))
							}
						} else {
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
							}
						}
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
						// Clearing the fields after copying limits a hand-off to one fragment; a
						// later fragment built on the else path gets null values unless
						// showFragment runs again.
						stockCode = null
						stockName = null
						stockPrice = null
						accountName = null
						accountType = null
						number = null
					}

					// Type 1, tab 0: the same entry fragment and hand-off as type 0, with 3 in the
					// "type" argument.
					1 -> {
						fragment = TradeEntrustMain().apply {
							setItemSelectListener(this@MarginCommonStockCopy)
						}
						b.putInt("type", 3)
						if (tabIndex == 0) {
							stockCode = intent.extras?.getString(
								TransactionActivity.stockCodeKey,
								""
							)
							stockName = intent.extras?.getString(
								TransactionActivity.stockNameKey,
								""
							)
							stockPrice = intent.extras?.getString(
								TransactionActivity.stockPriceKey,
								""
							)
							accountName = intent.extras?.getString(
								TransactionActivity.accountKey,
								""
							)
							accountType = intent.extras?.getString(
								TransactionActivity.accountTypeKey,
								""
							)
							number = intent.extras?.getString(
								TransactionActivity.numberKey,
								""
							)
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.stockPriceKey,
									Functions.nullToEmpty(
										stockPrice
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
								putString(
									TransactionActivity.accountTypeKey,
									Functions.nullToEmpty(
										accountType
									)
								)
								putString(TransactionActivity.numberKey, Functions.nullToEmpty(number))
							}
						} else {
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
							}
						}
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
						stockCode = null
						stockName = null
						stockPrice = null
						accountName = null
						accountType = null
						number = null
					}
				}
			}

			tabTitles[1] -> {
				when (tradeType) {
					0, 1 -> {
						fragment = CancelOrderFragment()
					}

					// Type 2, tab 1: entry fragment with 5 in the "type" argument, prefilled from
					// the intent only when the activity opened on tab 1.
					2 -> {
						fragment = TradeEntrustMain().apply {
							setItemSelectListener(this@MarginCommonStockCopy)
						}
						b.putInt("type", 5)
						if (tabIndex == 1) {
							stockCode = intent.extras?.getString(
								TransactionActivity.stockCodeKey,
								""
							)
							stockName = intent.extras?.getString(
								TransactionActivity.stockNameKey,
								""
							)
							stockPrice = intent.extras?.getString(
								TransactionActivity.stockPriceKey,
								""
							)
							accountName = intent.extras?.getString(
								TransactionActivity.accountKey,
								""
							)
							accountType = intent.extras?.getString(
								TransactionActivity.accountTypeKey,
								""
							)
							number = intent.extras?.getString(
								TransactionActivity.numberKey,
								""
							)
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.stockPriceKey,
									Functions.nullToEmpty(
										stockPrice
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
								putString(
									TransactionActivity.accountTypeKey,
									Functions.nullToEmpty(
										accountType
									)
								)
								putString(TransactionActivity.numberKey, Functions.nullToEmpty(number))
							}
						} else {
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
							}
						}
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
						stockCode = null
						stockName = null
						stockPrice = null
						accountName = null
						accountType = null
						number = null
					}

					// Type 3, tab 1: entry fragment with 4 in the "type" argument, using the same
					// tab 1 prefill rule as type 2.
					3 -> {
						fragment = TradeEntrustMain().apply {
							setItemSelectListener(this@MarginCommonStockCopy)
						}
						b.putInt("type", 4)
						if (tabIndex == 1) {
							stockCode = intent.extras?.getString(
								TransactionActivity.stockCodeKey,
								""
							)
							stockName = intent.extras?.getString(
								TransactionActivity.stockNameKey,
								""
							)
							stockPrice = intent.extras?.getString(
								TransactionActivity.stockPriceKey,
								""
							)
							accountName = intent.extras?.getString(
								TransactionActivity.accountKey,
								""
							)
							accountType = intent.extras?.getString(
								TransactionActivity.accountTypeKey,
								""
							)
							number = intent.extras?.getString(
								TransactionActivity.numberKey,
								""
							)
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.stockPriceKey,
									Functions.nullToEmpty(
										stockPrice
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
								putString(
									TransactionActivity.accountTypeKey,
									Functions.nullToEmpty(
										accountType
									)
								)
								putString(TransactionActivity.numberKey, Functions.nullToEmpty(number))
							}
						} else {
							b.apply {
								putString(
									TransactionActivity.stockCodeKey,
									Functions.nullToEmpty(
										stockCode
									)
								)
								putString(
									TransactionActivity.stockNameKey,
									Functions.nullToEmpty(
										stockName
									)
								)
								putString(
									TransactionActivity.accountKey,
									Functions.nullToEmpty(
										accountName
									)
								)
							}
						}
						b.putBoolean("special_flag", specialFlag)
						fragment.arguments = b
						stockCode = null
						stockName = null
						stockPrice = null
						accountName = null
						accountType = null
						number = null
					}
				}
			}

			// Tab 2: cancel orders for types 2 and 3, the copy trade table for type 0, the funds
			// sell list for type 1.
			tabTitles[2] -> {
				when (tradeType) {
					2, 3 -> {
						fragment = CancelOrderFragment()
					}

					0 -> {
						fragment = MarginCopyTradeTableFragment()
					}

					1 -> {
						fragment = FundsSellFragment()
					}
				}
			}

			// Tab 3: the margin query menu for types 0 and 1, repayment records for type 2,
			// holdings for type 3.
			tabTitles[3] -> {
				when (tradeType) {
					0, 1 -> {
						fragment = MarginQueryFragment()
					}

					2 -> {
						fragment = RepaymentRecordFragment()
					}

					3 -> {
						fragment = HoldingQueryFragment()
					}
				}
			}
		}
		// Fragments from branches that never touched b, such as CancelOrderFragment, still get an
		// empty arguments bundle; the others are given the same bundle again.
		fragment?.arguments = b
		return fragment
	}

	/**
	 * The values must be stored before the tab is selected, because createFragment reads and
	 * clears them when that tab's fragment is built. Price, account type and number are not part
	 * of this hand-off.
	 */
	override fun showFragment(position: Int, stockCode: String?, stockName: String?, accountName: String?) {
		this.stockCode = stockCode
		this.stockName = stockName
		this.accountName = accountName
		binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
	}

	override fun getPresenter(): MarginCommonStockCopyPresenter = MarginCommonStockCopyPresenter()

	/**
	 * Titles depend on tradeType and specialFlag, so both lazy values are resolved from the intent
	 * when titles are first requested.
	 */
	override fun provideTabTitles(): Array<String> = presenter.getMenuItems(
		tradeType,
		specialFlag
	)

	/**
	 * After base setup, selects the start tab; getTabAt returns null for an index outside the tab
	 * count, in which case no tab is selected here.
	 */
	override fun init(savedInstanceState: Bundle?) {
		super.init(savedInstanceState)
		binding.tabLayout.getTabAt(tabIndex)?.select()
	}

	/**
	 * The top bar is rebuilt before the content is shown, and onTabRefresh reads the newly
	 * selected position from the tab layout.
	 */
	override fun onTabSelected(tab: TabLayout.Tab?) {
		onTabRefresh()
		showTab(binding.tabLayout.selectedTabPosition)
	}

	companion object
}
