/*
 * An empty subclass of DelegateBaseFragment that adds no behaviour of its own.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

public class SpecialSearchFragment extends DelegateBaseFragment {
}
