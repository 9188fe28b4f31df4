package com.torvetor.util.constant;

/**
 * 修改密码的类型
 */
public enum TradeBussinessTypeEnum$PSW_CHANGE_TYPE {
    /**
     * Selects which password a change operation applies to.
     */
    PSW_CHANGE_TYPE_TRADE,
    PSW_CHANGE_TYPE_CAPTIAL,
    PSW_CHANGE_TYPE_AUTH,           //授权密码
    PSW_CHANGE_TYPE_COMMUNICATION,  //通讯密码
}
