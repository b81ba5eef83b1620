// Stand-in for the NetEase NIM SDK (not served by any registry): user info queries, answered by the server stand-in.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** Posts the accounts, comma-joined, to bgm.url + "nim/userInfos". */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
