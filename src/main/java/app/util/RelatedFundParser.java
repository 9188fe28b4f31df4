/*
 * Parses JSON replies that carry an ErrCode and a Response into fund view objects, and formats
 * percentage text and tests a stock's type and market. The index parser fills its target field by
 * field with org.json. The plate and stock parsers give the Response text to Gson and store the
 * result on the StockVo. Empty input or a null target returns without touching anything.
 */
package app.util;

import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.IndexRelatedFundVo;
import com.android.dazhihui.ui.model.stock.PlateRelatedFundVo;
import com.android.dazhihui.ui.model.stock.StockRelatedFundVo;
import com.android.dazhihui.ui.model.stock.StockVo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedFundParser {


    public static void parseIndexRelatedFund(String data, IndexRelatedFundVo indexRelatedFundVo) {

        if (TextUtils.isEmpty(data) || indexRelatedFundVo == null) {
            return;
        }
        IndexRelatedFundVo  vo  = indexRelatedFundVo;
        String s = "decode:" + data;
        try {
            JSONObject jsonObject = new JSONObject(data);

            String fund_bottom_url;
            // A missing ErrCode reads as -1. The code is stored whatever its value, and data is
            // still filled when it is non-zero.
            int err = jsonObject.optInt("ErrCode", -1);
            vo.err = err;
            JSONObject jsonObject1 = jsonObject.optJSONObject("Response");
            IndexRelatedFundVo.Data data1 = null;
            // Without a Response object, data becomes null. Without fund_top, Data gets a null
            // Result but keeps the bottom URL. optString turns any missing key into "".
            if (jsonObject1 !=null){
                fund_bottom_url = jsonObject1.optString("fund_bottom_url");
                JSONObject fund_top = jsonObject1.optJSONObject("fund_top");
                IndexRelatedFundVo.Result result = null;
                if (fund_top != null){
                    String fundCode = fund_top.optString("fundCode");
                    String fundName = fund_top.optString("fundName");
                    String ratioLabel = fund_top.optString("ratioLabel");
                    String stageIncr = fund_top.optString("stageIncr");
                    String link = fund_top.optString("link");
                    String valIncr = fund_top.optString("valIncr");
                    result = new IndexRelatedFundVo.Result(fundCode,fundName,ratioLabel,stageIncr,link,valIncr);
                }
                data1 = new IndexRelatedFundVo.Data(result,fund_bottom_url);

            }
            vo.data = data1;

        } catch (JSONException e) {
            // Invalid JSON sets err to -1 and leaves the earlier data in place.
            vo.err = -1;
        }
    }

    public static void parsePlateRelatedFund(String data, StockVo stockVo) {

        if (TextUtils.isEmpty(data) || stockVo == null) {
            return;
        }
        String s = "decode:" + data;
        try {
            JSONObject jsonObject = new JSONObject(data);

            int err = jsonObject.optInt("ErrCode", -1);
            // Only ErrCode 0 changes the StockVo; any other code, or invalid JSON, keeps its
            // current fund object.
            if (err == 0) {
                // For an object value, optString returns its JSON text, which Gson then maps onto
                // the model class.
                String response = jsonObject.optString("Response");
                if (response != null) {
                    PlateRelatedFundVo vo = new Gson().fromJson(response, PlateRelatedFundVo.class);
                    stockVo.setPlateRelatedFundVo(vo);
                }
            }
        } catch (JSONException e) {
        }
    }
    public static void parseStockRelatedFund(String data, StockVo stockVo) {

        if (TextUtils.isEmpty(data) || stockVo == null) {
            return;
        }
        String s = "decode:" + data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int err = jsonObject.optInt("ErrCode", -1);
            if (err == 0) {
                String response = jsonObject.optString("Response");
                if (response != null) {
                    StockRelatedFundVo vo = new Gson().fromJson(response,StockRelatedFundVo.class);
                    stockVo.setStockRelatedFundVo(vo);
                }
            }
        } catch (JSONException e) {
        }
    }
    /**
     * 格式化%百分数,正数加+号.
     */
    public static String formatPercentChange(String data) {
        // For example, "1.5" becomes "+1.5%", "+3" becomes "+3%", and "-2%" stays as it is. Text
        // that fails to parse comes back unchanged.
        String result = data;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        result = result.trim();
        boolean hasPercent = false;
        int len = result.length();
        // The trailing '%' is removed only for the number check; the result is built from the
        // original data.
        if (result.charAt(len - 1) == '%') {
            result = result.substring(0, result.length() - 1);
            hasPercent = true;
        }
        try {
            double tmp = Double.parseDouble(result);
            if (!hasPercent) {
                data = data + "%";
            }
            // Zero and negative values get no sign, and a '+' already present anywhere prevents a
            // second one.
            if (tmp > 0 && !data.contains("+")) {
                data = "+" + data;
            }
            return data;
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * True only for type 0 with market type 0 or 1; a null stock gives false.
     */
    public static boolean isAShare(StockVo stockVo){
        boolean is = false;
        if (stockVo != null) {
            int marketType = stockVo.getMarketType();
            int type = stockVo.getType();
            if (type==0 && (marketType==0 || marketType==1)) {
                is = true;
            }
        }
        return is;
    }
}
