/*
 * Holds, in one shared instance, the phone-number user's identity strings, session token,
 * quote-rights bit mask and login state, plus two listener lists. Login is a three-state int that
 * setLogin, logout and clear change; isLogin needs state 1 and a non-empty user name. logout tells
 * the logout listeners but keeps the identity; clear then wipes it and returns the state to never
 * signed in. Both notification loops walk a copy of their list, so a listener may add or remove
 * itself while it is being told.
 */
package com.android.dazhihui;

import java.util.ArrayList;
import java.util.List;

import app.util.FeatureConfig;

/**
 * The user signed in with a phone number (not a trade account): identity, token, quote rights,
 * and the listeners told when a login starts, ends or is dropped.
 */
public class UserManager {
    /** Told with true when the user signs out. */
    public interface LogoutListener {
        void onLogout(boolean loggedOut);
    }

    /**
     * Created once when the class loads; getInstance always returns this same object.
     */
    private static final UserManager instance = new UserManager();

    private String userName = "";
    private String userId = "";
    private String phoneNumber = "";
    private String nickName = "";
    private String userPwd = "";
    private String userMD5Pwd = "";
    private String token = "";
    private String lotteryUser = "";
    private int lotteryUserId;
    /** 1 signed in, 0 signed out, -1 never signed in. */
    private int login = -1;
    /** Quote rights, one bit each (bit 7 Level-2, bit 8 Shanghai Level-2 ...). */
    private long limitRight;
    private String mLimitTime;
    private final List<ILoginListener> loginListeners = new ArrayList<>();
    private final List<LogoutListener> logoutListeners = new ArrayList<>();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        // A state of 1 alone is not enough: after clear, or before setUserName, the empty name
        // makes this false.
        return login == 1 && !userName.isEmpty();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public String getUserId() {
        return userId;
    }

    /** The id as a number, 0 when there is none. */
    public int getUserId(boolean ignored) {
        // Trims before parsing, so " 42 " gives 42; an empty id, letters, or a value past the int
        // range such as "9999999999" throws and falls back to 0.
        try {
            return Integer.parseInt(userId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUserMD5Pwd(String userMD5Pwd) {
        this.userMD5Pwd = userMD5Pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public void setLotteryUser(String lotteryUser) {
        this.lotteryUser = lotteryUser;
    }

    public void setLotteryUserId(int lotteryUserId) {
        this.lotteryUserId = lotteryUserId;
    }

    public long getLimitRight() {
        return limitRight;
    }

    public void setLimitRight(long limitRight) {
        this.limitRight = limitRight;
    }

    public void setmLimitTime(String limitTime) {
        this.mLimitTime = limitTime;
    }

    /** Bit 12 of the rights opens the big-order fund-flow data. */
    public boolean isJRZLZJDXVip() {
        // Unsigned shift, then a mask of the lowest bit: limitRight 4096 (only bit 12) gives true,
        // and 4095 (bits 0 to 11) gives false.
        return ((limitRight >>> 12) & 1) == 1;
    }

    /** Host of the first Shenzhen quote server, without its port. */
    public String getmMarketSzAddr() {
        String[] servers = FeatureConfig.getMarketSzServers();
        if (servers == null || servers.length == 0 || servers[0].trim().isEmpty()) {
            return null;
        }
        String s = servers[0].trim();
        int i = s.lastIndexOf(':');
        return i > 0 && s.indexOf(':') == i ? s.substring(0, i) : s;
    }

    public int getmMarketSzPort() {
        String[] servers = FeatureConfig.getMarketSzServers();
        if (servers == null || servers.length == 0) {
            return 0;
        }
        String s = servers[0].trim();
        int i = s.lastIndexOf(':');
        try {
            return i > 0 && s.indexOf(':') == i ? Integer.parseInt(s.substring(i + 1)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addLoginListener(ILoginListener listener) {
        // Null and an already listed listener (by equals) are ignored, so each one is told once
        // per event.
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void removeLoginListener(ILoginListener listener) {
        loginListeners.remove(listener);
    }

    public void addLogoutListener(LogoutListener listener) {
        if (listener != null && !logoutListeners.contains(listener)) {
            logoutListeners.add(listener);
        }
    }

    public void removeLogoutListener(LogoutListener listener) {
        logoutListeners.remove(listener);
    }

    public void changeLoginStatus(ILoginListener.LoginStatus status) {
        // Iterates a snapshot, so a listener may unregister itself from inside its callback
        // without a ConcurrentModificationException.
        for (ILoginListener l : new ArrayList<>(loginListeners)) {
            l.onLoginStatusChanged(status);
        }
    }

    /** Signs out; the identity stays until the caller clears it. */
    public void logout() {
        // Set before notifying, so listeners that call isLogin already see false.
        login = 0;
        for (LogoutListener l : new ArrayList<>(logoutListeners)) {
            l.onLogout(true);
        }
    }

    /** Forgets the user and the rights. */
    public void clear() {
        userName = "";
        userId = "";
        phoneNumber = "";
        nickName = "";
        userPwd = "";
        userMD5Pwd = "";
        token = "";
        limitRight = 0;
        mLimitTime = null;
        // Set to -1 rather than 0, so after clear the user counts as never signed in, unlike after
        // logout.
        login = -1;
    }
}
