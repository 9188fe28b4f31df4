/*
 * Base result holding a string code and an untyped extra data object; both are set after
 * construction and stay null until then.
 */
package d.c.a.s.response;

public class BaseResult {

    private String code;

    /**
     * 额外数据。
     */
    private Object extraData;

    public String getCode() {
        return code;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
