/*
 * Two int states for an acknowledgement reminder: 0 unread, 1 read.
 */
package com.app.bgm.ui.im.session.model;

public class AckMsgReminderId {

    public static final int UNREAD = 0;

    public static final int READ = 1;
}
