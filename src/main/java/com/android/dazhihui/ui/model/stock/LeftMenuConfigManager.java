/*
 * Loads the left-menu configuration from the bundled asset left_menu.json and parses it with
 * JsonUtils into a LeftMenuConfigVo. It offers lookup of newPersonal page items by id. The
 * constructor loads at once, and getInstace shares one lazily created instance.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo.PageItem;

import app.util.AssetUtils;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.List;

/**
 * 左侧菜单配置数据管理类
 */
public class LeftMenuConfigManager {
    public static LeftMenuConfigManager s_Instance = null;
    private String jsonContent = "";
    private LeftMenuConfigVo mLeftMenuConfigVo;

    public LeftMenuConfigManager(){
        loadLeftMenuConfig();
    }
    
    /**
     * The instance is created on the first call. The constructor is public, so separate instances
     * can also exist.
     */
    public static LeftMenuConfigManager getInstace(){
        if(s_Instance == null){
            s_Instance = new LeftMenuConfigManager();
        }
        return s_Instance;
    }

    /**
     * Returns the first item whose id matches, so with duplicates the first wins. It returns null
     * when the config, its data or the list is missing, or when nothing matches. A null id throws
     * as soon as the list has an item.
     */
    public PageItem getNewPersonalById(String id){
        if(mLeftMenuConfigVo!=null && mLeftMenuConfigVo.data!=null && mLeftMenuConfigVo.data.newPersonal!=null){
            List<PageItem> newPersonalList = mLeftMenuConfigVo.data.newPersonal;
            for(PageItem page:newPersonalList){
                if(id.equals(page.id)){
                    return page;
                }
            }
        }
        return  null;
    }

    /**
     * The asset is read only while jsonContent is empty, so later calls re-parse the cached text.
     * If the read fails, the content stays as it was and is still handed to JsonUtils.
     */
    public void loadLeftMenuConfig() {
        if (TextUtils.isEmpty(jsonContent)) {
            try {
                jsonContent = AssetUtils.readAsset(DzhApplication.getApplicationInstance().getAssets(), "left_menu.json");
            } catch (IOException e) {

            }
        }
        this.mLeftMenuConfigVo = JsonUtils.fromJson(this.jsonContent, LeftMenuConfigVo.class);
    }

}
