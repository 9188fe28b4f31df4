/*
 * Holds an account and its PIN in public fields with getters.
 */
package app.trade.login.model;

public class TradeSessionInfo {
    public String account;
    public String pin;
    public String getPin(){return pin;}
    public String getAccount(){return account;}
}
