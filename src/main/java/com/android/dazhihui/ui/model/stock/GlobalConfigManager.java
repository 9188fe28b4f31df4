/*
 * Supplies the mine-sweeping menu config from a locally cached copy and from the server.
 * getGlobalMenu returns the held config when it has data; otherwise it calls loadGlobalMenuConfig
 * and returns null. That load takes the cached copy under the "GlobalMenuConfigVo" key right away
 * and sends a server request. The server answer, handled in handleResponse, replaces the held
 * config and is cached again. Timeouts and network errors are ignored.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;

import base.core.app.net.ServerUrls;
import app.net.packet.NetRequest;
import app.net.packet.ByteResponse;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 加载扫雷功能的配置文件
 * 
 * 来源: 本地缓存 或者 服务器
 * 
 *
 */
public class GlobalConfigManager implements ResponseListener {
	public static GlobalConfigManager s_Instance;
	
	private GlobalMenuVo mGlobalMenuVo;
	private NetRequest globalMenuConfigRequest; //扫雷菜单配置文件
	
	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static GlobalConfigManager getInstace(){
		if (s_Instance==null)
			s_Instance = new GlobalConfigManager();
		return s_Instance;
	}
	
	
	/**
	 * 获取扫雷栏目配置
	 */
	public GlobalMenuVo getGlobalMenu() {
		// Even after a load fills mGlobalMenuVo from the cache, this call still returns null; the
		// cached copy is returned from the next call on.
		if (mGlobalMenuVo != null && mGlobalMenuVo.data != null)
			return mGlobalMenuVo;

		loadGlobalMenuConfig();
		return null;
	}

	@Override
	public void handleResponse(NetRequest request, NetResponse response) {
		// Compared by identity, so only the response to the latest request is used.
		if (request == globalMenuConfigRequest) //扫雷菜单配置文件
		{
			try
			{
				ByteResponse packet = (ByteResponse) response;
				String data = new String(packet.getData());

				if (TextUtils.isEmpty(data))
					return;
				// Malformed JSON or a non-ByteResponse throws inside the try and is dropped before
				// mGlobalMenuVo is touched.
				mGlobalMenuVo = new Gson().fromJson(data, GlobalMenuVo.class);

				if (mGlobalMenuVo != null && mGlobalMenuVo.header != null)
				{
					// Stamped with the local time of receipt before the config is cached.
					mGlobalMenuVo.header.time = System.currentTimeMillis();
					// 缓存扫雷菜单配置文件
					DzhApplication.getApplicationInstance().getDataHelper().save("GlobalMenuConfigVo", mGlobalMenuVo);
				}

			} catch (Exception e) {
			}
			
		}
		
		
		
	}
	/**
	 * 加载扫雷菜单配置信息
	 */
	public void loadGlobalMenuConfig(){
		GlobalMenuVo globalMenuVo = DzhApplication.getApplicationInstance().getDataHelper()
				.load("GlobalMenuConfigVo", new TypeToken<GlobalMenuVo>() {
				});
		mGlobalMenuVo = globalMenuVo;
		// Keeps the cached copy only when both its header and its data are present.
		mGlobalMenuVo = mGlobalMenuVo != null && mGlobalMenuVo.header != null && mGlobalMenuVo.data != null ? mGlobalMenuVo
				: null;
		// The result of isSameDay decides nothing here; the request below is sent on every load,
		// with or without a cached copy.
		if (mGlobalMenuVo != null)
			mGlobalMenuVo.isSameDay();
		
		sendGlobalMenuConfigRequest();
	}

	/**
	 * 向服务器发送扫雷配置文件请求
	 */
	public void sendGlobalMenuConfigRequest()
	{
		globalMenuConfigRequest = new NetRequest();
		globalMenuConfigRequest.setUrl(ServerUrls.GLOBAL_MENU_CONFIG_URL);
		globalMenuConfigRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(globalMenuConfigRequest);
	}
	
	

	@Override
	public void handleTimeout(NetRequest request) {
		
	}

	@Override
	public void netException(NetRequest request, Exception e) {
		
	}
}
