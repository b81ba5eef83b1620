// Part of the server stand-in: the endpoints of one area of NetApi.
package com.app.bgm.server;

public class CommentApi {

    static void register(BgmServer s) {
    }
}
