package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeTenderOfferActivity;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The legacy full market list (MarketListScreenActivity) as the third-board tender offer form opens it to pick a code.
public class MarketListScreenTest extends LoggedInTest {

    /** 要约申购's 选择 lists the board's open tender offers; the picked one comes back as stock_vo, fills the code and its 3333 details. */
    @Test
    public void tenderOfferPickReturnsTheOfferToTheForm() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putBoolean("bjs_type", false);
        extras.putInt("first_show_position", 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ThreeTradeTenderOfferActivity.class).putExtras(extras);
        Activity form = Robolectric.buildActivity(ThreeTradeTenderOfferActivity.class, start).setup().get();
        form.findViewById(R.id.btn_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MarketListScreenActivity.class.getName(), pick.intent.getComponent().getClassName());

        MarketListScreenActivity list = Robolectric.buildActivity(MarketListScreenActivity.class, pick.intent).setup().get();
        ElderTableLayoutGroup table = list.findViewById(R.id.table_tableLayout);
        await(() -> table.getDataModel().size() == 2);
        assertEquals("星辰收购", table.getDataModel().get(0).texts[0]);
        assertEquals("12.50", table.getDataModel().get(0).texts[1]);

        // a tap on the second row picks 华信回购: the list closes with it as the result
        TableLayoutGroup rows = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableLayoutGroup) {
                rows = (TableLayoutGroup) table.getChildAt(i);
            }
        }
        float dp = list.getResources().getDisplayMetrics().density;
        float y = (30 + 45 + 22) * dp;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10 * dp, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10 * dp, y, 0));
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        StockVo picked = result.getParcelableExtra("stock_vo");
        assertEquals("SO706002", picked.getCode());

        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, result);
        EditText code = form.findViewById(R.id.et_code);
        assertEquals("706002", code.getText().toString());

        // the code asks 3333 for the offer's details: its subject, price and end date fill the form
        TextView subject = form.findViewById(R.id.tvSubject);
        await(() -> "星源电气".equals(subject.getText().toString()));
        assertEquals("华信回购", text(form.findViewById(R.id.tv_name)));
        assertEquals("873002", text(form.findViewById(R.id.tvSubjectCode)));
        assertEquals("8.60", text(form.findViewById(R.id.tvOfferPrice)));
        assertEquals("2027/01/08", text(form.findViewById(R.id.tvEndData)));
    }
}
