package com.torvetor.trade.xiaolei.xlauthmodle;

/**
 * A reply of the certificate service: error_code 0 for success, else the code and its message;
 * data holds the result, itself often a reply in JSON.
 */
public class XlAuthAPIGeneralResponse {
    private int error_code;
    private String error_message;
    private String data;

    public XlAuthAPIGeneralResponse() {
    }

    public XlAuthAPIGeneralResponse(int errorCode, String errorMessage) {
        error_code = errorCode;
        error_message = errorMessage;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int errorCode) {
        error_code = errorCode;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String errorMessage) {
        error_message = errorMessage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
