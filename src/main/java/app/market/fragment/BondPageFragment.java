package app.market.fragment;

/**
 * The bond page of the market home: the bond list with the "债券市场" columns, of every publisher.
 */
public class BondPageFragment extends app.ui.base.BondListFragment {
}
