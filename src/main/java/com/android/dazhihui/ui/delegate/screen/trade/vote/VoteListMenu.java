package com.android.dazhihui.ui.delegate.screen.trade.vote;

import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

/** 股东大会投票 of the brokers without the vote menu: the list of meetings to vote on at once. */
public class VoteListMenu extends VoteShareholderMeetingChioceScreen {
}
