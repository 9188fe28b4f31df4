/*
 * Acts as a pass-through screen that turns the "from" and "position" extras into a MarketVo plus
 * sort arguments and forwards them to MarketNewListActivity, then closes itself. Callers use
 * launch, and init does all the work once the activity starts.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.torvetor.market.MarketNewListActivity;

/**
 * 基金排行榜，转到 MarketNewListActivity
 */
public class ETFRankActivity extends BaseActivity{
    /**
     * Only "from" and "position" are set here, so sequenceID and SortType read as -1 in init and
     * the position-based branch is used.
     */
    public static void launch(Context context, int from, int position){
        Intent intent = new Intent(context, ETFRankActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle bundle) {
        int from = getIntent().getIntExtra("from", 0);//从哪个页面跳转过去的
        int position = getIntent().getIntExtra("position", 0);//第几个子tab被选中
        int sequenceID = getIntent().getIntExtra("sequenceID", -1);
        int sortType = getIntent().getIntExtra("SortType",-1);
        String title = "";

        // Any "from" other than 1, 2 or 3 leaves the title empty while still forwarding.
        switch (from){
            case 1:
                //ETF基金
                title = "ETF基金";
                break;
            case 2:
                //T+0基金
                title = "T+0基金";
                break;
            case 3:
                //多日统计排行
                title = "多日统计排行";
                break;
        }

        // For example, from 1 passes 2200 and from 2 or 3 passes 1050.
        MarketVo vo = new MarketVo(title, true, false, from==1?2200:1050);
        Bundle args = new Bundle();
        args.putParcelable("market_vo", vo);

        // Both extras must be present; if only one is set, both are ignored and position decides.
        if(sequenceID != -1 && sortType != -1){//如果指定了具体表格测参数
            args.putByte("SortType",(byte)sortType);
            args.putInt("sequenceID", sequenceID);
        }else{//表格排行列表参数，跟到每个子tab的position走
            args.putInt("child_index", position);
            if (from== 1 || from == 2) {//ETF / T+0 基金
                args.putByte("SortType", (byte) 0);
                args.putInt("sequenceID", 0);
            }else{//多日统计排行榜
                // Positions 0 and 1 set only SortType, 2 and 3 set only sequenceID, and other
                // positions forward just child_index.
                switch (position) {
                    case 0:
                        args.putByte("SortType", (byte) 0);
                        break;
                    case 1:
                        args.putByte("SortType", (byte) 1);
                        break;
                    case 2:
                        args.putInt("sequenceID", 3);
                        break;
                    case 3:
                        args.putInt("sequenceID", 21);
                        break;
                }
            }
        }

        Intent localIntent = new Intent(this, MarketNewListActivity.class);
        localIntent.putExtras(args);
        startActivity(localIntent);
        // Finishing removes this screen from the back stack, so Back from the list returns to the
        // caller.
        finish();
    }
}
