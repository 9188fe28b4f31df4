/*
 * Shows the agreement text passed as "content", rendered from HTML, under a header with back and
 * title. Agreeing opens the robot's tab screen; declining, or the header child tagged 0, just
 * closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 打新机器人风险揭示: shows the agreement text of the "content" extra (HTML allowed); agreeing opens
 * the robot, declining closes the screen.
 */
public class NewRobotRiskAgreementActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.new_robot_risk_agreement_activity);
        ((DzhHeader) findViewById(R.id.mainmenu_upbar)).setup(this, this);
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_content)).setText(content == null ? "" : Html.fromHtml(content));
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewRobotTabActivity.class);
                // Finishing after the start drops the agreement from the back stack, so backing
                // out of the robot does not return here.
                finish();
            }
        });
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = "风险揭示书";
        info.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; other tags return false and are left to the header.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
