// Stand-in for the NetEase NIM SDK (not served by any registry): one member of a team.
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
    /** The member's account, the app's usersId. */
    String getAccount();

    String getTid();
}
