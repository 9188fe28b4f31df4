/*
 * Shows a settings screen of on/off image switches whose states live in the AppCache singleton,
 * and flips them on tap. init inflates the layout, makes this activity the click listener of every
 * switch, draws the master switch, then calls updateSwitchImages to draw the rest. Each later tap
 * reaches onClick, which flips one flag in AppCache and redraws. The master switch (setting_sw) is
 * drawn only in init and onClick and never by updateSwitchImages. Six switches flip only when the
 * user is logged in and AppCache.hasTradePermission() holds; the other ten flip on any tap.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.AppCache;

public class ShortThreadSettingActivity extends BaseActivity implements View.OnClickListener {

    public View leftMenuButton;
    public RelativeLayout headerLayout;
    public View aboutButton;
    /**
     * Master switch bound to the short-thread flag; unlike the sixteen below it is not refreshed
     * by updateSwitchImages.
     */
    public ImageView settingSwitch;
    /**
     * Sixteen per-flag switch images, each bound in init to the view id with the matching name and
     * redrawn together by updateSwitchImages.
     */
    public ImageView dbmrSwitch;
    public ImageView dbmcSwitch;
    public ImageView ydmpBuySwitch;
    public ImageView ydmpSellSwitch;
    public ImageView mdfdBuySwitch;
    public ImageView mdfdSellSwitch;
    public ImageView hjfsSwitch;
    public ImageView jsxdSwitch;
    public ImageView jgchSwitch;
    public ImageView jgthSwitch;
    public ImageView jgchChartSwitch;
    public ImageView jgthChartSwitch;
    public ImageView fzdtbSwitch;
    public ImageView dkzdtbSwitch;
    public ImageView lszsSwitch;
    public ImageView dyzsSwitch;
    /**
     * Holds the AppCache singleton and is fetched again at the top of every updateSwitchImages
     * call; it stays null until that first call, which is why the rest of this class goes through
     * AppCache.getInstance() directly.
     */
    public AppCache settingManager ;
    /**
     * Redraws all sixteen flag switches from AppCache rather than from the tapped view, so after
     * any toggle in onClick every image matches the stored flags, not only the one touched. It
     * dereferences every switch field, so it must run only after init has bound them all.
     */
    public final void updateSwitchImages() {
        settingManager= AppCache.getInstance() ;
        // For example, if isDbmrEnabled() returns false, dbmrSwitch gets dzh_setting_switch_off;
        // every switch below uses the same on/off drawable pair.
        if(settingManager.isDbmrEnabled()){
            dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settingManager.isDbmcEnabled()){
            dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isYdmpBuyEnabled()){
            ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isYdmpSellEnabled()){
            ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isHjfsEnabled()){
            hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isJsxdEnabled()){
            jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isJgchEnabled()){
            jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isJgthEnabled()){
            jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isJgchChartEnabled()){
            jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isJgthChartEnabled()){
            jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isFzdtbEnabled()){
            fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isDkzdtbEnabled()){
            dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isMdfdBuyEnabled()){
            mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isMdfdSellEnabled()){
            mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isLszsEnabled()){
            lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }
        if(settingManager.isDyzsEnabled()){
            dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face != null) {
            switch (face) {
                case BLACK:
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
                    break;
                case WHITE:
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                    break;
            }
        }
    }


    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.short_thread_setting_activity);
        headerLayout = (RelativeLayout)findViewById(R.id.header);
        // The header's left button is handled in onClick by finishing the activity.
        leftMenuButton = findViewById(R.id.head_menu_left);
        leftMenuButton.setOnClickListener(this);

        aboutButton = findViewById(R.id.about);
        aboutButton.setOnClickListener(this);
        // The master switch gets its own listener, and its image is set further down from
        // isShortThreadEnabled rather than by updateSwitchImages.
        settingSwitch = (ImageView)findViewById(R.id.setting_sw);
        settingSwitch.setOnClickListener(this);

        dbmrSwitch = (ImageView)findViewById(R.id.dbmr_sw);
        dbmcSwitch = (ImageView)findViewById(R.id.dbmc_sw);
        ydmpBuySwitch = (ImageView)findViewById(R.id.ydmp_buy_sw);
        ydmpSellSwitch = (ImageView)findViewById(R.id.ydmp_sell_sw);
        hjfsSwitch = (ImageView)findViewById((R.id.hjfs_sw));
        jsxdSwitch = (ImageView)findViewById(R.id.jsxd_sw);
        jgchSwitch = (ImageView)findViewById(R.id.jgch_sw);
        jgthSwitch = (ImageView)findViewById(R.id.jgth_sw);
        jgchChartSwitch = (ImageView)findViewById(R.id.jgch_chart_sw);
        jgthChartSwitch = (ImageView)findViewById(R.id.jgth_chart_sw);
        fzdtbSwitch = (ImageView)findViewById(R.id.fzdtb_sw);
        dkzdtbSwitch = (ImageView)findViewById(R.id.dkzdtb_sw);
        mdfdBuySwitch = (ImageView)findViewById((R.id.mdfd_buy_sw));
        mdfdSellSwitch = (ImageView)findViewById(R.id.mdfd_sell_sw);
        lszsSwitch = (ImageView)findViewById(R.id.lszs_sw);
        dyzsSwitch = (ImageView)findViewById(R.id.dyzs_sw);

        // All sixteen flag switches share this activity as listener; onClick tells them apart by
        // view id.
        dbmrSwitch.setOnClickListener(this);
        dbmcSwitch.setOnClickListener(this);
        ydmpBuySwitch.setOnClickListener(this);
        ydmpSellSwitch.setOnClickListener(this);
        hjfsSwitch.setOnClickListener(this);
        jsxdSwitch.setOnClickListener(this);
        jgchSwitch.setOnClickListener(this);
        jgthSwitch.setOnClickListener(this);
        jgchChartSwitch.setOnClickListener(this);
        jgthChartSwitch.setOnClickListener(this);
        fzdtbSwitch.setOnClickListener(this);
        dkzdtbSwitch.setOnClickListener(this);
        mdfdBuySwitch.setOnClickListener(this);
        mdfdSellSwitch.setOnClickListener(this);
        lszsSwitch.setOnClickListener(this);
        dyzsSwitch.setOnClickListener(this);




        // Draws the master switch's starting state once; after this only onClick changes it.
        if(AppCache.getInstance().isShortThreadEnabled()){
            settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        } else {
            settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        updateSwitchImages();
        // mLookFace comes from the base class; passing it here colours the header for the current
        // face on first show.
        changeLookFace(mLookFace);
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();

        if(vId == R.id.setting_sw){
            // b is the new state: for example, if short thread is currently on, b is false, so the
            // off image is drawn and code 20374 is reported before the flag is stored.
            boolean b = !AppCache.getInstance().isShortThreadEnabled();
            if(b){
                settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
                Functions.reportUserAction("", 20378);
            }else{
                settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
                Functions.reportUserAction("", 20374);
            }
            // The image was set from b rather than by reading AppCache again, so it shows the
            // value stored here.
            AppCache.getInstance().setShortThreadEnabled(b);

        }else if(vId == R.id.head_menu_left){
            finish();
        }else if(view.getId() == R.id.dbmr_sw){
            // buy/sell switches can only be toggled when logged in and permitted
            if(UserManager.getInstance().isLogin()){
                // When either check fails the tap is ignored with no feedback: the flag and every
                // image stay as they were.
                if(AppCache.hasTradePermission()){
                    AppCache.getInstance().setDbmrEnabled(!AppCache.getInstance().isDbmrEnabled());
                    updateSwitchImages();
                }
            }
        } else if(view.getId() == R.id.dbmc_sw){
            if(UserManager.getInstance().isLogin()) {
                if (AppCache.hasTradePermission()) {
                    AppCache.getInstance().setDbmcEnabled(!AppCache.getInstance().isDbmcEnabled());
                    updateSwitchImages();
                }
            }
        }else if(view.getId() == R.id.ydmp_buy_sw){
            if(UserManager.getInstance().isLogin()) {
                if (AppCache.hasTradePermission()) {
                    AppCache.getInstance().setYdmpBuyEnabled(!AppCache.getInstance().isYdmpBuyEnabled());
                    updateSwitchImages();
                }
            }
        }else if(view.getId() == R.id.ydmp_sell_sw){
            if(UserManager.getInstance().isLogin()) {
                if (AppCache.hasTradePermission()) {
                    AppCache.getInstance().setYdmpSellEnabled(!AppCache.getInstance().isYdmpSellEnabled());
                    updateSwitchImages();
                }
            }
        }else if(view.getId() == R.id.mdfd_buy_sw){
            if(UserManager.getInstance().isLogin()) {
                if (AppCache.hasTradePermission()) {
                    AppCache.getInstance().setMdfdBuyEnabled(!AppCache.getInstance().isMdfdBuyEnabled());
                    updateSwitchImages();
                }
            }
        }else if(view.getId() == R.id.mdfd_sell_sw){
            if(UserManager.getInstance().isLogin()) {
                if (AppCache.hasTradePermission()) {
                    AppCache.getInstance().setMdfdSellEnabled(!AppCache.getInstance().isMdfdSellEnabled());
                    updateSwitchImages();
                }
            }
        }else if(view.getId() == R.id.hjfs_sw){
            // From here down no branch checks login or trade permission; any tap flips the flag.
            AppCache.getInstance().setHjfsEnabled(!AppCache.getInstance().isHjfsEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.jsxd_sw){
            AppCache.getInstance().setJsxdEnabled(!AppCache.getInstance().isJsxdEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.jgch_sw){
            AppCache.getInstance().setJgchEnabled(!AppCache.getInstance().isJgchEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.jgth_sw){
            AppCache.getInstance().setJgthEnabled(!AppCache.getInstance().isJgthEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.jgch_chart_sw){
            AppCache.getInstance().setJgchChartEnabled(!AppCache.getInstance().isJgchChartEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.jgth_chart_sw){
            AppCache.getInstance().setJgthChartEnabled(!AppCache.getInstance().isJgthChartEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.fzdtb_sw){
            AppCache.getInstance().setFzdtbEnabled(!AppCache.getInstance().isFzdtbEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.dkzdtb_sw){
            AppCache.getInstance().setDkzdtbEnabled(!AppCache.getInstance().isDkzdtbEnabled());
            updateSwitchImages();
        }else if(view.getId() == R.id.lszs_sw){
            AppCache.getInstance().setLszsEnabled(!AppCache.getInstance().isLszsEnabled());
            updateSwitchImages();

        }else if(view.getId() == R.id.dyzs_sw){
            AppCache.getInstance().setDyzsEnabled(!AppCache.getInstance().isDyzsEnabled());
            updateSwitchImages();

        }
    }

}
