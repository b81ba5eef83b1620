// Stand-in for the NetEase NIM SDK (not served by any registry): a user's profile as the IM service knows it.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** Serializable: the app hands lists of these through Intent extras. */
public interface NimUserInfo extends Serializable {
    /** The account, the app's usersId. */
    String getAccount();

    String getName();

    String getAvatar();
}
