/*
 * Holds a 3019-105 reply as an error code, an error message and a list of per-stock Data entries.
 * Each entry has a code, a flag value, an expanded state, an explanation string and tags. The
 * class only stores values; it does no parsing or checks.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 3019-105 无数据跟踪
 */

public class Stock3019_105Vo {
    private int errCode;
    private String errMsg;
    /**
     * Null until setData is called; the getter hands back this same list, so changes through it
     * show up here.
     */
    private List<Data> data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public static class Data {
        private String code;//代码
        private int lzg;//负面信息标记
        /**
         * Changed only through setSpread; nothing in this class flips it.
         */
        private boolean spread;//是否展开
        private String rxsm;//溢价贴现响应说明
        private List<String> tag;

        public String getCode() {
            return code;
        }

        public int getLzg() {
            return lzg;
        }

        public boolean isSpread() {
            return spread;
        }

        public String getRxsm() {
            return rxsm;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLzg(int lzg) {
            this.lzg = lzg;
        }

        public void setSpread(boolean spread) {
            this.spread = spread;
        }

        public void setRxsm(String rxsm) {
            this.rxsm = rxsm;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }
}
