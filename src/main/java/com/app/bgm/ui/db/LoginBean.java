/*
 * Read-only session data. The token goes with each API call and usersId identifies the current
 * user, as when JuBaoListActivity sends a report.
 */
package com.app.bgm.ui.db;

/**
 * 登录用户，保存在 SP 的 login_info
 */
public class LoginBean {

    private String token;
    private String usersId;
    private String phone;

    public String getToken() {
        return token;
    }

    public String getUsersId() {
        return usersId;
    }

    public String getPhone() {
        return phone;
    }
}
