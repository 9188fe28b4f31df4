/*
 * Holds a token string in a public field with a getter.
 */
package app.trade.login.model;

public class TokenHolder {
    public String token;
    public String getToken(){return token;}
}
