package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;

/**
 * The risk evaluation screen, opened with the evaluation "type" (1 stocks, 2 funds, 7 OTC with
 * "otcinstitutioncode"); it shows the client's current evaluation. riskStatus is the login's
 * evaluation state (field 1350), investorType the investor class the fund entrust checks
 * (0 = ordinary).
 */
public class RiskEvaluationNew extends RiskAbilityQuery {
    public static int riskStatus;
    public static int investorType;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitle("风险测评");
    }
}
