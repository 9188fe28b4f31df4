/*
 * Builds the 3017 request for the stock held in stockVo and turns its reply into a list of display
 * items. getRequest puts a JSON body with the stock code into a 106 sub-packet nested inside a
 * 3017 packet. The reply goes to parse(byte[]), which skips a byte and two shorts and reads one
 * string; only when that string is non-empty does it replace stock with the result of parseJson.
 * parseJson hands each element of "Datas" to parseData and keeps the ones that come back non-null
 * and pass isValid. Items keep their raw text and read the stock name from the shared stockVo each
 * time a display method runs.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.Html;
import android.text.TextUtils;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定策
 */
public class Stock3017Vo {
    public static final String TAG = "Stock3017Vo";
    public static final int CAT_YDC = 0;//预定策
    public static final int CAT_DSTX = 1;//大势提醒
    public static final int CAT_RANK = 2;//上榜排名

    /**
     * Supplies the code sent in the request and the name put into every Item's title, content and
     * jump URL; it is read on each call, not copied.
     */
    private StockVo stockVo;
    /**
     * Last parsed reply; it stays null until a non-empty string arrives, and each later one
     * replaces it whole rather than merging into it.
     */
    private Data stock;

    public Stock3017Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    /**
     * The code is placed between the quotes as is, so for code X the body is {"StkCode":"X"}.
     */
    private String getRequestJson() {
        return String.format("{\"StkCode\":\"%s\"}", stockVo.getCode());
    }

    /**
     * Never throws. A bad root string leaves list null, and a failure on one element keeps the
     * items collected before it; getDisplayItems copes with both.
     */
    private Data parseJson(String string) {
        Data data = new Data();
        try {
            JSONObject jo = new JSONObject(string);
            data.code = jo.optString("StkCode");
            // AdTips is read once at the top level and copied into every Item built from this
            // reply.
            String ad = jo.optString("AdTips");
            data.list = new ArrayList<>();
            JSONArray array = jo.optJSONArray("Datas");
            // A missing or non-array "Datas" gives a length of zero and an empty list.
            for (int i = 0, len = array != null ? array.length() : 0; i < len; i++) {
                Item item = parseData(array.getJSONObject(i), ad);
                if (item != null && item.isValid()) {
                    data.list.add(item);
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns a fresh list, so callers can change it without touching stock; it is empty when
     * nothing has been parsed.
     */
    public List<Item> getDisplayItems() {
        List<Item> list = new ArrayList<>();
        if (stock != null && stock.list != null) {
            list.addAll(stock.list);
        }
        return list;
    }

    /**
     * True as soon as one parsed item has cats equal to CAT_YDC; false with no reply or an empty
     * list.
     */
    public boolean haveYDCItem() {
        if (stock != null) {
            List<Item> mList = stock.list;
            if (mList != null && !mList.isEmpty()) {
                for (Item item : stock.list) {
                    if (item.cats == CAT_YDC) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The stock code must be set on stockVo before this is called, because the body is written
     * here.
     */
    public NioRequest getRequest() {
        NioRequest request = new NioRequest();
        RequestPacket requestPacket = new RequestPacket(3017);
        requestPacket.setTag("PROTOCOL_3017");
        requestPacket.setFlag(3);
        RequestPacket requestPacket1 = new RequestPacket(106);
        requestPacket1.setTag("PROTOCOL_3017_106");
        requestPacket1.writeString(getRequestJson());
        requestPacket.addSubPacket(requestPacket1, (short) 0);
        request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.addPacket(requestPacket);
        return request;
    }

    /**
     * Returns true once the header and string were read, even when the string was empty and stock
     * kept its old value; any exception from the reader gives false.
     */
    public boolean parse(byte[] bytes) {
        boolean result = false;
        PacketReader packetReader = new PacketReader(bytes);
        try {
            parse(packetReader);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private void parse(PacketReader packetReader) {
        // Skips a byte and two shorts ahead of the JSON string; the reads must stay in this order
        // to keep the reader aligned.
        packetReader.readByte();
        packetReader.readShort();
        packetReader.readShort();
        String string = packetReader.readString();
        if (!TextUtils.isEmpty(string)) {
            stock = parseJson(string);
        }
    }

    public class Data {
        public String code;
        public List<Item> list;

        private Data() {
        }
    }


    /**
     * Builds an Item only for entries whose Cats is 1, and returns null for any other value. A
     * missing or non-integer Cats throws org.json's JSONException, which is caught here and also
     * yields null. A failure inside fastjson is a different exception class, so it escapes to
     * parseJson.
     */
    public Item parseData(JSONObject jsonObject, String ad) {
        try {
            int cats = jsonObject.getInt("Cats");
            if (cats == 1) {
                long time = jsonObject.optLong("Time");
                int type = jsonObject.optInt("Type");
                int exptType = jsonObject.optInt("ExptType");
                String typeName = jsonObject.optString("TypeName");
                String title = jsonObject.optString("Title");
                String content = jsonObject.optString("Content");
                String jumpUrl = jsonObject.optString("JumpURL");
                String code = jsonObject.optString("StkCode");
                int rank = jsonObject.optInt("Rank");
                int total = jsonObject.optInt("Total");
                JSONArray jsonArray = jsonObject.optJSONArray("TopN");
                List<TopNBean> list = new ArrayList<>();
                if (jsonArray != null) {
                    // TopN is turned back into text and re-read by fastjson, which fills TopNBean
                    // by its public field names StkCode, StkName and Rank.
                    String listStr = jsonArray.toString();
                    list.addAll(JSON.parseArray(listStr, TopNBean.class));
                }
                return new Item(time, cats, type, exptType, typeName, title, content, jumpUrl, ad, code, rank, total, list);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public class Item {
        private final static String NAME = "########";// 带替换的标志
        private final String url;// 跳转链接

        public final long time;
        public final int cats;
        public final int type;
        public final int exptType;
        public final String name;
        public final String title;
        public final String content;
        public final String ad;
        public final String stkCode;
        public final int Rank;
        public final int Total;
        public final List<TopNBean> topNBeanList;

        public Item(long time, int cats, int type, int exptType, String name, String title, String content, String url, String ad, String stkCode, int rank, int total, List<TopNBean> topNBeanList) {
            this.time = time;
            this.cats = cats;
            this.type = type;
            this.exptType = exptType;
            this.name = name;
            this.title = title;
            this.content = content;
            this.url = url;
            this.ad = ad;
            this.stkCode = stkCode;
            Rank = rank;
            Total = total;
            this.topNBeanList = topNBeanList;
        }

        /**
         * Rank items need only a title; any other item needs both title and content, so one blank
         * field drops it in parseJson.
         */
        private boolean isValid() {
            if (cats == CAT_RANK) {
                return !TextUtils.isEmpty(title);
            }
            return !(TextUtils.isEmpty(title) || TextUtils.isEmpty(content));
        }

        /**
         * Replaces every literal {{StkName}} with the current stock name, so "{{StkName}} alert"
         * becomes "<name> alert".
         */
        public String getDisplayTitle() {
            return title != null ? title.replace("{{" + "StkName" + "}}", stockVo.getName()) : null;
        }

        public String getDisplayContent() {
            // Same substitution as the title, but done through a regular expression, so the braces
            // are escaped in the pattern.
            return content != null ? content.replaceAll("\\{\\{" + "StkName" + "\\}\\}", stockVo.getName()) : null;
        }


        /**
         * When ad is false, the content is first passed to Functions.stripMarkup with "**".
         * Html.fromHtml then renders it with no image getter or tag handler. Returns null when
         * content is null.
         */
        public CharSequence getDisplayContent(boolean ad) {
            String dp = getDisplayContent();
            if (dp != null) {
                if (!ad) {
                    dp = Functions.stripMarkup(dp, "**");
                }
                return Html.fromHtml(dp, null, null);
            }
            return null;
        }

        /**
         * Leaves the URL as is when it has no placeholder or the stock name is null. Otherwise
         * each placeholder is replaced with the name encoded by URLEncoder's single-argument form,
         * which uses the platform default charset.
         */
        public String getJumpUrl() {
            if (url != null && url.contains(NAME) && stockVo.getName() != null) {
                return url.replace(NAME, URLEncoder.encode(stockVo.getName()));
            }
            return url;
        }
    }

    public static class TopNBean {
        /**
         * StkCode : 603501
         * StkName : 豪威科技
         * Rank : 10
         */

        public String StkCode;
        public String StkName;
        public int Rank;
    }
}
