package com.app.bgm.model;

import android.text.TextUtils;

import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.details.bean.GetGroupIdResult;

import java.util.List;

import sms.com.base.http.RequestParams;
import sms.com.base.http.callback.HttpRequestCallback;

/**
 * Each method builds RequestParams and posts to one endpoint with the caller's tag. Optional ids
 * that are blank are sent as "" so the key is always present. Other values are passed as given.
 */
public class DetailsApi extends BaseModel {

    /**
     * 详情
     *
     * @param userToken
     * @param userId
     * @param publishId
     * @param tag
     * @param callback
     */
    public void fbDetailsInfo(String userToken,
                              String userId,
                              String publishId,
                              String helpUsersId,
                              String connectionUserId,
                              String tag,
                              HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        // Uses android.text.TextUtils, while the other optional fields here use
        // com.app.bgm.ui.widget.TextUtils.
        if (!android.text.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }

        // Any helpUsersId containing "null" anywhere, e.g. "null" or "12,null", is sent as "".
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(helpUsersId) && helpUsersId.indexOf("null") == -1) {
            params.put("helpUsersId", helpUsersId);
        } else {
            params.put("helpUsersId", "");
        }

        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(connectionUserId)) {
            params.put("connectionUserId", connectionUserId);
        } else {
            params.put("connectionUserId", "");
        }

        sendPostRequest("users/getUserPublishDetail", params, tag, callback);

    }

    /**
     * 官方详情
     *
     * @param userToken
     * @param userId
     * @param publishId
     * @param tag
     * @param callback
     */
    public void fbGyDetailsInfo(String userToken,
                                String userId,
                                String publishId,
                                String tag,
                                HttpRequestCallback callback) {

        // Same userToken, userId and publishId handling as fbDetailsInfo, without helpUsersId or
        // connectionUserId, on a separate endpoint.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        if (!android.text.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }

        sendPostRequest("users/getUserPublishDetailG", params, tag, callback);

    }

    /**
     * 举报类型
     *
     * @param userToken
     * @param tag
     * @param callback
     */
    public void reportType(String userToken,
                           String tag,
                           HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("userToken", userToken);

        sendPostRequest("index/getReportType", params, tag, callback);

    }

    /**
     * 举报
     *
     * @param userToken
     * @param userId
     * @param reportTypeId
     * @param content
     * @param images
     * @param publishId
     * @param tag
     * @param callback
     */
    public void report(String userToken,
                       String userId,
                       String reportTypeId,
                       String content,
                       String images,
                       String publishId,
                       String tag,
                       HttpRequestCallback callback) {

        // No blank-to-"" substitution here. Every field, including publishId and images, is sent
        // exactly as passed.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("reportTypeId", reportTypeId);
        params.put("content", content);
        params.put("images", images);
        params.put("publishId", publishId);

        sendPostRequest("index/addReport", params, tag, callback);

    }

    /**
     * 评论列表
     *
     * @param userToken
     * @param publishId
     * @param pageNum
     * @param pageSize
     * @param tag
     * @param callback
     */
    public void commentList(String userToken,
                            String publishId,
                            String pageNum,
                            String pageSize,
                            String tag,
                            HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }
        // Page values are strings forwarded unchanged; no range check or default is applied.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        sendPostRequest("index/getCommentPublishList", params, tag, callback);

    }

    /**
     * 发送评论
     *
     * @param userToken
     * @param userId
     * @param publishId
     * @param tag
     * @param callback
     */
    public void sendComment(String userToken,
                            String userId,
                            String content,
                            String publishId,
                            String helpUsersId,
                            String tag,
                            HttpRequestCallback callback) {

        // publishId and helpUsersId fall back to ""; userId and content are sent as passed.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }
        params.put("userId", userId);
        params.put("content", content);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(helpUsersId)) {
            params.put("helpUsersId", helpUsersId);
        } else {
            params.put("helpUsersId", "");
        }

        sendPostRequest("index/addComment", params, tag, callback);

    }

    /**
     * 分享
     *
     * @param userToken
     * @param helpId
     * @param publishId
     * @param userId
     * @param helpType
     * @param tag
     * @param callback
     */
    public void share(String userToken,
                      String helpId,
                      String publishId,
                      String userId,
                      String helpType,
                      String tag,
                      HttpRequestCallback callback) {

        // helpId and publishId fall back to ""; userId and helpType are forwarded unchanged.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(helpId)) {
            params.put("helpId", helpId);
        } else {
            params.put("helpId", "");
        }
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }
        params.put("userId", userId);
        params.put("helpType", helpType);

        sendPostRequest("index/publishAcceptance", params, tag, callback);

    }

    /**
     * 点赞
     *
     * @param userToken
     * @param helpId
     * @param publishId
     * @param userId
     * @param helpType
     * @param tag
     * @param callback
     */
    public void stareNotice(String userToken,
                            String helpId,
                            String publishId,
                            String userId,
                            String helpType,
                            String tag,
                            HttpRequestCallback callback) {

        // Takes the same parameters and fallbacks as share(); only the endpoint differs.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(helpId)) {
            params.put("helpId", helpId);
        } else {
            params.put("helpId", "");
        }
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }
        params.put("userId", userId);
        params.put("helpType", helpType);

        sendPostRequest("index/helpPublish", params, tag, callback);

    }

    /**
     * 完成帮忙
     *
     * @param userToken
     * @param userId
     * @param publishId 帮忙id
     * @param tag
     * @param callback
     */
    public void finishBangmang(String userToken,
                               String userId,
                               String publishId,
                               String groupId,
                               String tag,
                               HttpRequestCallback callback) {

        // Only groupId falls back to ""; publishId is sent as passed even when blank.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("publishId", publishId);
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        } else {
            params.put("groupId", "");
        }

        sendPostRequest("publish/completePublish", params, tag, callback);

    }

    /**
     * 判断是否可以完成帮忙
     *
     * @param userToken
     * @param userId
     * @param publishId 帮忙id
     * @param tag
     * @param callback
     */
    public void finishBangmangPanduan(String userToken,
                                      String userId,
                                      String publishId,
                                      String tag,
                                      HttpRequestCallback callback) {

        // Same userToken, userId and publishId as finishBangmang, without groupId, on its own
        // endpoint.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("publishId", publishId);

        sendPostRequest("publish/judgeCompletePublish", params, tag, callback);

    }

    /**
     * Search filter. city, gender and itisPaid fall back to "" when blank. The user key here is
     * "usersId", not "userId".
     */
    public void search(String usersId,
                       String userToken,
                       String publishType,
                       String city,
                       String gender,
                       String itisPaid,
                       String pageNum,
                       String pageSize,
                       String tag,
                       HttpRequestCallback callback) {

        RequestParams params = new RequestParams();

        params.put("usersId", usersId);
        params.put("userToken", userToken);
        params.put("publishType", publishType);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(city)) {
            params.put("city", city);
        } else {
            params.put("city", "");
        }
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        } else {
            params.put("gender", "");
        }
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(itisPaid)) {
            params.put("itisPaid", itisPaid);
        } else {
            params.put("itisPaid", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        sendPostRequest("index/serch", params, tag, callback);

    }

    /**
     * 查询哆单key
     *
     * @param userToken
     * @param publishId
     * @param usersId
     * @param tag
     * @param callback
     */
    public void getGroupId(String userToken,
                           String publishId,
                           String usersId,
                           String tag,
                           HttpRequestCallback<HttpResult<List<GetGroupIdResult>>> callback) {
        // The only method here with a typed callback; the response is parsed as
        // HttpResult<List<GetGroupIdResult>>. No fallbacks; all values are sent as passed.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("publishId", publishId);
        params.put("usersId", usersId);

        sendPostRequest("publish/getGroupIid", params, tag, callback);
    }

    /**
     * 答谢
     *
     * @param userToken
     * @param userId
     * @param total_amount
     * @param acUsersId
     * @param tag
     * @param callback
     */
    public void daXie(String userToken, String userId, String total_amount, String acUsersId,
                      String tag, HttpRequestCallback callback) {
        // total_amount is forwarded as the caller's string with no formatting or validation.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("total_amount", total_amount);
        params.put("acUsersId", acUsersId);

        sendPostRequest("publish/acknowledge", params, tag, callback);
    }

    /**
     * 支付成功通知
     *
     * @param userToken
     * @param usersId
     * @param publishId
     * @param acknowledgeUsers
     * @param money
     * @param type
     * @param tag
     * @param callback
     */
    public void paySuccessNotice(String userToken,
                                 String usersId,
                                 String publishId,
                                 String acknowledgeUsers,
                                 String money,
                                 String type,
                                 String tag,
                                 HttpRequestCallback callback) {

        // publishId and acknowledgeUsers fall back to ""; money and type are sent unchanged.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("usersId", usersId);
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(publishId)) {
            params.put("publishId", publishId);
        } else {
            params.put("publishId", "");
        }
        if (!com.app.bgm.ui.widget.TextUtils.isEmpty(acknowledgeUsers)) {
            params.put("acknowledgeUsers", acknowledgeUsers);
        } else {
            params.put("acknowledgeUsers", "");
        }
        params.put("money", money);
        params.put("type", type);

        sendPostRequest("alipay/paySuccrss", params, tag, callback);

    }

    /**
     * 补加红包
     *
     * @param userToken
     * @param userId
     * @param total_amount
     * @param publishId
     * @param tag
     * @param callback
     */
    public void bujiaHongBao(String userToken, String userId, String total_amount, String publishId,
                             String tag, HttpRequestCallback callback) {
        // No fallbacks; total_amount and publishId are sent exactly as passed.
        RequestParams params = new RequestParams();

        params.put("userToken", userToken);
        params.put("userId", userId);
        params.put("total_amount", total_amount);
        params.put("publishId", publishId);

        sendPostRequest("publish/helpRedPacakgeSupplement", params, tag, callback);
    }

}
