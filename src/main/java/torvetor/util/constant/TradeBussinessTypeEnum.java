package torvetor.util.constant;

/**
 * 交易业务类型
 */
public class TradeBussinessTypeEnum {

    /**
     * 修改密码的类型
     * Selects which password a change operation applies to.
     */
    public enum PSW_CHANGE_TYPE {
        PSW_CHANGE_TYPE_TRADE,
        PSW_CHANGE_TYPE_CAPTIAL,
        PSW_CHANGE_TYPE_AUTH,           //授权密码
        PSW_CHANGE_TYPE_COMMUNICATION,  //通讯密码
    }
}
