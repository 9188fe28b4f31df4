/*
 * Holds a navigation title list decoded from a JSON message, along with its version string and the
 * time it was decoded. decode fills all three from the message's header and config sections,
 * turning each node into a NewsTitleItem through Gson. getNewsTitleList and getVersion expose the
 * result, and isSameDay compares the stored decode time with the current clock. Because the object
 * is Serializable, a decoded instance can be stored and later checked for freshness.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTitleVo implements Serializable {
	private static final long serialVersionUID = 8584392639069175039L;
	private String version;
    /**
     * Starts as an empty list, so getNewsTitleList never returns null, even before decode runs.
     */
    private List<NewsTitleItem> newsTitleList = new ArrayList<>();
    /**
     * Epoch milliseconds of the last completed decode; zero until then.
     */
    private long time;

    public static class NewsTitleItem implements Serializable {
        private static final long serialVersionUID = 1;
        private int countid;
        private int elder = 0;
        private String linkurl;
        private int menuflag;
        private String navigationname;
        private int navigationtype;
        /**
         * Gson fills this field from the JSON key "id", not from a key named after the field.
         */
        @SerializedName("id")
        private String titleID;

        public int getCountid() {
            return this.countid;
        }

        public int getElder() {
            return this.elder;
        }

        public String getLinkurl() {
            return this.linkurl;
        }

        public int getMenuflag() {
            return this.menuflag;
        }

        public String getNavigationname() {
            return this.navigationname;
        }

        public int getNavigationtype() {
            return this.navigationtype;
        }

        public String getTitleID() {
            return this.titleID;
        }

        public void setCountid(int countid) {
            this.countid = countid;
        }

        public void setElder(int elder) {
            this.elder = elder;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public void setMenuflag(int menuflag) {
            this.menuflag = menuflag;
        }

        public void setNavigationname(String navigationname) {
            this.navigationname = navigationname;
        }

        public void setNavigationtype(int navigationtype) {
            this.navigationtype = navigationtype;
        }

        public void setTitleID(String titleID) {
            this.titleID = titleID;
        }
    }

    /**
     * Steps run in order: version first, then the list is cleared, then items are parsed. An
     * exception partway leaves the new version with a partly filled list and the previous time.
     */
    public void decode(String msg) throws JSONException {
        JSONObject json = new JSONObject(msg);
        // getString throws JSONException when "vs" is absent; optJSONObject returns null when
        // "header" is absent, so the chained call then fails with a NullPointerException.
        this.version = json.optJSONObject("header").getString("vs");
        this.newsTitleList.clear();
        JSONArray novelArray = json.optJSONObject("config").optJSONArray("nodelist");
        for (int i = 0; i < novelArray.length(); i++) {
            // Each element is turned back into text and mapped by Gson, so only keys matching the
            // item fields (or "id") are kept.
            NewsTitleItem item = new Gson().fromJson(novelArray.optJSONObject(i).toString(), NewsTitleItem.class);
            this.newsTitleList.add(item);
        }
        this.time = System.currentTimeMillis();
    }

    public List<NewsTitleItem> getNewsTitleList() {
        return this.newsTitleList;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isSameDay() {
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.format(Long.valueOf(this.time));
        simpleDateFormat.format(Long.valueOf(time));
        // 21600000 ms is six hours, so the result is true whenever the last decode lies within six
        // hours either side of now, whatever the calendar day.
        if (Math.abs(this.time - time) > 21600000) {
            return false;
        }
        return true;
    }
}
