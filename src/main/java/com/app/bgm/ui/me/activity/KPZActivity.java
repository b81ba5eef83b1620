/*
 * Shows the user's 靠谱值 score as a filled circular wave, plus two lines explaining how points are
 * earned. The score arrives as the int extra "spectralValue" (0 when absent). It is printed as the
 * top title and also scaled into the wave's fill level. No presenter or network call is involved,
 * and the back row simply closes the screen.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.widget.SPStringUtils;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 *
 * 靠谱值
 */
public class KPZActivity extends BaseMvpActivity {

    private WaveLoadingView wlv_kp;
    private TextView tv_bz;
    private TextView tv_bm;
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bz = findViewById(R.id.tv_bz);
        tv_bm = findViewById(R.id.tv_bm);
        // Each line is built from three appended pieces, and the primary color is applied through
        // setForegroundColor right after the point amount.
        tv_bz.setText(new SPStringUtils().append("帮忙转发他人的求助信息").append("+5").setForegroundColor(
                getResources().getColor(R.color.colorPrimary)).append("靠谱值").create());

        tv_bm.setText(new SPStringUtils().append("成功完成一次他人的帮忙信息").append("+100")
                .setForegroundColor(
                getResources().getColor(R.color.colorPrimary)
        ).append("靠谱值").create());

        wlv_kp = findViewById(R.id.wlv_kp);
        wlv_kp.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        wlv_kp.setTopTitle(getIntent().getIntExtra("spectralValue",0)+"");
        wlv_kp.setCenterTitleColor(getResources().getColor(R.color.color_333333));
        wlv_kp.setTopTitleSize(18);
        // Integer division scales the score to the wave's 0–100 fill level. A score of 456 becomes
        // 45, and a score of 1000 fills the circle completely.
        wlv_kp.setProgressValue(getIntent().getIntExtra("spectralValue",0)/10);
        wlv_kp.setBorderWidth(5);
        wlv_kp.setAmplitudeRatio(100);
        wlv_kp.setWaveColor(getResources().getColor(R.color.colorPrimary));
        wlv_kp.setBorderColor(getResources().getColor(R.color.colorPrimary));
        wlv_kp.setAnimDuration(3000);
        // Of these four calls in a row, the final startAnimation is the one that leaves the wave
        // running.
        wlv_kp.pauseAnimation();
        wlv_kp.resumeAnimation();
        wlv_kp.cancelAnimation();
        wlv_kp.startAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_kpz;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
