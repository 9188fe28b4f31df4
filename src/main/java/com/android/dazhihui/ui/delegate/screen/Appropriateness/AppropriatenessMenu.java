/*
 * Shows the appropriateness menu as a two-item list: the first item opens the risk evaluation
 * screen with type 1, the second the risk-ability query. The public statics hold the client's risk
 * profile for other screens; RiskAbilityQuery writes five of them, and this screen does not touch
 * them.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The appropriateness (适当性) menu: risk evaluation and risk-level query. The client's risk
 * profile, as the login and menu queries last read it (fields 1393, 1336, 1322, 1351, 1337), is
 * kept in the statics for the trade prompts.
 */
public class AppropriatenessMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback {
    /**
     * Each stays null until some screen sets it, so readers must handle null.
     */
    public static String riskCode;
    public static String riskNo;
    public static String riskInfo;
    public static String riskLevel;
    public static String riskLevelName;
    public static String riskType;
    public static String riskResult;
    public static String riskFlag;
    public static String riskMatchFlag;
    public static String clientType;
    public static String riskExpireDate;
    public static String expireDate;
    public static String expiryDate;

    private static final String[] ITEMS = {"风险测评", "风险承受能力查询"};
    private DzhHeader header;

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("适当性管理");
        setContentView(R.layout.trade_appropriateness_menu);
        header = findViewById(R.id.header);
        header.setup(this, this);
        ListView list = findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the evaluation and any other row the query, matching the order of
            // ITEMS.
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(RiskEvaluationNew.class, bundle);
            } else {
                openScreen(RiskAbilityQuery.class);
            }
        });
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = 40;
        // The header shows the title set in init.
        info.title = getTitle().toString();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The header is redrawn after the base class switches the look, so it takes the new face.
        header.refreshLookFace();
    }
}
