/*
 * Integer keys 1 through 7, one for each user profile field named by its constant.
 */
package com.app.bgm.ui.im.contact.constant;

public class UserConstant {
    public final static int KEY_NICKNAME = 1;
    public final static int KEY_GENDER = 2;
    public final static int KEY_BIRTH = 3;
    public final static int KEY_PHONE = 4;
    public final static int KEY_EMAIL = 5;
    public final static int KEY_SIGNATURE = 6;
    public final static int KEY_ALIAS = 7;
}
