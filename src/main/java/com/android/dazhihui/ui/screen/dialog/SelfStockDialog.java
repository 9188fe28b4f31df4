/*
 * Asks the user how to sync the self-selected stock list: download the cloud copy, upload the
 * local one, or merge both. onCreate shows the cloud and local counts passed in the launching
 * intent. Taps on the three option rows set operationType and swap the select images. The confirm
 * button starts the matching SelfSelectedStockManager request and closes the screen. Touches
 * outside are ignored and the back key skips default handling, so the user leaves through confirm.
 */
package com.android.dazhihui.ui.screen.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

public class SelfStockDialog extends Activity implements View.OnClickListener{
    public enum OperationType{
        CLOUD,//下载云端自选股
        LOCAL,//上传本地自选股
        MERGE//合并同步
    }

    public LinearLayout cloudLayout;
    public LinearLayout localLayout;
    public LinearLayout mergeLayout;
    public  TextView autoSelectText;
    public TextView cloudCountText;
    public TextView localCountText;
    public ImageView cloudSelectImage;
    public ImageView localSelectImage;
    public ImageView mergeSelectImage;

    public  Button confirmButton;


    /**
     * CLOUD is the starting choice, so confirming without touching an option downloads the cloud
     * list.
     */
    public OperationType operationType = OperationType.CLOUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the window feature call
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.sync_self_stock_dialog);  //加载界面文件

        confirmButton  =  (Button) findViewById(R.id.sync_self_confirm);
        confirmButton.setOnClickListener(this);
        cloudCountText = (TextView) findViewById(R.id.dialog_cloud_str);
        localCountText = (TextView) findViewById(R.id.dialog_local_str);
        cloudSelectImage = (ImageView) findViewById(R.id.dialog_sync_stock_cloud);
        localSelectImage = (ImageView) findViewById(R.id.dialog_sync_stock_local);
        mergeSelectImage = (ImageView) findViewById(R.id.dialog_sync_stock_merge);
        cloudLayout = (LinearLayout) findViewById(R.id.dialog_sync_stock_cloud_layout);
        localLayout = (LinearLayout) findViewById(R.id.dialog_sync_stock_local_layout);
        mergeLayout = (LinearLayout) findViewById(R.id.dialog_sync_stock_merge_layout);
        cloudLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
        mergeLayout.setOnClickListener(this);
        autoSelectText = (TextView) findViewById(R.id.auto_select_btn);
        autoSelectText.setOnClickListener(this);


        // The intent may carry no extras; then both counts stay 0, and a missing key also reads as
        // 0.
        Bundle info = getIntent().getExtras();
        int cloudCount = 0;
        int localCount = 0;
        if (null != info) {
            cloudCount = info.getInt("cloud_num", 0);
            localCount = info.getInt("local_num", 0);
        }

        cloudCountText.setText(String.valueOf(cloudCount));
        localCountText.setText(String.valueOf(localCount));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the back key
        // does not close this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if(v == confirmButton){
            // Each choice maps to one manager request. finish runs right after the call returns,
            // whichever option was chosen.
            if(operationType == OperationType.CLOUD){
                SelfSelectedStockManager.getInstance().requestDownloadSelfStock();
            }else if(operationType == OperationType.LOCAL){
                SelfSelectedStockManager.getInstance().requestUploadSelfStock();
            }else if(operationType == OperationType.MERGE){
                SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
            }
            finish();
        }else if(v == cloudLayout){
            // The guard skips resetting the images when the tapped option is already selected; the
            // same holds for the two branches below.
            if(operationType != OperationType.CLOUD){
                operationType = OperationType.CLOUD;
                cloudSelectImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
                localSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mergeSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
            }
        }else if(v == localLayout){
            if(operationType != OperationType.LOCAL){
                operationType = OperationType.LOCAL;
                cloudSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                localSelectImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
                mergeSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
            }
        }else if (v == mergeLayout){
            if(operationType != OperationType.MERGE){
                operationType = OperationType.MERGE;
                cloudSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                localSelectImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mergeSelectImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
            }
        }else if(v == autoSelectText){
            // This tap reveals the local and merge rows and hides its own text, so it works only
            // once per screen.
            localLayout.setVisibility(View.VISIBLE);
            mergeLayout.setVisibility(View.VISIBLE);
            autoSelectText.setVisibility(View.GONE);
        }
    }
}
