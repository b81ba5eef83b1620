// Stand-in for the NetEase NIM SDK (not served by any registry): an entry of the recent conversations list.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
}
