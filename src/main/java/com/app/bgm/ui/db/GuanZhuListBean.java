/*
 * Holds one entry in a list of publish items, with counters, pay and type fields and a local
 * deleteStatus flag. All accessors pass values through unchanged; only deleteStatus has a starting
 * value.
 */
package com.app.bgm.ui.db;

public class GuanZhuListBean {

    /**
     * followId and helpUsersId are String ids. Compare them with equals.
     */
    private String followId;
    private String helpUsersId;
    private String userHead;
    /**
     * publishType, publishCommentsSize and publishHelpSize are ints and read 0 when never set.
     */
    private int publishType;
    private int publishCommentsSize;
    private int publishHelpSize;
    private String publishTypeId;
    private String publishTitle;
    /**
     * Kept as a String, so any money format stays as given. Calculations need a parse.
     */
    private String publishRedPacakge;
    private String userName;
    /**
     * An int flag for paid state, while the ids around it are Strings.
     */
    private int publishItisPaid;
    /**
     * Typed Object, so whatever value is stored is kept with its own runtime type. Callers must
     * check it before use.
     */
    private Object publishTypeIcons;
    private String publishId;
    /**
     * Starts false for every new instance. It changes only through setDeleteStatus and is not part
     * of the other publish data.
     */
    private boolean deleteStatus = false;



    public int getPublishCommentsSize() {
        return publishCommentsSize;
    }

    /**
     * Boolean accessor in the is-form. It returns the flag exactly as last set.
     */
    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setPublishCommentsSize(int publishCommentsSize) {
        this.publishCommentsSize = publishCommentsSize;
    }

    public String getPublishTitle() {
        return publishTitle;
    }

    public void setPublishTitle(String publishTitle) {
        this.publishTitle = publishTitle;
    }

    public int getPublishHelpSize() {
        return publishHelpSize;
    }

    public void setPublishHelpSize(int publishHelpSize) {
        this.publishHelpSize = publishHelpSize;
    }

    public String getPublishTypeId() {
        return publishTypeId;
    }

    public void setPublishTypeId(String publishTypeId) {
        this.publishTypeId = publishTypeId;
    }

    public String getPublishRedPacakge() {
        return publishRedPacakge;
    }

    public void setPublishRedPacakge(String publishRedPacakge) {
        this.publishRedPacakge = publishRedPacakge;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPublishItisPaid() {
        return publishItisPaid;
    }

    public void setPublishItisPaid(int publishItisPaid) {
        this.publishItisPaid = publishItisPaid;
    }

    public Object getPublishTypeIcons() {
        return publishTypeIcons;
    }

    public void setPublishTypeIcons(Object publishTypeIcons) {
        this.publishTypeIcons = publishTypeIcons;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getHelpUsersId() {
        return helpUsersId;
    }

    public void setHelpUsersId(String helpUsersId) {
        this.helpUsersId = helpUsersId;
    }
}
