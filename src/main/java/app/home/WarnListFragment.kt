package app.home

import app.market.fragment.WarningSetFragment

/**
 * 我的预警 tab of the message-warning screens: the user's stock warnings (WarningSetFragment).
 */
class WarnListFragment : WarningSetFragment()
