/*
 * A bean for the logged-in user. InnerLoginDialog fills it from the cmd 101 reply, or
 * createUsdkUserInfo fills it from a verified 102 element. It is then stored through
 * setCurrentUser and handed to the login notifier. No field is required or checked; unset fields
 * stay null, 0 or false.
 */
package com.ql.sdk.union.bridge;

import android.os.Bundle;

/**
 * The logged-in user. token is the one handed to the game (apptoken); tokenInner is the union
 * server's own token.
 */
public class UserInfo {
    /**
     * Neither InnerLoginDialog nor createUsdkUserInfo sets sid or extra, so both stay null unless
     * a plugin sets them.
     */
    private String sid;
    private String userId;
    private String token;
    private String tokenInner;
    private String userName;
    private String nickName;
    /**
     * The server's time, kept as the text it sent rather than parsed.
     */
    private String unixTime;
    private Bundle extra;
    /**
     * Taken from the server's coin field; it is 0 when that field is missing.
     */
    private int coinNum;
    /**
     * Only InnerLoginDialog sets this, to true when the reply's isappreg is 1.
     */
    private boolean newUser;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenInner() {
        return tokenInner;
    }

    public void setTokenInner(String tokenInner) {
        this.tokenInner = tokenInner;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
