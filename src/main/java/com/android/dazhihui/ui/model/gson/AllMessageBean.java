package com.android.dazhihui.ui.model.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the market's config list: its data holds the links of the market pages, each named by flag_id
 * (e.g. "hgt") with the page address in info.
 */
public class AllMessageBean {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<UrlBean> url = new ArrayList<>();
    }

    public static class UrlBean {
        public String flag_id;
        public String info;
    }
}
