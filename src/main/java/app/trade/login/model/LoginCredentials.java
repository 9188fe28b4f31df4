/*
 * Holds a user name and password in public fields with getters.
 */
package app.trade.login.model;

public class LoginCredentials {
    public String userName;
    public String password;
    public String getUserName(){return userName;}
    public String getPassword(){return password;}
}
