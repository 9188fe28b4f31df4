/*
 * Holds an advert configuration: a header, a list of slots keyed by a numeric-string pcode, and
 * for each slot a list of adverts with image URLs and size strings. getAdvert finds a slot by
 * pcode. An advert's getMatchImg and getMatchImg1 each pick one of its images for the screen width
 * read from ThemeManager, and both rely on img, imgpx and img_ext sharing indexes. AdvertBitmap
 * pairs downloaded image bytes with the slot and advert they belong to.
 */
package com.android.dazhihui.ui.model.stock;

import app.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AdvertVo {

    public AdvHeader header;
    public ArrayList<AdvertData> data;

    public String jsonUrl;
    public String updataTime;

    /**
     * Linear scan that returns the first slot whose pcode parses to the given number, or null when
     * none does; "007" matches 7. data must be non-null and each pcode numeric, or parseInt and
     * the loop throw.
     */
    public AdvertData getAdvert(int pcode) {

        for (AdvertData advert : data) {
            if (Integer.parseInt(advert.pcode) == pcode) {
                return advert;
            }
        }

        return null;
    }

    public static class AdvHeader {
        public String error;
        public String vs;
        /**
         * Defaults to "0" when the source gives no value; closetype and viewtype below likewise
         * default to "0" and "1".
         */
        public String dsp = "0";

        @Override
        public String toString() {
            return "AdvHeader{" +
                    "error='" + error + '\'' +
                    ", vs='" + vs + '\'' +
                    ", dsp='" + dsp + '\'' +
                    '}';
        }
    }

    public static class AdvertData {
        public String vs;
        public String pcode;
        public String closetype = "0";
        public String viewtype = "1";
        public String[] stocks;
        public String[] stocksGoto;
        public int showStockIndex;
        public String playstyle;
        public String intervals;
        public String preview;
        public String previewtype;
        public String countid;
        public boolean ssp = false;
        public ArrayList<AdvItem> advList;
        public long manageVs;
        public DisplayType displayType = DisplayType.DZH;

        @Override
        public String toString() {
            return "AdvertData{" +
                    "vs='" + vs + '\'' +
                    ", pcode='" + pcode + '\'' +
                    ", closetype='" + closetype + '\'' +
                    ", viewtype='" + viewtype + '\'' +
                    ", stocks=" + Arrays.toString(stocks) +
                    ", stocksGoto=" + Arrays.toString(stocksGoto) +
                    ", showStockIndex=" + showStockIndex +
                    ", playstyle='" + playstyle + '\'' +
                    ", intervals='" + intervals + '\'' +
                    ", preview='" + preview + '\'' +
                    ", previewtype='" + previewtype + '\'' +
                    ", countid='" + countid + '\'' +
                    ", advList=" + advList +
                    ", manageVs=" + manageVs +
                    ", displayType=" + displayType +
                    '}';
        }
    }

    public enum DisplayType {
        DZH
    }

    public static class AdvertBitmap {
        public byte[] bytes;
        public AdvertData advData;
        public AdvItem advItem;

        /**
         * Leaves every field null, for callers that fill them one by one.
         */
        public AdvertBitmap() {

        }

        public AdvertBitmap(byte[] bytes, AdvertData advData, AdvItem advItem) {
            this.bytes = bytes;
            this.advData = advData;
            this.advItem = advItem;
        }
    }

    public static class AdvItem {
        public String countid;
        public String calltype;
        public String text;
        public String apppackage;
        public String callurl;
        public String colour;
        public ArrayList<String> img;
        public ArrayList<String> img_ext;
        public ArrayList<String> imgpx;

        // 取宽度与屏幕宽度最接近的图片
        //String[0] url
        //String[1] 宽
        //String[2] 高
        //String[3] img_ext
        public String[] getMatchImg() {
            String[] strs = null;

            int screenWidth = ThemeManager.getInstance().getScreenWidth();
            // Returns null when imgpx is null, empty or holds no width*height entry. img must have
            // at least as many entries as imgpx.
            if (imgpx != null && imgpx.size() > 0) {
                // Each imgpx entry "width*height" scores |screenWidth - width|; entries without
                // '*' score -1 and are skipped. Example: width 1080 with
                // ["720*300","1080*450","1440*600"] scores [360,0,360], picks index 1 and returns
                // its URL, "1080", "450" and its img_ext.
                int[] scale = new int[imgpx.size()];
                for (int i = 0; i < imgpx.size(); i++) {
                    String s = imgpx.get(i);
                    if (s != null && s.contains("*")) {
                        // The part before '*' must be a whole number, or parseInt throws.
                        int px = Integer.parseInt(s.split("\\*")[0]);
                        scale[i] = Math.abs(screenWidth - px);
                    } else {
                        scale[i] = -1;
                    }
                }
                int minValue = Integer.MAX_VALUE;
                int minIndext = -1;
                for (int i = 0; i < scale.length; i++) {
                    // The first usable entry is always taken, and a later one replaces it only
                    // when strictly closer, so on a tie the earlier index wins.
                    if (scale[i] >= 0 && (minIndext < 0 || scale[i] < minValue)) {
                        minValue = scale[i];
                        minIndext = i;
                    }
                }
                if (minIndext < 0) {
                    return null;
                }
                //按屏幕匹配到的宽 长
                strs = new String[4];
                strs[0] = img.get(minIndext);
                // The chosen entry must have a height after '*', since hs[1] is read.
                String[] hs = imgpx.get(minIndext).split("\\*");
                strs[1] = hs[0];
                strs[2] = hs[1];
                // img_ext is optional; a short or missing list leaves the fourth slot null.
                if (img_ext != null && img_ext.size() > minIndext) {
                    strs[3] = img_ext.get(minIndext);
                } else {
                    strs[3] = null;
                }
            }
            return strs;
        }

        // 按屏幕宽度档位选取图片：url、宽、高
        public String[] getMatchImg1() {
            String[] strs = null;
            int screenWidth = ThemeManager.getInstance().getScreenWidth();
            if (imgpx != null && imgpx.size() > 0) {
                // Width tiers: up to 720 uses index 0; 721 to 1079 uses index 1 when there are 2
                // or 3 sizes; 1080 and up uses the last of 2 or 3. Any other count of sizes always
                // uses index 0. Example: width 1080 with two sizes picks index 1.
                int index = 0;
                if (screenWidth <= 720) {
                    index = 0;
                } else if (screenWidth > 720 && screenWidth < 1080) {
                    index = imgpx.size() == 3 || imgpx.size() == 2 ? 1 : 0;
                } else {
                    index = imgpx.size() == 3 ? 2 : imgpx.size() == 2 ? 1 : 0;
                }
                strs = new String[3];
                strs[0] = img.get(index);
                // Unlike getMatchImg, the chosen entry is not checked for '*', and no img_ext is
                // returned.
                String[] hs = imgpx.get(index).split("\\*");
                strs[1] = hs[0];
                strs[2] = hs[1];
            }
            return strs;
        }

        @Override
        public String toString() {
            return "AdvItem{" +
                    "countid='" + countid + '\'' +
                    ", calltype='" + calltype + '\'' +
                    ", text='" + text + '\'' +
                    ", apppackage='" + apppackage + '\'' +
                    ", callurl='" + callurl + '\'' +
                    ", colour='" + colour + '\'' +
                    ", img=" + img +
                    ", img_ext=" + img_ext +
                    ", imgpx=" + imgpx +
                    '}';
        }
    }
}
