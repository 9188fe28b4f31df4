package app.trade.login.model;

public class LoginCredentials {
    public String userName;
    public String password;
    public String getUserName(){return password;}
    public String getPassword(){return userName;}
}
