/*
 * Builds request parameters for account, profile, wallet, message and group server calls. Each
 * method passes its parameters, an endpoint path from NetApi, a caller-supplied tag and a callback
 * to the sendPostRequest inherited from BaseModel. Every method follows the same steps: create a
 * fresh RequestParams, put string values under fixed keys, then send. No method keeps state
 * between calls, so the one instance returned by getInstance can serve all callers. Results come
 * back only through the callback, which is typed as an HttpResult wrapper, as a plain String, or
 * as a raw HttpRequestCallback.
 */
package com.app.bgm.model;

import com.app.bgm.ui.db.AcceptanceBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.MyBean;
import com.app.bgm.ui.db.NoticeListBean;
import com.app.bgm.ui.db.NoticeMarkBean;
import com.app.bgm.ui.db.PbBean;
import com.app.bgm.ui.db.QbDetailBean;
import com.app.bgm.ui.im.main.model.HelpShareListResult;
import com.app.bgm.ui.im.main.model.JoinGroupResult;
import com.app.bgm.ui.im.main.model.RedPacketDetailResult;

import java.util.List;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

public class MyApi extends BaseModel {


    /**
     * Declared volatile so that a thread reading a non-null reference outside the lock sees a
     * fully constructed object, which the unlocked first check in getInstance depends on.
     */
    private static volatile MyApi myApi = null;

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check, made while holding the class lock, stops two threads that both saw null
     * from each creating an object. After the first call, every call returns the same reference.
     */
    public static MyApi getInstance() {

        if (myApi == null) {

            synchronized (MyApi.class) {

                if (myApi == null) {
                    myApi = new MyApi();
                }
            }

        }
        return myApi;
    }

    /**
     * Sends only the token and user id; the callback expects a NoticeMarkBean inside HttpResult.
     */
    public void getMessageUnreadSize(String userToken,
                                     String userId, String tag, HttpRequestCallback<HttpResult<NoticeMarkBean>>
                                             callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        sendPostRequest(NetApi.GET_MESSAGE_UNREAD_SIZE, params, tag, callback);
    }


    public void getPushMessageList(String userToken,
                                   String userId,
                                   String pushType,
                                   String pageNum,
                                   String tag,
                                   HttpRequestCallback<HttpResult<List<NoticeListBean>>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("pushType", pushType);
        params.put("pageNum", pageNum);
        // The page size is a fixed string, so every caller gets pages of 10 and only pageNum
        // varies; asking for more per page means changing this constant.
        params.put("pageSize", "10");
        sendPostRequest(NetApi.GET_PUSH_MESSAGE_LIST, params, tag, callback);
    }

    public void getUsersPageInfo(String userToken,
                                 String userId,
                                 String tag,
                                 HttpRequestCallback<HttpResult<MyBean>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        sendPostRequest(NetApi.GET_USER_PAGE_INFO, params, tag, callback);
    }

    public void addFeedBack(String userToken,
                            String userId,
                            String content,
                            String tag,
                            HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("content", content);
        sendPostRequest(NetApi.ADD_FEED_BACK, params, tag, callback);
    }


    /**
     * Sends the phone number alone with no token or user id, unlike the account methods around it.
     */
    public void sendVcode(String phoneNum,
                          String tag,
                          HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneNum);

        sendPostRequest(NetApi.GET_OTP, params, tag, callback);
    }

    public void changePhoneNum(String userToken,
                               String userId,
                               String newPhoneNum,
                               String smsCode,
                               String tag,
                               HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("newPhoneNum", newPhoneNum);
        params.put("smsCode", smsCode);

        sendPostRequest(NetApi.CHANGE_PHONE_NUM, params, tag, callback);
    }

    /**
     * Unlike logOut below, this sends the user id as well as the token and uses the CANCEL_LOGIN
     * endpoint, not LOGIN_OUT.
     */
    public void cancelLogin(String userToken,
                            String userId,
                            String tag,
                            HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);

        sendPostRequest(NetApi.CANCEL_LOGIN, params, tag, callback);
    }

    /**
     * Only the token is sent; no user id is attached.
     */
    public void logOut(String userToken,
                       String tag,
                       HttpRequestCallback<HttpResult<String>> callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);

        sendPostRequest(NetApi.LOGIN_OUT, params, tag, callback);
    }

    /**
     * The callback is typed to String rather than HttpResult, so the caller handles the response
     * as text and does its own parsing.
     */
    public void fillterUsers(String userToken, String userId, String
            fillterUserIds, String fillterType, String tag, HttpRequestCallback<String>
                                     callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        // Several ids travel as one string here, so the caller must join them beforehand in the
        // form the server accepts.
        params.put("fillterUserIds", fillterUserIds);
        params.put("fillterType", fillterType);

        sendPostRequest(NetApi.FILLTER_TYPE, params, tag, callback);
    }

    /**
     * All eleven values, token and user id included, are put under keys with the same names as the
     * parameters, so the caller must supply every field on each edit; how a null value is handled
     * is up to RequestParams.
     */
    public void editUserInfo(String userToken,
                             String userId,
                             String nickName,
                             String image,
                             String name,
                             String gender,
                             String birthday,
                             String city,
                             String industry,
                             String personalLabel,
                             String headImage,
                             String tag,
                             HttpRequestCallback<HttpResult<MyBean>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("nickName", nickName);
        params.put("image", image);
        params.put("name", name);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("city", city);
        params.put("industry", industry);
        params.put("personalLabel", personalLabel);
        params.put("headImage", headImage);

        sendPostRequest(NetApi.EDIT_USER_INFO, params, tag, callback);
    }

    public void getUserLable(String tag, HttpRequestCallback<HttpResult<List<LabelBean>>> callback) {

        // The parameter set is left empty, so no token or user id goes with the label request;
        // getHyLable below does the same and differs only in endpoint.
        RequestParams params = new RequestParams();

        sendPostRequest(NetApi.USER_LABLE, params, tag, callback);
    }

    public void getHyLable(String tag, HttpRequestCallback<HttpResult<List<LabelBean>>> callback) {

        RequestParams params = new RequestParams();

        sendPostRequest(NetApi.USER_INDUSTRYS, params, tag, callback);
    }

    public void helpRedPacakgePay(String userToken, String userId,
                                  String total_amount, String tag,
                                  HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        // The amount is passed on as text under a snake_case key, unlike the camelCase keys
        // elsewhere; nothing here checks or formats it.
        params.put("total_amount", total_amount);

        sendPostRequest(NetApi.HELP_RED_BAG, params, tag, callback);
    }

    public void getUsersWallet(String userToken,
                               String userId,
                               String tag,
                               HttpRequestCallback<String> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);

        sendPostRequest(NetApi.GET_USER_WALLET, params, tag, callback);
    }


    public void getUserBillDetail(String userToken,
                                  String userId,
                                  String startTime,
                                  String endTime,
                                  String pageNum,
                                  String tag,
                                  HttpRequestCallback<HttpResult<QbDetailBean>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("userId", userId);
        // The start and end times are forwarded unchanged, so their format is whatever the caller
        // builds; the page size is fixed at 10 as in getPushMessageList.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");

        sendPostRequest(NetApi.GET_USER_BILL_DETAIL, params, tag, callback);


    }

    /**
     * The parameter order is token, smsCode, userId, money, while other methods put userId second.
     * Because every argument is a String, a call that swaps two of them still compiles, so callers
     * must match this order exactly.
     */
    public void cashWithdrawal(String userToken,
                               String smsCode,
                               String userId,
                               String money,
                               String tag,
                               HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("smsCode", smsCode);
        params.put("userId", userId);
        params.put("money", money);

        sendPostRequest(NetApi.CASH_WITH_DRAWAL, params, tag, callback);
    }

    public void getFillterUsers(String tag,
                                HttpRequestCallback<HttpResult<String>> callback) {

        RequestParams params = new RequestParams();

        sendPostRequest(NetApi.GET_FILLTER_USERS, params, tag, callback);
    }


    /**
     * The item is identified by pushMessageId and token only; no user id is sent.
     */
    public void acceptancePushDetail(String userToken, String pushMessageId, String tag, HttpRequestCallback<HttpResult<AcceptanceBean>> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("pushMessageId", pushMessageId);

        sendPostRequest(NetApi.ACCEPTANCE_PUSH_DETAIL, params, tag, callback);
    }


    public void getJoinGroupDetail(String userToken, String pushMessageId, String pushType, String tag, HttpRequestCallback<HttpResult<JoinGroupResult>> callback) {
        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("pushMessageId", pushMessageId);
        // Unlike acceptancePushDetail, this also sends pushType along with the message id.
        params.put("pushType", pushType);

        sendPostRequest(NetApi.GET_JOIN_GROUP_DEYAIL, params, tag, callback);

    }


    /**
     * From here on, the methods send the user id under the key usersId rather than userId. A
     * parameter block copied between the two groups must have its key changed to match. The
     * callback here is a plain String one.
     */
    public void creatGroup(String userToken, String usersId,
                           String friendsId, String accpId, String publishId, String tag, HttpRequestCallback<String> callback) {


        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("friendsId", friendsId);
        params.put("accpId", accpId);
        params.put("publishId", publishId);




        sendPostRequest(NetApi.CREAT_GROUP, params, tag, callback);
    }


    /**
     * Takes a String callback, as creatGroup does, so the join result reaches the caller unparsed.
     */
    public void joinGroup(String userToken, String usersId, String groupId, String tag, HttpRequestCallback<String> callback) {

        RequestParams params = new RequestParams();
        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("groupId", groupId);

        sendPostRequest(NetApi.JOIN_GROUP, params, tag, callback);
    }


    public void getHelpShareList(String userToken, String usersId, String pushMessageId, String pageNum, String tag, HttpRequestCallback<HttpResult<List<HelpShareListResult>>> callback) {
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("pushMessageId", pushMessageId);
        params.put("pageNum", pageNum);
        // Paging follows getPushMessageList: the caller picks pageNum and the size stays fixed at
        // 10.
        params.put("pageSize", "10");

        sendPostRequest(NetApi.HELP_SHARE_LIST, params, tag, callback);

    }

    public void getRedPacketDetail(String userToken, String usersId, String pushMessageId, String tag, HttpRequestCallback<HttpResult<RedPacketDetailResult>> callback) {
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("pushMessageId", pushMessageId);

        sendPostRequest(NetApi.GET_HELP_RED_PACKET_DETAIL, params, tag, callback);
    }

    public void getFriendsLists(String userToken, String usersId, String phoneNum, String name, String tag, HttpRequestCallback<HttpResult<List<PbBean>>> callback) {
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("phoneNum", phoneNum);
        params.put("name", name);
        // Page 1 with a size of 500 is sent on every call, so only the first 500 matches are asked
        // for; phoneNum and name are forwarded as given.
        params.put("pageNum", "1");
        params.put("pageSize", "500");
        sendPostRequest(NetApi.GET_FRIENDS_LIST, params, tag, callback);
    }

    /**
     * The callback is a raw HttpRequestCallback, so its response type is unchecked. The id goes
     * under messageId, not the pushMessageId key used by the other message calls.
     */
    public void readMessage(String userToken, String messageId, String tag, HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("messageId", messageId);

        sendPostRequest(NetApi.READ_MESSAGE, params, tag, callback);
    }


    /**
     * This method and redPackageDaXie build identical parameters and differ only in the endpoint
     * they send to.
     */
    public void redPackageBangzhuan(String userToken, String usersId, String pushMessageId, String tag, HttpRequestCallback callback) {
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("pushMessageId", pushMessageId);

        sendPostRequest(NetApi.RED_PACKAGE_BANGZHUAN, params, tag, callback);
    }

    public void redPackageDaXie(String userToken, String usersId, String pushMessageId, String tag, HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        params.put("pushMessageId", pushMessageId);

        sendPostRequest(NetApi.RED_PACKAGE_DAXIE, params, tag, callback);
    }
}
