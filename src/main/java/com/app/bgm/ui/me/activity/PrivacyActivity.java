/*
 * Privacy settings page with two rows, and both open ShieldActivity through the base class's
 * startActivity(Class, Intent) helper. The intent extras alone tell the two rows apart.
 */
package com.app.bgm.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;

public class PrivacyActivity  extends BaseMvpActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_privacy;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this,"隐私设置");

        findViewById(R.id.rl_brsk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row sends type 1 along with a "source" extra of "yinsi".
                Intent intent=new Intent();
                intent.putExtra("type",1);
                intent.putExtra("source","yinsi");
                startActivity(ShieldActivity.class,intent);

            }
        });
        findViewById(R.id.rl_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row sends type 2 and no "source" extra, unlike the row above.
                Intent intent=new Intent();
                intent.putExtra("type",2);
                startActivity(ShieldActivity.class,intent);
            }
        });

    }


}
