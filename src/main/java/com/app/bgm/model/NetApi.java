/*
 * Holds the server base address, a second base string and the relative endpoint paths that MyApi
 * hands to sendPostRequest. Fields in an interface are implicitly public, static and final, so
 * each is a constant whether or not it is marked public. The first segment of each path groups the
 * endpoints: login, publish, index, users, message, contacts, businesscard and alipay.
 */
package com.app.bgm.model;

public interface NetApi {

    /**
     * Ends with a slash while every path below starts without one, so joining the base and a path
     * by plain concatenation gives exactly one separator between them.
     */
    public String URL = "https://www.helpapp.example/";

    /**
     * A second base string, separate from URL and using http rather than https.
     */
    String QI_NIU_DOMIAN_NAME = "http://helpapp.example/";


    // 获取验证码
    public String GET_OTP = "login/getsmsCode";

    //验证账号是否注册
    public String REGISTERED_VERIFY = "login/checkRegister";
    //保存注册信息
    public String SAVE_BASIC_INFO = "login/register";
    //获取发布类型
    public String GET_PUBLIISH_TYPE = "publish/getPublishType";
    //保存发布信息
    public String SAVE_PUBLISH = "publish/savePublish";
    //获取首页信息
    public String GET_HOME_INFO = "index/getIndexUsersInfo";


    //获取个人发布信息
    String GET_USER_PUBLISH = "users/getUsersPublishList";


    //获取个人帮忙信息
    String GET_USER_PUBLISH_HELP = "users/getUsersPublishHelpList";

    //获取个人受理信息
    String GET_USER_PUBLISH_ACCEPTANCE = "users/getUsersPublishAcceptanceList";
    //获取最近评论列表
    String PING_LUN_LIST = "index/getCommentPublishList";


    /**
     * Path strings are sent exactly as written, so any edit to a value here must still match the
     * server's route.
     */
    String GET_COMMENT_DETAIL = "message/getCommentDetail";

    //全局搜索
    String HOME_SEARCH = "index/serch";

    String REPORT = "index/addReport";
    //发表评论
    String SEND_PING_LUN = "index/addComment";

    String REPORT_TYPE = "index/getReportType";

    /**
     * Used by redPackageBangzhuan; it shares its parameters with RED_PACKAGE_DAXIE, and only the
     * path differs.
     */
    String RED_PACKAGE_BANGZHUAN = "message/getAnserRedPacakge";

    String RED_PACKAGE_DAXIE = "message/getRedPacakge";

    /**
     * DA_XIE sits under publish, while RED_PACKAGE_DAXIE sits under message, so despite the
     * similar names they are separate endpoints.
     */
    String DA_XIE = "publish/acknowledge";


    //业务名片
    String GET_USER_CARDS = "businesscard/getUsersCards";
    //业务名片发送消息
    String SEND_MESSAGE = "businesscard/sendMessage";
    //发送分享
    String SEND_SHARE_NOTICE = "index/helpPublish";
    //关注某个用户
    String GUANZHU = "index/addFollow";
    //取消关注
    String UN_GUANZHU = "index/removeFollow";

    //关注我列表
    String GUAN_ZHU_LIST = "index/getUsersFollowList";
    //上传通讯录
    String SYNCHRONIZATION_CONTACTS = "contacts/synchronizationContacts";
    //获取通讯录列表
    String GET_CONTACTS_LIST = "contacts/getContactsList";
    //发起帮忙
    String BANGMANG = "index/publishAcceptance";
    //新的朋友
    String GET_NEW_FRIEND_REQUEST_LIST = "contacts/getNewFriendsRequestList";

    //同意添加好友
    String AGREE_ADD_FRIENDS = "contacts/agreeAddFriends";

    //拒绝添加好友
    String DELETE_ADD_NEW_FRIEND = "contacts/deleteAddFriends";

    //邀请加入app
    String JOIN_APP_SEND_MESSAGE = "contacts/joinAppSendMesssage";

    //加好友
    String ADD_FRIENDS = "businesscard/addFriends";
    //获取群id
    String GET_GROUP_ID = "publish/getGroupIid";
    //获取朋友列表
    String GET_FRIENDS_LIST = "publish/getFriendsLists";


    //验证用户真实姓名
    String OPEN_AUTH = "alipay/openauth";
    //删除支付宝账号
    String DELETE_ALIPAY = "alipay/deleteAlipay";
    //支付成功后服务端通知
    String PAY_SUCCESS_NOTICE = "alipay/paySuccrss";

    //提现
    String CASH_WITH_DRAWAL = "users/cashWithdrawal";


    //获取个人首页信息（他人）=关注页面用户
    String GET_HOME_GY_INFO = "index/getIndexG";


    //获取个人发布信息（他人）=关注页面用户
    String FB_DETALIS_INFO = "users/getUserPublishDetail";

    //获取个人发布信息（他人）=关注页面用户
    String FB_DETAILS_GY_INFO = "users/getUserPublishDetailG";

    String FINISH_BANGMANG_PANDUAN = "publish/judgeCompletePublish";

    String FINISH_BANGMANG = "publish/completePublish";


    //注销账号
    String CANCEL_LOGIN = "login/userCancellation";

    //退出登录
    String LOGIN_OUT = "login/returnLogin";

    //修改手机号
    String CHANGE_PHONE_NUM = "users/changePhoneNum";

    //意见反馈
    String ADD_FEED_BACK = "users/addFeedBack";

    //获取不想受到牵连的人
    String GET_FILLTER_USERS = "users/getFillterUsers";

    //设置不想受到牵连的人
    String FILLTER_TYPE = "users/fillterType";

    //获取自己相关的信息
    String GET_USER_PAGE_INFO = "users/getUsersPageInfo";

    //用户标签
    String USER_LABLE = "login/getUserLable";

    //行业
    String USER_INDUSTRYS = "login/getUserIndustrysList";

    //编辑用户信息
    String EDIT_USER_INFO = "users/editUserInfo";

    //用户钱包
    String GET_USER_WALLET = "users/getUsersWallet";

    /**
     * Used by getUserBillDetail, which adds the date range and a fixed pageSize of 10.
     */
    String GET_USER_BILL_DETAIL = "users/getUserBillDetail";

    String HELP_RED_BAG = "publish/helpRedPacakgePay";

    /**
     * The message-group constants from here down back MyApi's notice, push detail, group and red
     * packet calls.
     */
    String GET_MESSAGE_UNREAD_SIZE = "message/getMessageUnreadSize";

    String GET_PUSH_MESSAGE_LIST = "message/getPushMessageList";

    String ACCEPTANCE_PUSH_DETAIL = "message/acceptancePushDetail";

    String GET_JOIN_GROUP_DEYAIL = "message/getJoinGroupDetail";

    String CREAT_GROUP = "message/creatGroup";

    String JOIN_GROUP = "message/joinGroup";

    String HELP_SHARE_LIST = "message/helpMessageDetail";


    String GET_HELP_RED_PACKET_DETAIL = "message/getHelpRedPacakgeDetail";


    /**
     * readMessage sends the token and messageId to this path.
     */
    String READ_MESSAGE = "message/changePushMessageState";


    /**
     * A separate publish path from HELP_RED_BAG, the one MyApi's helpRedPacakgePay uses.
     */
    String BUJIA_REDPACKAGE = "publish/helpRedPacakgeSupplement";
}
