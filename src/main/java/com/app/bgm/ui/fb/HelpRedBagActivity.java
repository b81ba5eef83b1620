/*
 * Collects a money amount, asks the server for a payment order string that fits the screen's mode,
 * runs that order through the Alipay SDK, and reports a successful payment back to the server. The
 * "type" intent extra picks the mode once in initView and is read again by the confirm button,
 * mHandler and notice. Mode 3 gets its order from daxie, mode 4 from bujia, and every other mode
 * from helpRedPacakgePay. Each order path hands the string to a background thread that calls payV2
 * and posts the result to mHandler. On status "9000" mHandler calls notice, which reports the
 * payment and, on a 200 reply, either posts an EventBus event or sets the activity result, then
 * finishes.
 */
package com.app.bgm.ui.fb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.AliPayResult;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.details.HelpFinishMemberActivity;
import com.app.bgm.utils.AppUtils;
import com.app.bgm.utils.SPUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class HelpRedBagActivity extends BaseMvpActivity {

    /**
     * Screen mode from the "type" extra, 0 when the extra is absent; 0 gets no title but still
     * pays through helpRedPacakgePay, and the same value later picks the notice type and what
     * happens after success.
     */
    private int typeStatus;
    /**
     * Set only in mode 3; stays "" otherwise, so notice sends an empty string in that slot, and it
     * becomes null if mode 3 starts without the extra.
     */
    private String acUsersId = "";
    /**
     * Set only in mode 4 from the "pId" extra; like acUsersId it is always sent by notice, empty
     * in the other modes.
     */
    private String publishId = "";
    private EditText et_money;
    /**
     * Tag on the message the pay thread sends, so mHandler can tell pay results from any other
     * message.
     */
    private static final int SDK_PAY_FLAG = 1001;
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Modes 1 and 2 differ only in the title here; both share the helpRedPacakgePay path
        // below.
        typeStatus = getIntent().getIntExtra("type", 0);
        switch (typeStatus){
            case 1:
                ActionBar.setLeftTitle(this,"帮转红包");
                break;
            case 2:
                ActionBar.setLeftTitle(this,"打赏支付");
                break;
            case 3:
                ActionBar.setLeftTitle(this,"答谢");
                acUsersId = getIntent().getStringExtra("acUsersId");
                break;
            case 4:
                ActionBar.setLeftTitle(this,"补加红包");
                publishId = getIntent().getStringExtra("pId");
                break;
            default:
                break;
        }
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor positions are read before the check so the delete removes the character
                // just typed at the cursor, not only the last one in the field.
                int selectionStart = et_money.getSelectionStart();
                int selectionEnd = et_money.getSelectionEnd();
                // Example: with "1.23" and the cursor at the end, typing "4" gives "1.234", which
                // fails the pattern, so delete(4, 5) brings back "1.23".
                if (!isOnlyPointNumber(s.toString())) {
                    // drop the character just before the cursor; nothing to drop when the cursor is at the start
                    if (s.length()>0 && selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText runs this watcher again with the shortened text, which now
                        // matches, so the loop stops after one pass; the cursor is then moved to
                        // the end.
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
            }
        });

        findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before paying; the watcher is what keeps the text in
                // the number pattern.
                if(com.app.bgm.ui.widget.TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("帮转红包金额为空");
                }else {
                    // Payment needs the Alipay app, so without that package installed the screen
                    // only shows a toast and sends no request.
                    if(!AppUtils.isInstalled(HelpRedBagActivity.this,"com.eg.android.AlipayGphone")){
                        showToast("请先安装支付宝");
                    }else {
                        if(typeStatus == 3){//答谢发红包接口
                            daxie(acUsersId,et_money.getText().toString());
                        }else if(typeStatus == 4){//补加红包
                            bujia(publishId,et_money.getText().toString());
                        }else {
                            // Login info is read twice from SPUtils, once for the token and once
                            // for the user id.
                            MyApi.getInstance().helpRedPacakgePay(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                                    SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                                    et_money.getText().toString(),
                                    HelpRedBagActivity.class.getName(),new HttpRequestCallback<HttpResult<String>>() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onResponse(HttpResult<String> result) {
                                            // Only code 200 starts a payment; any other code, like
                                            // onFailure, shows nothing to the user.
                                            if(result.getCode() == 200){
                                                final String orderInfo = result.getData();
                                                Runnable payRunnable = new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // payV2 blocks until the user leaves the Alipay
                                                        // screen, so it runs on its own thread, and its
                                                        // result map travels to the main thread through
                                                        // mHandler.
                                                        PayTask alipay = new PayTask(HelpRedBagActivity.this);
                                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                                        Message msg = new Message();
                                                        msg.what = SDK_PAY_FLAG;
                                                        msg.obj = result;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                };

                                                Thread payThread = new Thread(payRunnable);
                                                payThread.start();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call call, HttpException ex) {

                                        }
                                    });
                        }

                    }
                }
            }
        });
    }

    /**
     * Accepts digits, an optional dot, then at most two digits: "12", "12." and "12.34" match,
     * while ".5", "1.234" and "" do not.
     */
    public boolean isOnlyPointNumber(String number) {
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_help_red_bag;
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        // No presenter is used; all requests go straight through MyApi and DetailsApi.
        return null;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

    }

    //答谢发红包
    private void daxie(String acUserId,String money){
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // The thank-you order is tied to the user in acUserId and the typed amount; the reply is
        // handled the same way as in bujia.
        new DetailsApi().daXie(loginBean.getToken(),
                loginBean.getUsersId(),
                money,
                acUserId,
                "aaaa",
                new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(HttpResult<String> stringHttpResult) {
                        // Here success comes from getSuccess rather than the code, and a failed
                        // reply shows the server's message.
                        if(stringHttpResult.getSuccess()){
                            final String orderInfo = stringHttpResult.getData();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(HelpRedBagActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else {
                            ToastUtils.showToast(stringHttpResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call call, HttpException ex) {

                    }
                });
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and can show toasts and start the notice request.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // AliPayResult wraps the raw map from payV2 to read its status and result
                    // text.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Log.e("支付宝返回结果",payResult.getResult());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        // Notice type by mode: mode 3 sends "3", mode 4 sends "2", and every other
                        // mode sends "1".
                        if(typeStatus == 3){//答谢通知接口
                            notice("3");
                        }else if(typeStatus == 4){
                            notice("2");
                        }else {
                            notice("1");
                        }

                    } else {
                        // Non-success statuses only show a toast and leave the screen open; any
                        // status not listed counts as a failure.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showToast("网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtils.showToast("重复请求");
                        }  else {
                            ToastUtils.showToast("支付失败");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    //支付成功通知
    private void notice(String type){

        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        // The amount is read from the field again at this point, after payment, rather than the
        // value sent with the order.
        new DetailsApi().paySuccessNotice(loginBean.getToken(),
                loginBean.getUsersId(),
                publishId,
                acUsersId,
                et_money.getText().toString(),
                type,
                HelpRedBagActivity.class.getName(),new HttpRequestCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only a 200 code closes the screen; other codes keep it open, and a
                            // reply that is not JSON only prints a stack trace.
                            if (object.getInt("code") == 200){
                                if(typeStatus == 3){
                                    // Modes 3 and 4 post an EventBusBean tagged with the class
                                    // name of HelpFinishMemberActivity or DetailsActivity instead
                                    // of setting a result.
                                    EventBus.getDefault().post(new EventBusBean(HelpFinishMemberActivity.class.getName(),""));
                                }else if(typeStatus == 4){
                                    EventBus.getDefault().post(new EventBusBean(DetailsActivity.class.getName(),""));
                                }else {
                                    // In the other modes the paid amount goes back under "money",
                                    // so a caller that started this screen for a result receives
                                    // it.
                                    Intent intent=new Intent();
                                    intent.putExtra("money",et_money.getText().toString());
                                    setResult(RESULT_OK,intent);
                                }

                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, HttpException ex) {

                    }
                });
    }
    //补加红包
    private void bujia(String publishId,String money){
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // The top-up order is tied to the post in publishId and the typed amount.
        new DetailsApi().bujiaHongBao(loginBean.getToken(),
                loginBean.getUsersId(),
                money,
                publishId,
                HelpRedBagActivity.class.getName(),
                new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(HttpResult<String> stringHttpResult) {
                        // Same handling as daxie: success starts the pay thread, failure shows the
                        // server's message.
                        if(stringHttpResult.getSuccess()){
                            final String orderInfo = stringHttpResult.getData();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(HelpRedBagActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else {
                            ToastUtils.showToast(stringHttpResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call call, HttpException ex) {

                    }
                });
    }
}
