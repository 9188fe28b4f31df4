/*
 * Supplies the Hong Kong Stock Connect menu config, taken from a locally cached copy and, when
 * none is cached or isSameDay reports false, from the server. getGlobalMenu returns the hgtIndex
 * list when one is held; otherwise it starts a load and returns null, so callers must ask again
 * later. loadGGTMenuConfig fills mGGTMenuVo from the cache synchronously. The server answer
 * arrives later in handleResponse, which replaces the held config and caches it under the
 * "GGTMenuVo" key. Timeouts and network errors are ignored.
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

import java.util.List;

/**
 * 加载港股通菜单配置文件
 *
 * 来源: 本地缓存 或者 服务器
 *
 */
public class GGTConfigManager implements ResponseListener
{
	public static GGTConfigManager s_Instance;

	private GGTMenuVo mGGTMenuVo;
	private NetRequest mGGTMenuConfigRequest; //港股通菜单配置文件

	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static GGTConfigManager getInstace()
	{
		if (s_Instance == null)
			s_Instance = new GGTConfigManager();
		return s_Instance;
	}


	/**
	 * 获取港股通指数列表
	 */
	public List<GGTMenuVo.MenuItem> getGlobalMenu()
	{
		if (mGGTMenuVo != null && mGGTMenuVo.data != null && mGGTMenuVo.data.hgtIndex != null)
			return mGGTMenuVo.data.hgtIndex;

		loadGGTMenuConfig();
		return null;
	}

	@Override
	public void handleResponse(NetRequest request, NetResponse response)
	{
		// Compared by identity, so only the response to the most recently sent request is used.
		if (request == mGGTMenuConfigRequest)  //港股通菜单配置文件
		{
			try
			{
				ByteResponse packet = (ByteResponse) response;
				// Decoded with the platform default charset. A response that is not a
				// ByteResponse, or that holds malformed JSON, throws inside the try and is
				// dropped, leaving the previous config in place.
				String data = new String(packet.getData());

				if (TextUtils.isEmpty(data))
					return;
				mGGTMenuVo = new Gson().fromJson(data, GGTMenuVo.class);

				if (mGGTMenuVo != null && mGGTMenuVo.header != null)
				{
					// Stamped with the local time of receipt, not with any value from the server.
					mGGTMenuVo.header.time = System.currentTimeMillis();
					// 缓存港股通菜单配置文件
					DzhApplication.getApplicationInstance().getDataHelper().save("GGTMenuVo", mGGTMenuVo);
				}

			}
			catch (Exception e)
			{
			}

		}



	}

	/**
	 * 加载港股通菜单配置信息
	 */
	public void loadGGTMenuConfig()
	{
		GGTMenuVo globalMenuVo = DzhApplication.getApplicationInstance().getDataHelper()
				.load("GGTMenuVo", new TypeToken<GGTMenuVo>() { });
		// A cached copy without a header or data is treated as absent.
		mGGTMenuVo = globalMenuVo != null && globalMenuVo.header != null && globalMenuVo.data != null ? globalMenuVo : null;
		if (mGGTMenuVo == null || !mGGTMenuVo.isSameDay())
			sendGGTMenuConfigRequest();
	}

	/**
	 * 向服务器发送港股通配置文件请求
	 */
	public void sendGGTMenuConfigRequest()
	{
		mGGTMenuConfigRequest = new NetRequest();
		mGGTMenuConfigRequest.setUrl(ServerUrls.GGT_MENU_CONFIG_URL);
		mGGTMenuConfigRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(mGGTMenuConfigRequest);
	}



	@Override
	public void handleTimeout(NetRequest request)
	{

	}

	@Override
	public void netException(NetRequest request, Exception e)
	{

	}
}
