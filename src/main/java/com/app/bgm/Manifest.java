package com.app.bgm;

/**
 * Permission names; the string must stay exactly as it is declared, since matching is by full
 * text.
 */
public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG = "com.app.bgm.permission.RECEIVE_MSG";
        public static final String JPUSH_MESSAGE = "com.app.bgm.permission.JPUSH_MESSAGE";

    }
}
