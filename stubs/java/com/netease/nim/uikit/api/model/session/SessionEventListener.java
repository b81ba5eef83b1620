// Stand-in for the NetEase NIM UIKit (not served by any registry): what the app is told of taps in the chat screen.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {
    /** A tap on the sender of message, in the chat screen context. */
    void onAvatarClicked(Context context, IMMessage message);
}
