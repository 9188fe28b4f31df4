package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * One element of the TIP_JSON document (asset TIP_JSON.txt, or the copy fetched from the
 * configuration server): the agreements and risk notices, each a list of named texts.
 */
public class TipJson {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 隐私政策 */
        private List<Content> yshy1;
        /** 免责声明 */
        private List<Content> mzsm1;
        /** 隐私服务协议 */
        private List<Content> ysfwxy;
        /** 合约展期风险提示 */
        private List<Content> hyzq;
        /** 登录提示 */
        private List<Content> dllh;

        public List<Content> getYshy1() {
            return yshy1;
        }

        public List<Content> getMzsm1() {
            return mzsm1;
        }

        public List<Content> getYsfwxy() {
            return ysfwxy;
        }

        public List<Content> getHyzq() {
            return hyzq;
        }

        public List<Content> getDllh() {
            return dllh;
        }
    }

    public static class Content {
        private String flag_id;
        private String info;

        public String getFlag_id() {
            return flag_id;
        }

        public String getInfo() {
            return info;
        }
    }
}
