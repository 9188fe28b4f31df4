/*
 * Holds request header values as strings: the service number, channel, client, client version, API
 * version and dealer id. The one-argument constructor sets only the service and leaves the channel
 * and client version empty. The two-argument constructor also fills the channel and reads the
 * client version from ThemeManager's version name.
 */
package com.android.dazhihui.ui.model.stock;

import app.ThemeManager;
import app.util.DeviceConfig;

public class HeaderField extends FieldBase {
    private String service = "";
    private String channelNum = "";
    private String client = "2";
    private String clientVersion = "";
    private String apiVersion = "1.0";
    /**
     * Read from DeviceConfig each time an instance is created.
     */
    private String dealer = String.valueOf(DeviceConfig.getDealerId());
    
    public HeaderField(int type){
    	service = String.valueOf(type);
    }
    
    public HeaderField(int type, String subtype){
    	this.service = String.valueOf(type);
    	this.channelNum = subtype;
    	this.clientVersion = ThemeManager.getInstance().getVersionName();
    }
    
    
}
