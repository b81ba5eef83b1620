/*
 * Shows one person's profile from a push message in one of two modes, chosen by the boolean intent
 * extra isJoinGroup: a group invitation or an acceptance notice. initView reads the mode, the push
 * message id and type, and the stored login, binds the views and starts one detail request. Its
 * success callback fills the views and stores joinGroupResult or acceptanceBean along with
 * publishId and accpId. The bottom button and the action bar's detail button read those fields
 * later, so the bottom button does nothing until a successful response arrives. The bottom button
 * opens, joins or creates a team chat through NimUIKit and MyApi.
 */
package com.app.bgm.ui.im.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.AcceptanceBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.im.adapter.RenmaiAdapter;
import com.app.bgm.ui.im.main.model.JoinGroupResult;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;
import sms.com.base.loading.loadsir.callback.LoadingCallback;
import sms.com.base.loading.loadsir.callback.SuccessCallback;

public class AcceptanceActivity extends BaseMvpActivity implements View.OnClickListener {

    private ImageView iv_logo;

    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_address;
    private TextView tv_hy;
    private TextView tv_type;
    private TextView tv_content;

    private RelativeLayout rl_hygx;
    private TextView tv_hygx;
    private RecyclerView rv_hygx;

    private TextView tvFqlt;

    /**
     * Push message type from the intent. Only the join-group detail request sends it.
     */
    private String pushType;
    /**
     * Id of the push message, sent with either detail request to select the record.
     */
    private String pushMessageId;
    private String friendsId = "";
    /**
     * Id of the other user, taken from the acceptance detail response and sent to creatGroup when
     * a new group is built.
     */
    private String accpId = "";
    /**
     * Publish id from the detail response. It is empty until then, so tapping the detail button
     * before loading sends an empty pId.
     */
    private String publishId = "";

    private String userId;

    /**
     * Stored login. Its token goes with every request, and its user id is sent when joining or
     * creating a group.
     */
    private LoginBean loginBean;

    /**
     * Set once in initView. It decides the titles, the button label, which detail request runs and
     * what a tap on the bottom button does.
     */
    private boolean isJoinGroup;
    /**
     * Null until a join-group detail response with code 200. onClick checks it before using the
     * team id.
     */
    private JoinGroupResult joinGroupResult;
    /**
     * Null until an acceptance detail response with code 200. After a group is created its group
     * id is filled in, so a later tap opens that group instead of creating another.
     */
    private AcceptanceBean acceptanceBean;

    @Override
    protected int getLayoutId() {
        return R.layout.ack_msg_acceptance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(AcceptanceActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before the title and views are set, because everything below depends on it. A
        // missing extra means acceptance mode.
        isJoinGroup = getIntent().getBooleanExtra("isJoinGroup", false);
        if (isJoinGroup) {
            ActionBar.setLeftTitle(AcceptanceActivity.this, "邀请加入讨论组");
        } else {
            ActionBar.setLeftTitle(AcceptanceActivity.this, "受理通知");
        }
        // The detail button always sends an empty cId and the current publishId. hId is added only
        // in acceptance mode, and only once acceptanceBean has loaded.
        ActionBar.setRightText(AcceptanceActivity.this, "详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("cId", "");
                mBundle.putString("pId", publishId);
                if(!isJoinGroup && acceptanceBean != null){
                    mBundle.putString("hId", acceptanceBean.getHelpUsersId());
                }
                startActivity(DetailsActivity.class, mBundle);
            }
        });

        pushMessageId = getIntent().getStringExtra("pushMessageId");
        pushType = getIntent().getStringExtra("pushType");

        // Read once here. Its token is passed to each request below and in onClick.
        loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hy = (TextView) findViewById(R.id.tv_hy);
        rl_hygx = (RelativeLayout) findViewById(R.id.rl_hygx);
        tv_hygx = (TextView) findViewById(R.id.tv_hygx);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rv_hygx = (RecyclerView) findViewById(R.id.rv_hygx);
        // Human chain avatars scroll left to right in a single row.
        rv_hygx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvFqlt = (TextView) findViewById(R.id.tv_fqlt);
        // Taps on the bottom button are routed to onClick below.
        tvFqlt.setOnClickListener(this);


        // Join mode: the label starts as the join text and is corrected once the response tells
        // whether the user is already a member.
        if (isJoinGroup) {
            tvFqlt.setText("加入讨论组");
            MyApi.getInstance().getJoinGroupDetail(loginBean.getToken(), pushMessageId, pushType, AcceptanceActivity.class.getName(), new HttpRequestCallback<HttpResult<JoinGroupResult>>() {
                @Override
                public void onStart() {
                    // The loading layer covers the screen while the request runs. It is swapped
                    // for the content layer when the request finishes.
                    AcceptanceActivity.this.loadService.showCallback(LoadingCallback.class);
                }

                @Override
                public void onFinish() {
                    AcceptanceActivity.this.loadService.showCallback(SuccessCallback.class);

                }

                @Override
                public void onResponse(HttpResult<JoinGroupResult> result) {
                    // Only code 200 fills the screen. Any other code leaves the layout's default
                    // views and joinGroupResult null, so the bottom button ignores taps.
                    if (result.getCode() == 200) {
                        joinGroupResult = result.getData();
                        // The same membership flag decides in onClick whether to open the chat
                        // directly or join first.
                        if (joinGroupResult.isItisJoin()) {
                            tvFqlt.setText("聊天");
                        } else {
                            tvFqlt.setText("加入讨论组");
                        }

                        // The avatar is loaded without disk caching and cropped to a circle, with
                        // a default icon shown until it arrives.
                        Glide.with(AcceptanceActivity.this).load(joinGroupResult.getUsersHead()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideCircleTransform()).placeholder(R.mipmap.icon_main_me_un)).into(iv_logo);
                        tv_name.setText(joinGroupResult.getUsersName());
                        // Gender 1 (男) gives "♂" followed by the birthday text. Any other value
                        // gives "♀".
                        tv_age.setText(joinGroupResult.getUsersGender() == 1 ? "♂" + joinGroupResult.getUsersBirthday() : "♀" + joinGroupResult.getUsersBirthday());
                        // An empty city hides its view instead of leaving a blank gap. The next
                        // check does the same for the idyus text.
                        if (TextUtils.isEmpty(joinGroupResult.getUsersCity())) {
                            tv_address.setVisibility(View.GONE);
                        } else {
                            tv_address.setText(joinGroupResult.getUsersCity());

                        }
                        if (TextUtils.isEmpty(joinGroupResult.getUsersIdyus())) {
                            tv_hy.setVisibility(View.GONE);
                        } else {
                            tv_hy.setText(joinGroupResult.getUsersIdyus());
                        }
                        tv_content.setText(joinGroupResult.getContent());

                        // publishId feeds the detail button. accpId and userId both take the
                        // inviting user's id.
                        publishId = joinGroupResult.getPublishId();
                        accpId = joinGroupResult.getUsersId();
                        userId = joinGroupResult.getUsersId();

                        // Converted list for the adapter, which expects the acceptance bean's
                        // chain type.
                        List<AcceptanceBean.HumanChainBean> humanChainBeanList = new ArrayList<>();

                        List<JoinGroupResult.HumanChainBean> humanChainBeans = joinGroupResult.getHumanChain();

                        // Convert the group's human chain into the adapter's bean type
                        for (JoinGroupResult.HumanChainBean humanChainBean : humanChainBeans) {
                            // Only the head image and the user id are copied into each converted
                            // entry.
                            AcceptanceBean.HumanChainBean chainBean = new AcceptanceBean.HumanChainBean();
                            chainBean.setUserHead(humanChainBean.getUserHead());
                            chainBean.setUsersId(humanChainBean.getUsersId());
                            humanChainBeanList.add(chainBean);
                        }

                        rv_hygx.setAdapter(new RenmaiAdapter(AcceptanceActivity.this, humanChainBeanList));


                    }


                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    // A failed request is only logged. The views stay empty and the bottom button
                    // ignores taps.
                    Log.d("acceptancePushDetail", "exception = " + exception.toString());
                }
            });

        } else {
            // Acceptance mode: the label stays fixed, because a tap either opens the existing
            // group or creates one.
            tvFqlt.setText("进入会话");
            Log.d("acceptancePushDetail", "pushMessageId = " + pushMessageId);
            MyApi.getInstance().acceptancePushDetail(loginBean.getToken(), pushMessageId, AcceptanceActivity.class.getName(), new HttpRequestCallback<HttpResult<AcceptanceBean>>() {
                @Override
                public void onStart() {
                    AcceptanceActivity.this.loadService.showCallback(LoadingCallback.class);
                }

                @Override
                public void onFinish() {
                    AcceptanceActivity.this.loadService.showCallback(SuccessCallback.class);

                }

                @Override
                public void onResponse(HttpResult<AcceptanceBean> result) {
                    Log.d("acceptancePushDetail", "resultCode = " + result.getCode());
                    Log.d("acceptancePushDetail", "resultSuccess = " + result.getSuccess());
                    // On code 200, acceptanceBean is stored first so the detail button and onClick
                    // can use it. The views are then filled by the same rules as the join branch
                    // for gender symbol, hidden empty fields and avatar.
                    if (result.getCode() == 200) {
                        acceptanceBean = result.getData();
                        Glide.with(AcceptanceActivity.this).load(result.getData().getAUsersHead()).apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideCircleTransform()).placeholder(R.mipmap.icon_main_me_un)).into(iv_logo);
                        tv_name.setText(result.getData().getAUsersName());
                        tv_age.setText(result.getData().getAUsersGender() == 1 ? "♂" + result.getData().getAUsersBirthday() : "♀" + result.getData().getAUsersBirthday());
                        if (TextUtils.isEmpty(result.getData().getAUsersCity())) {
                            tv_address.setVisibility(View.GONE);
                        } else {
                            tv_address.setText(result.getData().getAUsersCity());
                        }
                        if (TextUtils.isEmpty(result.getData().getAUsersIdyus())) {
                            tv_hy.setVisibility(View.GONE);
                        } else {
                            tv_hy.setText(result.getData().getAUsersIdyus());
                        }
                        tv_content.setText(result.getData().getMessage());

                        // accpId is the other user passed to creatGroup. publishId goes to both
                        // creatGroup and the detail button.
                        publishId = result.getData().getPublishId();
                        accpId = result.getData().getAUsersId();
                        userId = result.getData().getAUsersId();

                        // The chain list is passed as it is, since it already has the adapter's
                        // type.
                        final List<AcceptanceBean.HumanChainBean> humanChainBeans = result.getData().getHumanChain();

                        rv_hygx.setAdapter(new RenmaiAdapter(AcceptanceActivity.this, humanChainBeans));

                    }
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    // Failures are only logged. acceptanceBean stays null, so taps on the bottom
                    // button are ignored.
                    Log.d("acceptancePushDetail", "exception = " + exception.toString());
                }
            });
        }


    }

    @Override
    public void onError(String code, String msg) {
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        // This screen creates no presenter and calls MyApi directly.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is handled. Any other view id falls through.
        switch (v.getId()) {
            case R.id.tv_fqlt:
                if (isJoinGroup) {
                    // Needs a loaded invitation with a non-empty team id. Otherwise the tap is
                    // ignored.
                    if (joinGroupResult != null && !TextUtils.isEmpty(joinGroupResult.getTid())) {
                        if (joinGroupResult.isItisJoin()) {
                            // The user is already a member, so the team chat opens without a
                            // server call.
                            NimUIKit.startTeamSession(AcceptanceActivity.this, joinGroupResult.getTid());
                        } else {
                            // Not yet a member: the server adds the logged-in user to team tid. A
                            // progress dialog shows until the request ends.
                            MyApi.getInstance().joinGroup(loginBean.getToken(), loginBean.getUsersId(), joinGroupResult.getTid(), AcceptanceActivity.class.getName(), new HttpRequestCallback<String>() {
                                @Override
                                public void onStart() {
                                    showProgressDialog("正在加入");
                                }

                                @Override
                                public void onFinish() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // The session opens only on code 200. Other codes show
                                        // "desc", a failed request its message, and an answer
                                        // that cannot be read says so.
                                        if (jsonObject.getInt("code") == 200) {
                                            NimUIKit.startTeamSession(AcceptanceActivity.this, joinGroupResult.getTid());
                                        } else {
                                            showToast(jsonObject.getString("desc"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("加入失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call call, HttpException exception) {
                                    // A failed request shows its exception message and does not
                                    // open the chat.
                                    showToast(exception.getMessage());
                                }
                            });
                        }
                    }


                } else {
                    // Ignored until the acceptance details have loaded.
                    if (acceptanceBean != null) {
                        if (!TextUtils.isEmpty(acceptanceBean.getGroupID())) {
                            // A group already exists for this acceptance, so it is opened
                            // directly.
                            NimUIKit.startTeamSession(this, acceptanceBean.getGroupID());
                        } else {
                            // No group yet: creatGroup is sent the token, the logged-in user id,
                            // an empty string, the other user's id and the publish id, with a
                            // progress dialog while it runs.
                            MyApi.getInstance().creatGroup(loginBean.getToken(), loginBean.getUsersId(), "", accpId, publishId, AcceptanceActivity.class.getName(), new HttpRequestCallback<String>() {
                                @Override
                                public void onStart() {
                                    showProgressDialog("正在创建");
                                }

                                @Override
                                public void onFinish() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (jsonObject.getInt("code") == 200) {
                                            // On success the "data" field holds the id of the new
                                            // group, which is used as the team id and kept, so the
                                            // next tap opens this group.
                                            acceptanceBean.setGroupID(jsonObject.getString("data"));
                                            NimUIKit.startTeamSession(AcceptanceActivity.this, acceptanceBean.getGroupID());
                                        } else {
                                            // Any other code shows desc and leaves the group id
                                            // empty, so the next tap tries to create the group
                                            // again.
                                            showToast(jsonObject.getString("desc"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // An unreadable answer also leaves the group id empty, so
                                        // the next tap tries again.
                                        showToast("创建失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call call, HttpException exception) {
                                    showToast(exception.getMessage());
                                }
                            });
                        }
                    }
                }


                break;
        }
    }
}
