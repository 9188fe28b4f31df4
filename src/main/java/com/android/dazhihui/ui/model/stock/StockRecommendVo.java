/*
 * Builds the HTTP request for the US stock recommendation list and turns its JSON reply into a
 * StockRecommendVo holding one Item per stock. generateTestData supplies a fixed one-item sample.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.delegate.dispatch.AppConfig;
import com.android.dazhihui.network.packet.HttpRequest;
import app.util.RequestIdUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股推荐
 */

public class StockRecommendVo {

    /**
     * Null when the reply had no stks array or an empty one.
     */
    public List<Item> stks;

    public static StockRecommendVo generateTestData(){
        StockRecommendVo recommendVo = new StockRecommendVo();
        List<Item> stks = new ArrayList<>();
        Item item = new Item();
        item.symbol = "code";
        item.name = "名称";
        item.zf = "1.12%";
        item.label = "测试";

        stks.add(item);

        recommendVo.stks = stks;
        return recommendVo;
    }

    public static StockRecommendVo decode(byte[] bytes) {
        // Decoded with the platform default charset; an empty body yields null.
        String jsStr = new String(bytes);
        if (TextUtils.isEmpty(jsStr)){
            return null;
        }
        String debugMsg = "decode:" + jsStr;

        JSONObject resp;
        try {
            JSONObject obj = new JSONObject(jsStr);
            int errorCode = obj.optInt("ErrCode", -1);

            resp = obj.optJSONObject("Response");
            // Null is returned when Response is missing or the JSON cannot be parsed. A Response
            // without stocks still yields an object, but its stks is null.
            if (resp != null) {
                StockRecommendVo recommendVo = new StockRecommendVo();
                JSONArray stks = resp.optJSONArray("stks");
                if (stks != null && stks.length() > 0){
                    recommendVo.stks = new ArrayList<>();
                    for (int i = 0; i < stks.length(); i++) {
                        JSONObject tmp = stks.optJSONObject(i);
                        // Entries that are not objects are skipped, and missing keys become empty
                        // strings through optString.
                        if (tmp != null) {
                            Item item = new Item();
                            item.symbol = tmp.optString("symbol");
                            item.name = tmp.optString("name");
                            item.url = tmp.optString("url");
                            item.zf = tmp.optString("zf");
                            item.label = tmp.optString("label");

                            recommendVo.stks.add(item);
                        }
                    }
                }

                return recommendVo;
            }
        } catch (JSONException e) {
        }
        return null;
    }


    public static HttpRequest createUSRequest(){
        HttpRequest request = new HttpRequest();
        request.setContentType("application/json");
        request.setPostMethod();

        // The body is {"Qid": ..., "Request": {"deviceid": ...}}, posted as JSON to the configured
        // recommendation base URL plus "/US". A JSONException leaves only what was put before it.
        JSONObject root = new JSONObject();
        String qid = RequestIdUtil.generateQid();

        try {
            root.put("Qid", qid);
            JSONObject requestNode = new JSONObject();
            requestNode.put("deviceid", AppConfig.getInstance().getDeviceId());
            root.put("Request", requestNode);
        } catch (JSONException ignored) {
        }
        String encode = root.toString();
        request.setBody(encode.getBytes());
        request.setUrl(URLNetConfigManager.getInstace().getmURLNetConfigVo().getStockRecommend() + "/US");
        return request;
    }

    public static class Item{
        public String symbol;
        public String name;
        public String zf;
        public String label;
        public String url;
    }
}
