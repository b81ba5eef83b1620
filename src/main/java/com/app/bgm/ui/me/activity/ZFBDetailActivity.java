/*
 * Shows the bound Alipay account passed in by the caller and lets the user unbind it through a
 * confirmation dialog. Confirming reads login_info and calls the presenter's deleteAlipay with the
 * user id and token. The presenter answers through the IZFBView callbacks with the raw response
 * string. Both openauth and deleteAlipay hand that string to showResult and differ only in the
 * success toast.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.my.ZFBContract;
import com.app.bgm.model.my.ZFBModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.my.ZFBPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.widght.JCBDDialog;
import com.app.bgm.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息：MyQbActivity 传来绑定的支付宝账户（"alipayName"、"alipayPhone"），右上角解除绑定
 */
public class ZFBDetailActivity extends BaseMvpActivity<ZFBPresenter, ZFBModel> implements ZFBContract.IZFBView {

    private TextView tv_name;
    private TextView tv_phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "账户信息");
        ActionBar.setRightIv1(this, R.mipmap.icon_my_jiechubangding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 解除账户绑定
                 * */
                JCBDDialog jcbdDialog = new JCBDDialog(ZFBDetailActivity.this);
                // The unbind request is sent only from the dialog's confirm callback, not when the
                // action bar icon is tapped.
                jcbdDialog.OnClickListener(new JCBDDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
                        // Argument order here is user id then token, unlike changePhoneNum in
                        // UptPhoneActivity, which takes the token first.
                        mPresenter.deleteAlipay(loginBean.getUsersId(), loginBean.getToken());
                    }
                });
                jcbdDialog.show();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        // Both extras are read once when the view is set up; this screen never reloads them from
        // the server.
        tv_name.setText(getIntent().getStringExtra("alipayName"));
        tv_phone.setText(getIntent().getStringExtra("alipayPhone"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_zfb;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new ZFBPresenter();
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void openauth(String result) {
        // Bind responses go through the same JSON handling, so a code of 200 also closes this
        // screen.
        showResult(result, "绑定成功");
    }

    @Override
    public void deleteAlipay(String result) {
        showResult(result, "解除绑定成功");
    }

    /**
     * code 200 提示成功并关闭（MyQbActivity 回来时重新读取钱包），否则提示服务器的 desc
     */
    private void showResult(String result, String success) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when code is missing or not numeric, so such replies take the else
            // branch, where optString gives an empty desc. Example: {"code":200} shows the success
            // text and finishes, while {"code":500,"desc":"x"} shows x and stays open.
            if (jsonObject.optInt("code") == 200) {
                showToast(success);
                finish();
            } else {
                showToast(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A response that cannot be parsed is only logged; no toast appears and the screen
            // stays open.
            e.printStackTrace();
        }
    }
}
