// Stand-in for the NetEase NIM SDK (not served by any registry): the credentials of an IM login.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    /** account is the app's usersId. */
    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
