// Stand-in for the NetEase NIM SDK (not served by any registry): a published presence event.
package com.netease.nimlib.sdk.event.model;

public interface Event {
    int getEventType();

    String getPublisherAccount();

    long getPublishTime();
}
