/*
 * Builds and reads hot-news JSON that travels as a single object wrapped in a JSON array.
 * getRequest serializes a request body holding the URL, title and source, under a header with
 * default service and dealer fields. decode parses a response into a header (service, type, error)
 * and data (id plus the view, reply and good counts).
 */
package com.android.dazhihui.ui.model.stock;

import app.util.DeviceConfig;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class HotNewsVo {
	public Header header;
	public Data data;

	public static HotNewsVo decode(String data) {
		// When the text starts with "[", removes its first and last characters, so a one-element
		// array becomes its object; a null string throws NullPointerException.
		if (data.startsWith("["))
			data = data.substring(1, data.length() - 1);

		return new Gson().fromJson(data, HotNewsVo.class);
	}

	public static class HotData {
		public String type = "11";
		public String url;
		public String title;
		public String source;
	}

	public static class HotHeader {
		public String service = "114";
		public String dealer = String.valueOf(DeviceConfig.getDealerId());
	}

	public static class NewsRequestHot {
		public HotData data;
		public HotHeader header;

		public NewsRequestHot(String url, String title, String source) {
			data = new HotData();
			data.url = url;
			data.title = title;
			data.source = source;
			header = new HotHeader();
		}
	}

	public static class Header {
		public String service;
		public String type;
		public String error;
	}

	public static class Data {
		public String id;
		public int view;
		public int reply;
		public int good;
	}

	public static String getRequest(String url, String title, String source) {
		try {
			// The title is encoded in UTF-8 URL form; if encoding throws, it is sent as given. The
			// URL and source are not encoded.
			title = URLEncoder.encode(title, "utf-8");
		} catch (Exception e) {

		}
		String request = new Gson().toJson(new NewsRequestHot(url, title, source));
		// Wrapped in brackets to match the array form that decode strips.
		return "[" + request + "]";
	}
}
