/*
 * A plain event object carrying one boolean, isShowCircle, which is set by the constructor and can
 * be changed through its setter.
 */
package com.app.bgm.ui.friends.event;

public class NewFriendRequestEvent {

    private boolean isShowCircle;

    public boolean isShowCircle() {
        return isShowCircle;
    }

    public void setShowCircle(boolean showCircle) {
        isShowCircle = showCircle;
    }

    public NewFriendRequestEvent(boolean isShowCircle) {
        this.isShowCircle = isShowCircle;

    }


}
