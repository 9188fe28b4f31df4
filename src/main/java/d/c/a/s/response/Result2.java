/*
 * Result of a request that pairs a numeric status with an optional message, exception and trade
 * packet, plus the request's extra data from the base class.
 */
package d.c.a.s.response;

import com.android.dazhihui.ui.delegate.model.TradePacket;

public class Result2 extends BaseResult {

    public int status;
    public String message;
    public Exception exception;
    public TradePacket dataHolder;

    public Result2() {
    }

    /**
     * BaseCallback uses status 2 here for a timeout and status 1 for a network exception.
     */
    public Result2(int status, Object extraData) {
        this.status = status;
        setExtraData(extraData);
    }

    public Result2(int status, Exception exception, Object extraData) {
        this.status = status;
        this.exception = exception;
        setExtraData(extraData);
    }

    public Result2(int status, TradePacket dataHolder, Object extraData) {
        this.status = status;
        // The message is copied from the packet once, at construction; a null packet leaves it
        // null.
        this.message = dataHolder != null ? dataHolder.getMessage() : null;
        this.dataHolder =dataHolder;
        setExtraData(extraData);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same field as getMessage.
     */
    public String getErrorMsg() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Exception getException() {
        return exception;
    }

    public Result2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public TradePacket getDataHolder() {
        return dataHolder;
    }
}
