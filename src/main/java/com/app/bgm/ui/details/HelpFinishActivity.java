package com.app.bgm.ui.details;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HelpFinishBean;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.utils.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other members of each team named in the "ids" extra, one row per team. Choosing rows
 * turns the button into a thanks action that opens HelpFinishMemberActivity.
 */
public class HelpFinishActivity extends BaseMvpActivity {

    private RecyclerView recyclerView;
    private Button btn_ok;
    private List<List<TeamMember>> teams = new ArrayList<>();
    private List<HelpFinishBean> nimUsers = new ArrayList<>();
    private List<NimUserInfo> nimUserInfos = new ArrayList<>();
    private String tids = "";
    private HelpFinishAdapter helpFinishAdapter;
    /**
     * Set in initView. It holds the most recently created instance, and is cleared at destroy
     * while it still points at this one.
     */
    public static HelpFinishActivity helpFinishActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_finish;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        helpFinishActivity = this;
        ActionBar.setLeftTitle(HelpFinishActivity.this, "帮忙完成");
        ActionBar.showBack(HelpFinishActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(HelpFinishActivity.this));
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Tag 0 means no row is chosen and a tap just closes the screen. onChoose sets the tag to
        // 1 once any row is checked.
        btn_ok.setTag(0);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With tag 1, the user infos of the checked rows are gathered into nimUserInfos
                // and each checked row's team id is appended to tids, followed by a comma. Both
                // start empty on each tap.
                if ((int) btn_ok.getTag() == 1) {
                    if (nimUsers != null) {
                        nimUserInfos = new ArrayList<>();
                        tids = "";
                        for (int i = 0; i < nimUsers.size(); i++) {
                            if (nimUsers.get(i).isCheck()) {
                                for (int j = 0; j < nimUsers.get(i).getUserInfos().size(); j++) {
                                    nimUserInfos.add(nimUsers.get(i).getUserInfos().get(j));
                                }
                                tids = tids + teams.get(i).get(0).getTid() + ",";
                            }
                        }
                        // Drops the trailing comma, so "t1,t2," becomes "t1,t2". The result is
                        // handed to DetailsActivity through its static field.
                        DetailsActivity.tids = tids.substring(0, tids.length() - 1);
                        Bundle bundle = new Bundle();
                        // The cast holds because nimUserInfos is an ArrayList.
                        bundle.putSerializable("data", (Serializable) nimUserInfos);
                        startActivity(HelpFinishMemberActivity.class, bundle);
                    }
                } else {
                    finish();
                }
            }
        });
        // ids is a comma separated list of team ids. count starts at 0, so querying begins with
        // the first id.
        ids = getIntent().getStringExtra("ids");
        getTeamMember(count);
    }

    private String ids;
    private int count = 0;

    // Queries the teams one after another; once the last one is in, collects the other members' accounts
    private void getTeamMember(final int index) {
        // The string is split again on every call, and index picks the team queried now.
        final String[] ids_01 = ids.split(",");

        NIMClient.getService(TeamService.class).queryMemberList(ids_01[index]).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // Replies are chained in order. Every reply adds its members when a list came back,
                // and every reply but the last asks for the next index. The last one then builds
                // one account list per team, so the rows line up with teams.
                if (count < ids_01.length) {
                    if (count == ids_01.length - 1) {
                        if (members != null) teams.add(members);
                        if (teams.size() > 0) {
                            // The own account is read from the stored login info and turned into a
                            // String, so equals below compares text. That account is left out, so
                            // each list holds only the other members.
                            String ownAccount = "" + SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId();
                            for (int i = 0; i < teams.size(); i++) {
                                List<TeamMember> teamMembers = teams.get(i);
                                // A null member list never reaches teams, so each team gets its
                                // entry in lists.
                                if (teamMembers != null) {
                                    List<String> accounts = new ArrayList<String>();
                                    for (int j = 0; j < teamMembers.size(); j++) {
                                        if (!teamMembers.get(j).getAccount().equals(ownAccount)) {
                                            accounts.add(teamMembers.get(j).getAccount());
                                        }
                                    }
                                    lists.add(accounts);
                                }
                            }
                            // count_01 starts at 0, so user infos are fetched from the first
                            // account list onward.
                            getUserData(count_01);
                        }
                    } else {
                        count++;
                        if (members != null) teams.add(members);
                        getTeamMember(count);
                    }
                }
            }
        });
    }

    private List<List<String>> lists = new ArrayList<>();
    private int count_01 = 0;

    // Fetches the user infos of each team in turn and shows the list after the last one
    private void getUserData(final int index) {
        NIMClient.getService(UserService.class).fetchUserInfo(lists.get(index)).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                // This uses the same chaining as getTeamMember. Each success adds one unchecked
                // HelpFinishBean and requests the next list. The last success also creates the
                // adapter.
                if (count_01 < lists.size()) {
                    if (count_01 == lists.size() - 1) {
                        HelpFinishBean helpFinishBean = new HelpFinishBean();
                        helpFinishBean.setUserInfos(param);
                        helpFinishBean.setCheck(false);
                        nimUsers.add(helpFinishBean);
                        // The adapter is built only once and holds nimUsers itself, so it sees
                        // every row added before it.
                        if (helpFinishAdapter == null) {
                            helpFinishAdapter = new HelpFinishAdapter(HelpFinishActivity.this, nimUsers);
                            helpFinishAdapter.setOnChooseListener(new HelpFinishAdapter.OnChooseListener() {
                                @Override
                                public void onChoose() {
                                    // The loop stops at the first checked row. If none is checked,
                                    // the button ends with the unselected background and tag 0.
                                    for (int i = 0; i < nimUsers.size(); i++) {
                                        if (nimUsers.get(i).isCheck()) {
                                            btn_ok.setBackground(getResources().getDrawable(R.drawable.btn_select_bg));
                                            btn_ok.setText("答谢");
                                            btn_ok.setTag(1);
                                            break;
                                        } else {
                                            btn_ok.setBackground(getResources().getDrawable(R.drawable.btn_unselect_bg));
                                            btn_ok.setTag(0);
                                        }
                                    }
                                }
                            });
                            recyclerView.setAdapter(helpFinishAdapter);
                        }
                    } else {
                        count_01++;
                        HelpFinishBean helpFinishBean = new HelpFinishBean();
                        helpFinishBean.setUserInfos(param);
                        helpFinishBean.setCheck(false);
                        nimUsers.add(helpFinishBean);
                        getUserData(count_01);
                    }
                }
            }
            // A failed fetch ends the chain here with a message. Because the adapter is created
            // only after the last list, no rows appear in that case.
            @Override
            public void onFailed(int code) {
                showToast("加载失败");
            }
            @Override
            public void onException(Throwable exception) {
                showToast(exception.getMessage());
            }
        });
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helpFinishActivity == this) helpFinishActivity = null;
    }

}
