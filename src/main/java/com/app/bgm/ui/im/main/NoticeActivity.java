/*
 * Shows one category of push notices as a paged list with pull-to-refresh and load-more. The
 * "type" extra picks the category, and 1, 2 and 3 each map to the category string sent with the
 * request. Tapping an unread notice either marks it read and then navigates, or, for packet
 * notices, opens a packet dialog. That dialog's open button claims the packet through one of two
 * endpoints and, on code 200, marks it read via readMessage. listBeans is the adapter's list,
 * pageNum tracks the page actually loaded, and mRedPacketViewHolder links the latest dialog to
 * readMessage, which updates it for packet notices.
 */
package com.app.bgm.ui.im.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.NoticeListBean;
import com.app.bgm.ui.details.PingLunActivity;
import com.app.bgm.ui.im.main.adapter.NoticeAdapter;
import com.app.bgm.ui.im.main.dialog.CustomDialog;
import com.app.bgm.ui.im.main.dialog.OnRedPacketDialogClickListener;
import com.app.bgm.ui.im.main.dialog.RedPacketEntity;
import com.app.bgm.ui.im.main.dialog.RedPacketViewHolder;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class NoticeActivity extends BaseMvpActivity {
    /**
     * Shared by every navigation branch; each branch builds a fresh Intent before filling it.
     */
    private Intent intent;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private int pageNum = 1;
    private NoticeAdapter noticeAdapter;
    private LoginBean loginBean;
    /**
     * Notice category from the launching intent, 0 when absent. Refresh and load-more switch on it
     * again to pick the category string.
     */
    private  int type ;

    private List<NoticeListBean> listBeans = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The token and user id for the list request come from the login saved under "login_info",
        // so that login has to be present.
        loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });
        // Only 1, 2 and 3 are handled. With any other value the title is left unset, and no
        // request is sent here, on refresh or on load-more.
        type = getIntent().getIntExtra("type",0);
        switch (type){
            case 1:
                ActionBar.setLeftTitle(this,"帮忙消息");
                getData("PUBLISH_MESSAGE");
                break;
            case 2:
                ActionBar.setLeftTitle(this,"系统通知");
                getData("SYSTEM_MESSAGE");
                break;
            case 3:
                ActionBar.setLeftTitle(this,"答谢通知");
                getData("THANK_MESSAGE");
                break;
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        noticeAdapter = new NoticeAdapter(this,listBeans);
        recyclerView.setAdapter(noticeAdapter);

        noticeAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                // position indexes listBeans directly, the same list the adapter draws from.
                NoticeListBean noticeListBean =  listBeans.get(position);

                // spareTwo holds the read state: "1" is unread, and readMessage sets it to "2"
                // after a successful mark-read. spareThree holds the notice kind that picks the
                // action.
                if(noticeListBean.getSpareTwo().equals("1")){ //未读的信息
                    if(noticeListBean.getSpareThree().equals("getRed_package")||noticeListBean.getSpareThree().equals("thank_you")){ //领取红包，先打开红包弹框吧
                        // false means the dialog shows the unopened packet; opening it claims the
                        // packet and then marks the notice read.
                        showDialog(noticeListBean,false);
                    }else{
                        // Other unread notices are marked read first, and navigation happens only
                        // in readMessage's success callback, which opens what a read one opens.
                        readMessage(noticeListBean);
                    }
                }else {
                    //点击查看详情
                    if (noticeListBean.getSpareThree().equals("notice_of_action")){
                        // Notices of action and join_group both open AcceptanceActivity; the
                        // join_group branch also passes isJoinGroup true and the push type.
                        intent = new Intent();
                        intent.putExtra("pushMessageId",noticeListBean.getId());
                        startActivity(AcceptanceActivity.class,intent);
                    } else if (noticeListBean.getSpareThree().equals("join_group")){
                        intent = new Intent();
                        intent.putExtra("pushMessageId",noticeListBean.getId());
                        intent.putExtra("isJoinGroup",true);
                        intent.putExtra("pushType",noticeListBean.getPushType());
                        startActivity(AcceptanceActivity.class,intent);
                    } else if (noticeListBean.getSpareThree().equals("comment")){
                        intent = new Intent();
                        // For comments, spareOne carries the id passed as pId, and hId is sent
                        // empty.
                        intent.putExtra("pId",noticeListBean.getSpareOne());
                        intent.putExtra("hId","");
                        startActivity(PingLunActivity.class,intent);
                    } else if (noticeListBean.getSpareThree().equals("help")){
                        //帮转通知
                        intent = new Intent();
                        intent.putExtra("pushMessageId",noticeListBean.getId());
                        startActivity(HelpShareListActivity.class,intent);
                    } else if(noticeListBean.getSpareThree().equals("red_pacakge_detail")){ //去找红包详情
                        intent = new Intent();
                        intent.putExtra("pushMessageId",noticeListBean.getId());
                        startActivity(RedPacketDetailActivity.class,intent);
                    } else if (noticeListBean.getSpareThree().equals("getRed_package")||noticeListBean.getSpareThree().equals("thank_you") ) {
                        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                            @Override
                            public void doCancelAction() {

                            }

                            @Override
                            public void doOkAction() {

                            }
                        };
                        // A packet notice that is already read only shows the claimed amount taken
                        // from spareOne, so spareOne "5" gives "成功领取 5 元". The listener does
                        // nothing on either button.
                        EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(NoticeActivity.this, null, "成功领取 "+noticeListBean.getSpareOne()+" 元",
                                true, listener);
                        dialog.show();
                    }
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same page stepping as on the first load: the number is raised here and lowered
                // again by getData if the load fails.
                pageNum ++;
                switch (type){
                    case 1:
                        getData("PUBLISH_MESSAGE");
                        break;
                    case 2:
                        getData("SYSTEM_MESSAGE");
                        break;
                    case 3:
                        getData("THANK_MESSAGE");
                        break;
                }
                // Closes the load-more animation after 1000 ms, whatever the response.
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                // The list is emptied before page 1 is fetched, so refreshed rows replace the old
                // ones instead of following them.
                listBeans.clear();
                noticeAdapter.notifyDataSetChanged();
                switch (type){
                    case 1:
                        getData("PUBLISH_MESSAGE");
                        break;
                    case 2:
                        getData("SYSTEM_MESSAGE");
                        break;
                    case 3:
                        getData("THANK_MESSAGE");
                        break;
                }
                refreshlayout.finishRefresh(1000);
            }
        });
    }

    private void getData(String pushType) {
        // pageNum is read as text when the request is built, so pageNum 3 is sent as "3".
        MyApi.getInstance().getPushMessageList(loginBean.getToken(), loginBean.getUsersId(), pushType,
                ""+pageNum, NoticeActivity.class.getName(), new HttpRequestCallback<HttpResult<List<NoticeListBean>>>() {
                    @Override
                    public void onStart() {
                        // The progress dialog spans each list request; readMessage and the claim
                        // calls show none.
                        NoticeActivity.this.showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        NoticeActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(HttpResult<List<NoticeListBean>> listHttpResult) {
                        // Only a successful result is appended; otherwise the list stays as it is
                        // and pageNum steps back, so the page is asked again.
                        if (listHttpResult.getSuccess()) {
                            // Rows are appended in the order the server returns them, so page 2
                            // follows page 1 in the list.
                            listBeans.addAll(listHttpResult.getData());
                            noticeAdapter.notifyDataSetChanged();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        // A network failure also steps the page back, so a failed load of page 2
                        // leaves pageNum at 1.
                        pageNum--;
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ack_msg_notice;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * 将消息标记为已读，成功后按消息类型跳转，或显示红包已领取
     * @param noticeListBean
     */

    private void readMessage(NoticeListBean noticeListBean) {
        // Reads the saved login again under the same "login_info" key instead of using the field.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new MyApi().readMessage(loginBean.getToken(), noticeListBean.getId(), NoticeActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()){
                    // The bean is marked read and redrawn before navigation, so the row already
                    // shows as read when the user comes back.
                    noticeListBean.setSpareTwo("2");
                    noticeAdapter.notifyDataSetChanged();
                    if (noticeListBean.getSpareThree().equals("notice_of_action")) {
                        //跳转通知
                        intent = new Intent();
                        intent.putExtra("pushMessageId", noticeListBean.getId());
                        startActivity(AcceptanceActivity.class, intent);
                    } else if (noticeListBean.getSpareThree().equals("comment")) {
                        //留言通知
                        intent = new Intent();
                        intent.putExtra("pId", noticeListBean.getSpareOne());
                        intent.putExtra("hId", "");
                        startActivity(PingLunActivity.class, intent);
                    } else if (noticeListBean.getSpareThree().equals("join_group")) {
                        intent = new Intent();
                        intent.putExtra("pushMessageId", noticeListBean.getId());
                        intent.putExtra("isJoinGroup", true);
                        intent.putExtra("pushType", noticeListBean.getPushType());
                        startActivity(AcceptanceActivity.class, intent);
                    } else if (noticeListBean.getSpareThree().equals("help")) {
                        intent = new Intent();
                        intent.putExtra("pushMessageId", noticeListBean.getId());
                        startActivity(HelpShareListActivity.class, intent);
                    } else if (noticeListBean.getSpareThree().equals("red_pacakge_detail")) {
                        intent = new Intent();
                        intent.putExtra("pushMessageId", noticeListBean.getId());
                        startActivity(RedPacketDetailActivity.class, intent);
                    } else if(noticeListBean.getSpareThree().equals("thank_you")){  //谢谢你
                        // The packet branches use mRedPacketViewHolder from an earlier
                        // showRedPacketDialog call. Instead of navigating, they turn the open
                        // dialog to its opened state.
                        noticeListBean.setSpareTwo("2");
                        noticeAdapter.notifyDataSetChanged();
                        mRedPacketViewHolder.oppenSuccess();
                        ToastUtils.showToast("领取成功");
                    }else if (noticeListBean.getSpareThree().equals("getRed_package")) {
                        noticeListBean.setSpareTwo("2");//设置为已读
                        noticeAdapter.notifyDataSetChanged();
                        mRedPacketViewHolder.oppenSuccess();
                        ToastUtils.showToast("领取成功");
                    }
                } else {
                    // An unsuccessful result is passed to onFailure with the server's code and
                    // message, so it is handled exactly like a network failure below.
                    onFailure(null, new HttpException(stringHttpResult.getCode(), stringHttpResult.getMsg()));
                }
            }

            // A packet is claimed before it is marked read, so a failed mark-read still shows it
            // claimed, as read here.
            @Override
            public void onFailure(Call call, HttpException e) {
                if (noticeListBean.getSpareThree().equals("thank_you") || noticeListBean.getSpareThree().equals("getRed_package")) {
                    noticeListBean.setSpareTwo("2");
                    noticeAdapter.notifyDataSetChanged();
                    mRedPacketViewHolder.oppenSuccess();
                    ToastUtils.showToast("领取成功");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }


    /*
   这里的领取红包是指谢谢你的红包
    */
    private void redPackageBangzhuan(NoticeListBean noticeListBean) {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // Used for packets whose spareThree is "thank_you". The reply is read as raw JSON text,
        // not as an HttpResult.
        new MyApi().redPackageBangzhuan(loginBean.getToken(), loginBean.getUsersId(), noticeListBean.getId(), NoticeActivity.class.getName(), new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 counts as claimed and goes on to readMessage, which marks the
                    // notice read and turns the dialog to its opened state. Any other code shows
                    // the desc text and leaves the dialog unopened.
                    if (jsonObject.getInt("code") == 200) {
                        readMessage(noticeListBean);
                    } else {
                        String msg = jsonObject.getString("desc");
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks these keys is only logged, so
                    // nothing is shown and the dialog stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }


    /**
     * Claim for every packet from the dialog whose spareThree is not "thank_you". It follows the
     * same code 200 rule, and a network failure shows its message.
     */
    private void redPackageDX(NoticeListBean noticeListBean) {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new MyApi().redPackageDaXie(loginBean.getToken(), loginBean.getUsersId(), noticeListBean.getId(), NoticeActivity.class.getName(), new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        readMessage(noticeListBean);
                    } else {
                        String msg = jsonObject.getString("desc");
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }



    /**
     * Builds the dialog data from the notice: its icon, its title and the spareOne amount.
     */
    public void showDialog(NoticeListBean noticeListBean,boolean isRead){
        RedPacketEntity redPacketEntity = new RedPacketEntity(noticeListBean.getPushIcons(),noticeListBean.getPushTitle(),noticeListBean.getSpareOne());
        showRedPacketDialog(redPacketEntity,noticeListBean,isRead);
    }
    /**
     * 显示红包弹框
     */
    private RedPacketViewHolder mRedPacketViewHolder;
    private CustomDialog mRedPacketDialog;
    private View mRedPacketDialogView;
    /**
     * Each call inflates a new view, holder and dialog and stores them in the fields, so later
     * callbacks act on the most recent dialog.
     */
    public void showRedPacketDialog(RedPacketEntity redPacketEntity, NoticeListBean noticeListBean,boolean isRead) {
        mRedPacketDialogView = View.inflate(this, R.layout.dialog_red_packet, null);
        mRedPacketViewHolder = new RedPacketViewHolder(this, mRedPacketDialogView);
        mRedPacketDialog = new CustomDialog(this, mRedPacketDialogView, R.style.dialog);
        // Not cancelable, so the close button's dismiss is the way out that this code provides.
        mRedPacketDialog.setCancelable(false);

        mRedPacketViewHolder.setData(redPacketEntity);
        mRedPacketViewHolder.setOnRedPacketDialogClickListener(new OnRedPacketDialogClickListener() {
            @Override
            public void onCloseClick() {
                //关闭
                mRedPacketDialog.dismiss();

            }

            @Override
            public void onOpenClick() {
                //打开
                if(noticeListBean.getSpareThree().equals("thank_you")){
                    // thank_you packets go to redPackageBangzhuan and every other kind to
                    // redPackageDX. Both end in readMessage on code 200.
                    redPackageBangzhuan(noticeListBean);
                }else{
                    redPackageDX(noticeListBean);
                }
            }
        });
        // Both branches show the dialog; with isRead true it is also turned to the opened state at
        // once.
        if(!isRead){
            mRedPacketDialog.show();
        }else{
            mRedPacketDialog.show();
            mRedPacketViewHolder.oppenSuccess();
        }
    }
}
