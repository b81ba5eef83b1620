/*
 * Pairs the states Online, Busy and Offline with the codes 0, 1 and 2. getOnlineStateCode turns a
 * code back into its state and returns null for any other value.
 */
package com.app.bgm.ui.im.event;

public enum OnlineStateCode {
    Online(0),Busy(1),Offline(2);

    private int value;

    OnlineStateCode(int netState) {
        this.value = netState;
    }

    public int getValue() {
        return value;
    }

    public static OnlineStateCode getOnlineStateCode(int value) {
        OnlineStateCode code;
        switch (value) {
            case 0:
                code = OnlineStateCode.Online;
                break;
            case 1:
                code = OnlineStateCode.Busy;
                break;
            case 2:
                code = OnlineStateCode.Offline;
                break;
            default:
                code = null;
                break;
        }
        return code;
    }
}
