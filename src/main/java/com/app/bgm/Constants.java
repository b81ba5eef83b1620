package com.app.bgm;

/**
 * Shared string keys; code matching on the old value stops matching if one changes.
 */
public class Constants {

    public static final String EVENT_LOGIN = "login_event";

    public static final String FILE_DIR_NAME = "com.banggemang";
    public static final String MESSAGE_NOTICE = "msgNotice";
}
