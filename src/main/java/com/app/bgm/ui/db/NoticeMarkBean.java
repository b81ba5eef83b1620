/*
 * Holds three String values, systems, helps and acknowledges, behind plain getters and setters.
 * The fields are also public, so callers can read or assign them directly and skip the accessors.
 */
package com.app.bgm.ui.db;

public class NoticeMarkBean {

    public String systems;
    public String helps;
    public String acknowledges;

    public String getSystems() {
        return systems;
    }

    public void setSystems(String systems) {
        this.systems = systems;
    }

    public String getHelps() {
        return helps;
    }

    public void setHelps(String helps) {
        this.helps = helps;
    }

    public String getAcknowledges() {
        return acknowledges;
    }

    public void setAcknowledges(String acknowledges) {
        this.acknowledges = acknowledges;
    }
}
