/*
 * Holds code, qid and msg strings and a boolean data that reads false when never set, so an unset
 * value and a real false look the same.
 */
package com.android.dazhihui.ui.model.stock;

public class LhbFollowVo {

    private String code;
    private String qid;
    private String msg;
    private boolean data;

    public String getCode() {
        return code;
    }

    public String getQid() {
        return qid;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
