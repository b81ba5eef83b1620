package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;

public class ZFBDetailActivity extends BaseMvpActivity{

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

            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_zfb;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {

    }
}
