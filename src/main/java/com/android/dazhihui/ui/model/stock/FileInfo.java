package com.android.dazhihui.ui.model.stock;

import com.google.gson.annotations.SerializedName;

/**
 * 配置文件公用头信息
 */
public abstract class FileInfo
{
	/**
	 * 配置文件的更新时间
	 */
	@SerializedName("time")
	public long time;
	/**
	 * crc校验码
	 */
	@SerializedName("crc")
	public int crc;

	/**
	 * 判断该文件是否是要保存的正确的文件
	 *
	 * @return 文件正常则返回true，否则返回false
	 */
	public abstract boolean isValid();
}
