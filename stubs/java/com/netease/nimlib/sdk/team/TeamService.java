// Stand-in for the NetEase NIM SDK (not served by any registry): team queries, answered by the server stand-in.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    /** Posts tid to bgm.url + "nim/teamMembers". */
    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);
}
