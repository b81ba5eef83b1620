/*
 * Shows the user's contacts in a list topped by a header row, which opens new friend requests and
 * shows a badge, with a letter side bar and a separate search-results list. The "type" argument
 * picks the mode. FRIENDS opens a contact's home page or asks the presenter to send a message,
 * while SHARE_FRIENDS hands the chosen contact's spareTwo to the hosting ShareContactActivity.
 * getContactsList groups the server data into contactsBeans, and setSideBar then copies that into
 * recordContactsBeansAll, which the search box filters into recordContactsBeans. EventBus
 * registration in initUI is undone in onDestroy, and events either reload the contacts or toggle
 * the badge.
 */
package com.app.bgm.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.model.friend.FriendContract;
import com.app.bgm.model.friend.FriendModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.friend.FriendPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpFragment;
import com.app.bgm.ui.db.ContactsBean;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.NewFriendBean;
import com.app.bgm.ui.db.RecordContactsBean;
import com.app.bgm.ui.friends.activity.HomePageActivity;
import com.app.bgm.ui.friends.activity.NewFriendActivity;
import com.app.bgm.ui.friends.event.NewFriendRequestEvent;
import com.app.bgm.ui.im.main.ShareContactActivity;
import com.app.bgm.ui.me.adapter.PhoneAdapter;
import com.app.bgm.ui.me.adapter.RecordPhoneAdapter;
import com.app.bgm.ui.widget.Cn2Spell;
import com.app.bgm.ui.widget.DataBaseManager;
import com.app.bgm.ui.widget.WaveSideBar;
import com.app.bgm.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.baseutils.ScreenUtils;

public class FriendsFragment extends BaseMvpFragment<FriendPresenter, FriendModel> implements FriendContract.IFriendView {

    /**
     * Click handlers compare against FRIENDS, and every other value follows the share path, which
     * casts mContext to ShareContactActivity.
     */
    public static final int FRIENDS = 0;
    public static final int SHARE_FRIENDS = 1;
    private int type = FRIENDS;

    private View headerView;
    private EditText et_search;
    private TextView tv_num;
    private RecyclerView rv_phone, rv_search_phone;
    private PhoneAdapter phoneAdapter;
    private RecordPhoneAdapter recordPhoneAdapter;
    private WaveSideBar side_bar;
    /**
     * The filtered search results behind recordPhoneAdapter. The list is cleared and refilled in
     * place, never replaced, and the adapter is notified after each refill.
     */
    private List<RecordContactsBean> recordContactsBeans = new ArrayList<>();
    /**
     * The full search source, rebuilt by setSideBar after each successful load.
     */
    private List<RecordContactsBean> recordContactsBeansAll = new ArrayList<>();
    /**
     * The displayed list given to phoneAdapter. It is cleared and refilled in place in
     * getContactsList.
     */
    private List<ContactsBean> contactsBeans = new ArrayList<>();
    /**
     * This list and the next two are scratch groups, filled and merged only inside
     * getContactsList.
     */
    private List<ContactsBean> friendBeans = new ArrayList<>();
    private List<ContactsBean> noFriendBeans = new ArrayList<>();
    private List<ContactsBean> otherBeans = new ArrayList<>();
    private RelativeLayout rl_xpy;

    /**
     * initUI reads "type" from getArguments(), so the fragment needs arguments and should be
     * created through this method.
     */
    public static FriendsFragment newInstance(int t) {
        Bundle bundle = new Bundle();
        FriendsFragment friendsFragment = new FriendsFragment();
        bundle.putInt("type", t);
        friendsFragment.setArguments(bundle);
        return friendsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {

        type = getArguments().getInt("type");
        TextView tv_title_left = view.findViewById(R.id.tv_title_left);
        // Paired with unregister in onDestroy. The subscribers below reload the list or toggle the
        // badge.
        EventBus.getDefault().register(this);
        if (type == SHARE_FRIENDS) {
            tv_title_left.setText("分享给联系人");
            // In share mode the back control finishes the host activity.
            ActionBar.showBack((Activity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });

        } else {
            tv_title_left.setText("联系人");
        }

        View v_top = getView().findViewById(R.id.v_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_top.getLayoutParams();
        // Sizes the spacer to the status bar height so the content starts below the status bar.
        params.height = ScreenUtils.getInstance(App.getContext()).getStatusBarHeight(App.getContext());
        v_top.setLayoutParams(params);
        et_search = view.findViewById(R.id.et_search);
        rv_phone = view.findViewById(R.id.rv_phone);
        rv_phone.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        phoneAdapter = new PhoneAdapter(mContext, contactsBeans);
        rv_phone.setAdapter(phoneAdapter);
        initHeaderView();
        // The header is adapter position 0, which the side bar's scroll offset accounts for.
        phoneAdapter.addHeaderView(headerView);
        phoneAdapter.setOnPhoneListener(new PhoneAdapter.OnPhoneListener() {
            @Override
            public void onItemListener(int position) {
                // Type 1 entries are the ones getContactsList groups first. In FRIENDS mode they
                // open HomePageActivity with spareTwo as userId, and in share mode they pass
                // spareTwo to the host. Any other type triggers a message request with spareOne in
                // FRIENDS mode and does nothing in share mode.
                switch (contactsBeans.get(position).getType()) {
                    case 1:
                        if(type == FRIENDS){
                            startActivity(new Intent(mContext, HomePageActivity.class)
                                    .putExtra("userId", contactsBeans.get(position).getSpareTwo())
                                    .putExtra("joinType", HomePageActivity.USER_FRIEND)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            );
                        }else {
                            ((ShareContactActivity)mContext).onSelected(contactsBeans.get(position).getSpareTwo());
                        }
                        break;
                    default:
                        if(type == FRIENDS) {
                            // Needs a saved "login_info" object, because its token and user id are
                            // read directly.
                            mPresenter.joinAppSendMesssage(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                                    SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                                    contactsBeans.get(position).getSpareOne());
                        }
                        break;
                }
            }

            @Override
            public void onItemPage(int position) {
                // Acts only on type 1 entries; taps on any other type are ignored.
                if (contactsBeans.get(position).getType() == 1) {
                    if(type == FRIENDS) {
                        startActivity(new Intent(mContext, HomePageActivity.class)
                                .putExtra("userId", contactsBeans.get(position).getSpareTwo())
                                .putExtra("joinType", HomePageActivity.USER_FRIEND)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        );
                    }else {
                        ((ShareContactActivity)mContext).onSelected(contactsBeans.get(position).getSpareTwo());
                    }
                }
            }
        });

        rv_search_phone = view.findViewById(R.id.rv_search_phone);
        rv_search_phone.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recordPhoneAdapter = new RecordPhoneAdapter(getContext(), recordContactsBeans);
        rv_search_phone.setAdapter(recordPhoneAdapter);
        recordPhoneAdapter.setOnPhoneListener(new RecordPhoneAdapter.OnPhoneListener() {
            @Override
            public void onItemListener(int position) {
                // Mirrors the main list handler but indexes recordContactsBeans, so positions
                // refer to the filtered results, which have no header row.
                switch (recordContactsBeans.get(position).getType()) {
                    case 1:
                        if (type == FRIENDS) {
                            startActivity(new Intent(mContext, HomePageActivity.class)
                                    .putExtra("userId", recordContactsBeans.get(position).getSpareTwo())
                                    .putExtra("joinType", HomePageActivity.USER_FRIEND)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            );
                        } else {
                            ((ShareContactActivity) mContext).onSelected(recordContactsBeans.get(position).getSpareTwo());
                        }
                        break;
                    default:
                        if(type == FRIENDS) {
                            mPresenter.joinAppSendMesssage(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                                    SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                                    recordContactsBeans.get(position).getSpareOne());
                        }
                        break;
                }

            }

            @Override
            public void onItemPage(int position) {
                if (recordContactsBeans.get(position).getType() == 1) {
                    if (type == FRIENDS) {
                        startActivity(new Intent(mContext, HomePageActivity.class)
                                .putExtra("userId", recordContactsBeans.get(position).getSpareTwo())
                                .putExtra("joinType", HomePageActivity.USER_FRIEND)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        ((ShareContactActivity) mContext).onSelected(recordContactsBeans.get(position).getSpareTwo());
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text swaps the main list, the header entry and the side bar for
                // the search list.
                if (!TextUtils.isEmpty(s.toString())) {
                    rv_search_phone.setVisibility(View.VISIBLE);
                    rl_xpy.setVisibility(View.GONE);
                    rv_phone.setVisibility(View.GONE);
                    side_bar.setVisibility(View.GONE);
                    recordContactsBeans.clear();
                    if (!TextUtils.isEmpty(s.toString())) {
                        String name = s.toString();
                        for (RecordContactsBean recordContactsBean : recordContactsBeansAll) {
                            // Case-sensitive substring match. For example, typing "张" keeps both
                            // "张三" and "小张". Names are never null here, because getContactsList
                            // drops entries with empty names.
                            if (recordContactsBean.getName().contains(name)) {
                                recordContactsBeans.add(recordContactsBean);
                            }
                        }
                    } else {
                        recordContactsBeans.addAll(recordContactsBeansAll);
                    }
                    recordPhoneAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the text restores the main views. The last results stay in
                    // recordContactsBeans but are hidden.
                    rv_search_phone.setVisibility(View.GONE);
                    rl_xpy.setVisibility(View.VISIBLE);
                    rv_phone.setVisibility(View.VISIBLE);
                    side_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The text watcher reads side_bar only when the text changes, which is after this
        // assignment.
        side_bar = view.findViewById(R.id.side_bar);
        // Dismissed in the getContactsList callback.
        showProgressDialog(R.string.progress_bar_friend_tip);
        mPresenter.getContactsList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), "", "", "", "");
    }

    private void initHeaderView() {
        // Inflated without a parent because the adapter places it as its header row.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.friends_list_header_layout, null);
        rl_xpy = headerView.findViewById(R.id.rl_xpy);
        tv_num = headerView.findViewById(R.id.tv_num);
        rl_xpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NewFriendActivity.class));
            }
        });
    }

    /**
     * Repeats the initial load. It is triggered by a matching EventBusBean.
     */
    public void getData() {
        showProgressDialog(R.string.progress_bar_friend_tip);
        mPresenter.getContactsList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), "", "", "", "");
    }

    @Override
    protected void onNetReload(View v) {

    }

    /**
     * The response only drives the header badge through getNewFriendsRequestList.
     */
    public void getNewFriendList() {
        mPresenter.getNewFriendsRequestList(
                SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                "1", "10");
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void getNewFriendsRequestList(HttpResult<List<NewFriendBean>> result) {
        dismissProgressDialog();
        // The badge shows only when the request succeeds and returns at least one request; on
        // failure its visibility is left as it was.
        if (result.getSuccess()) {
            List<NewFriendBean> data = result.getData();
            if (data != null && data.size() > 0) {
                tv_num.setVisibility(View.VISIBLE);
            } else {
                tv_num.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getContactsList(HttpResult<List<ContactsBean>> result) {
        dismissProgressDialog();
        // Stored RecordContactsBean rows are deleted on every response, before the code is
        // checked.
        DataBaseManager.getInstance().deleteAll(RecordContactsBean.class);
        // Only code 200 rebuilds the lists. Any other code leaves the lists and the screen
        // unchanged.
        if (result.getCode() == 200) {
            friendBeans.clear();
            noFriendBeans.clear();
            contactsBeans.clear();
            otherBeans.clear();
            // With code 200, getData() is assumed to be non-null.
            if (result.getData().size() > 0) {
                for (int i = 0; i < result.getData().size(); i++) {
                    // Entries with an empty name are skipped entirely, so they appear neither in
                    // the list nor in the search results.
                    if (!TextUtils.isEmpty(result.getData().get(i).getName())) {
                        // Takes the first character of Cn2Spell's conversion and uppercases it, so
                        // a converted "abc" gives "A". The conversion must return at least one
                        // character, or substring throws.
                        String firstLetter = new Cn2Spell().getStringPinYin(result.getData().get(i).getName()).substring(0, 1).toUpperCase();
                        result.getData().get(i).setFirstLetter(firstLetter);
                        // Friends keep whatever letter they got, even one outside A–Z; only
                        // non-friends fall back to "#".
                        if (result.getData().get(i).getType() == 1) {
                            friendBeans.add(result.getData().get(i));
                        } else {
                            // For example, a computed "3" fails [A-Z], so the entry is relabelled
                            // "#" and moved to otherBeans.
                            if (!firstLetter.matches("[A-Z]")) {
                                result.getData().get(i).setFirstLetter("#");
                                otherBeans.add(result.getData().get(i));
                            } else {
                                noFriendBeans.add(result.getData().get(i));
                            }
                        }
                    }
                }
            }
            // The display order is friends, then lettered non-friends, then "#" entries.
            // Within each group the server's order is kept, with no sorting. An empty answer
            // refreshes the screen too, so the cleared list is what is shown.
            contactsBeans.addAll(friendBeans);
            contactsBeans.addAll(noFriendBeans);
            contactsBeans.addAll(otherBeans);
            phoneAdapter.notifyDataSetChanged();
            setSideBar(contactsBeans);
        }
    }

    private void setSideBar(final List<ContactsBean> contactsBeans) {
        // Rebuilds the search source field by field from the display list, so search results
        // follow the same grouped order.
        recordContactsBeansAll.clear();
        for (int i = 0; i < contactsBeans.size(); i++) {
            RecordContactsBean contactsBean = new RecordContactsBean();
            contactsBean.setBeanId(contactsBeans.get(i).getId());
            contactsBean.setUserId(contactsBeans.get(i).getUserId());
            contactsBean.setName(contactsBeans.get(i).getName());
            contactsBean.setHeadImage(contactsBeans.get(i).getHeadImage());
            contactsBean.setType(contactsBeans.get(i).getType());
            contactsBean.setCreatTime(contactsBeans.get(i).getCreatTime());
            contactsBean.setSpareOne(contactsBeans.get(i).getSpareOne());
            contactsBean.setSpareTwo(contactsBeans.get(i).getSpareTwo());
            contactsBean.setFirstLetter(contactsBeans.get(i).getFirstLetter());
            recordContactsBeansAll.add(contactsBean);
        }
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < contactsBeans.size(); i++) {
            letters.add(contactsBeans.get(i).getFirstLetter());
        }
        // Keeps letters in first-seen order and drops repeats, without sorting. For example, Z, A,
        // Z, # becomes Z, A, #, and because friends come first the index may not be alphabetical.
        List<String> indexItems = new ArrayList<>();
        for (String letter : letters) {
            if (!indexItems.contains(letter)) {
                indexItems.add(letter);
            }
        }
        side_bar.setIndexItems(indexItems.toArray(new String[indexItems.size()]));
        side_bar.setVisibility(View.VISIBLE);
        side_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Jumps to the first contact carrying the chosen letter. Letters with no contact
                // leave the list where it is. The header row takes adapter position 0, so the
                // contact at data index i sits at adapter position i + 1.
                for (int i = 0; i < contactsBeans.size(); i++) {
                    // Checks each contact's letter, including "#" and any non-letter a friend
                    // entry kept.
                    if (index.equals(contactsBeans.get(i).getFirstLetter())) {
                        ((LinearLayoutManager) rv_phone.getLayoutManager()).scrollToPositionWithOffset(i + 1, 0);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void joinAppSendMesssage(String result) {
        try {
            // The result is parsed as JSON. Only code 200 shows the toast, other codes stay
            // silent, and parse errors are only logged.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 200) {
                showToast("短信发送成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(EventBusBean data) {
        // Only events naming this class trigger a reload; all others are ignored.
        if (data.getClassName().equals(FriendsFragment.class.getName())) {
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriendRequest(NewFriendRequestEvent event) {
        Log.d("NewFriendRequestEvent", "isShow = "+event.isShowCircle());
        // The badge visibility follows the event's flag directly.
        tv_num.setVisibility(event.isShowCircle() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initUI.
        EventBus.getDefault().unregister(this);
    }

}
