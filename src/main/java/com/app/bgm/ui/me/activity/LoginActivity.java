/*
 * Phone-number login screen: the user enters a mobile number, requests a one-time code, then
 * submits the number and code to LoginPresenter. A 60-second GetCodeCountDownTimer locks the code
 * button and writes the remaining seconds into it. The phone watcher treats the button's hint text
 * as the sign that no countdown is running. A successful verify saves the login data, registers
 * the push alias, starts IM login and opens MainActivity. A code-300 reply instead chains two
 * label requests and passes both label lists and the phone to BasicInformationActivity.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.bgm.App;
import com.app.bgm.MainActivity;
import com.app.bgm.R;
import com.app.bgm.model.login.LoginContract;
import com.app.bgm.model.login.LoginModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.login.LoginPresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.baseutils.ToastUtils;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter, LoginModel> implements View.OnClickListener, LoginContract.ILoginView {

    private EditText et_phone, et_code;
    private TextView tv_get_code;
    private GetCodeCountDownTimer getCodeCountDownTimer;
    private TextView btn_join;
    private LinearLayout ll_content;
    private String phone;
    /**
     * Pattern for an 11-digit number: 1, then one digit from 3 to 9, then nine more digits.
     * matches() requires the whole string to fit, so spaces or a country prefix fail.
     */
    private String telRegex = "[1][3456789]\\d{9}";

    @Override
    protected void initView(Bundle savedInstanceState) {

        ll_content = findViewById(R.id.ll_content);
        btn_join = findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; the button
        // stays disabled until the phone watcher sees a valid number.
        tv_get_code.setClickable(false);
        et_code = findViewById(R.id.et_code);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        enterAnimation.setInterpolator(new DecelerateInterpolator());
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The content row is made visible when the enter animation starts, so it appears
                // together with the animation.
                ll_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_content.startAnimation(enterAnimation);
        initListener();
        // 60,000 ms in total with 1,000 ms ticks; the timer is only started when the code button
        // is clicked.
        getCodeCountDownTimer = new GetCodeCountDownTimer(60 * 1000, 1000);
    }

    private void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke. The code button becomes clickable only while the whole
                // field is a valid number and no countdown runs, so a partial number disables it again.
                if (isMobile(charSequence.toString()) && getString(R.string.login_otp_hint).contentEquals(tv_get_code.getText())) {
                    tv_get_code.setBackgroundResource(R.drawable.login_otp_right_yellow_bg);
                    tv_get_code.setClickable(true);
                } else {
                    tv_get_code.setBackgroundResource(R.drawable.login_otp_right_bg);
                    tv_get_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty code enables the submit button; its length is not checked here,
                // and onClick still rejects empty input.
                if (charSequence.length() > 0) {
                    btn_join.setBackgroundResource(R.drawable.btn_select_bg);
                    btn_join.setClickable(true);
                } else {
                    btn_join.setBackgroundResource(R.drawable.btn_unselect_bg);
                    btn_join.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void onMvpFinish() {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View view) {
        // The trimmed value is used by both buttons. The code branch does no format check because
        // that button is only clickable while the number matches telRegex.
        String phone = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码

                // The countdown starts before the request returns and runs for the full minute
                // whatever the server answers.
                getCodeCountDownTimer.start();
                mPresenter.getOTP(phone);
                break;
            case R.id.btn_join://注册登陆

                String code = et_code.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                } else {
                    // Kept in the field because the new-user path reaches getHyLable later and
                    // needs the number for the bundle.
                    this.phone = phone;
                    mPresenter.registeredVerify(phone, code);
                }

                break;
        }

    }

    /**
     * 验证手机格式
     */
    private boolean isMobile(String mobileNuber) {
        return mobileNuber.matches(telRegex);
    }


    @Override
    public void getOTP(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A success toast needs code 200 and a non-null data member. Other codes show the
            // server's desc text, and a body that is not valid JSON or lacks these keys only
            // prints a stack trace.
            if (jsonObject.getInt("code") == 200) {
                if (!jsonObject.isNull("data")) {
                    jsonObject.getString("data");
                    ToastUtils.showToast("获取验证码成功");
                }
            } else {
                String msg = jsonObject.getString("desc");
                ToastUtils.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private List<LabelBean> userLabels;
    private List<LabelBean> hyLabels;

    @Override
    public void registeredVerify(HttpResult<LoginBean> result) {
        if (result.getSuccess()) {
            LoginBean loginBean = result.getData();
            // Stored under the key "login_info", which the list screens read back for the token
            // and user id.
            SPUtils.getInstance().setObject("login_info", loginBean);
            // Registers the user id as the push alias, with 1 as the sequence number that
            // identifies this request.
            JPushInterface.setAlias(App.getContext(), 1, loginBean.getUsersId());
            MainActivity.loginIM();
            startActivity(MainActivity.class);
            finish();
        } else {
            if (result.getCode() == 300) {//新用户
                // Labels are fetched one after another: getHyLable is requested only after the
                // user labels have arrived, so both lists are set when the bundle is built.
                mPresenter.getUserLable();
            }
        }

    }

    @Override
    public void getUserLable(HttpResult<List<LabelBean>> result) {
        if (result.getCode() == 200) {
            userLabels = result.getData();
            mPresenter.getHyLable();
        } else {
            ToastUtils.showToast(result.getMsg());
        }
    }

    @Override
    public void getHyLable(HttpResult<List<LabelBean>> result) {
        if (result.getCode() == 200) {
            hyLabels = result.getData();
            Bundle bundle = new Bundle();
            // The List values are cast to Serializable so they can be put into the bundle.
            bundle.putSerializable("userLabel", (Serializable) userLabels);
            bundle.putSerializable("hyLabel", (Serializable) hyLabels);
            bundle.putString("phone", phone);
            startActivity(BasicInformationActivity.class, bundle);
        } else {
            ToastUtils.showToast(result.getMsg());
        }
    }

    private class GetCodeCountDownTimer extends CountDownTimer {

        public GetCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // isFinishing keeps the timer from touching the views while the screen is closing but
            // the timer has not yet been cancelled.
            if (!isFinishing()) {
                tv_get_code.setClickable(false);
                // Whole seconds by integer division: 59,400 ms left shows "59s".
                tv_get_code.setText(l / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                // Restoring the hint text is what lets the phone watcher re-enable the button on
                // later edits. Clickability is also set right away from the current number.
                tv_get_code.setText(getResources().getString(R.string.login_otp_hint));
                tv_get_code.setClickable(isMobile(et_phone.getText().toString()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (getCodeCountDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls after the activity is gone.
            getCodeCountDownTimer.cancel();
            getCodeCountDownTimer = null;
        }
        super.onDestroy();
    }


}
