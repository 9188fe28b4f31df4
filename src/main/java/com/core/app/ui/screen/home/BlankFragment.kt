package com.core.app.ui.screen.home

import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

/** An empty page, for a screen type that has no content of its own. */
class BlankFragment : BaseFragment<BasePresenter2<*>>()
