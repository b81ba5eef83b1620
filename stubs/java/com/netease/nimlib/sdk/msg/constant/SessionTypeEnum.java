// Stand-in for the NetEase NIM SDK (not served by any registry): kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** One-to-one chat; the session id is the other account. */
    P2P,
    /** Team chat; the session id is the team id. */
    Team
}
