/*
 * Shows a bottom menu of eight category tiles. Tapping a tile opens FbMessageActivity with that
 * tile's label as the "type" extra and then closes the dialog, while tapping iv_fb only closes it.
 * The content view is inflated and wired while BaseDialog's constructor runs, with each tile sized
 * to a quarter of the screen width. Callers can then call setLayoutParams to stretch the window
 * across the screen and pin it to the bottom before show().
 */
package com.app.bgm.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.ui.fb.FbMessageActivity;

import sms.com.base.baseutils.ScreenUtils;

public class MainMenuBarDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout ll_zhaoren;
    private LinearLayout ll_banshi;
    private LinearLayout ll_daimai;
    private LinearLayout ll_jiuji;
    private LinearLayout ll_jiuming;
    private LinearLayout ll_dache;
    private LinearLayout ll_tiwen;
    private LinearLayout ll_qita;
    private ImageView iv_fb;
    /**
     * Reused by every tile click, so it only ever holds the most recently started intent.
     */
    private Intent intent;

    public MainMenuBarDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.dialog;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_main_menu_bar, null);
        iv_fb = view.findViewById(R.id.iv_fb);
        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ll_zhaoren = view.findViewById(R.id.ll_zhaoren);
        ll_banshi = view.findViewById(R.id.ll_banshi);
        ll_daimai = view.findViewById(R.id.ll_daimai);
        ll_jiuji = view.findViewById(R.id.ll_jiuji);
        ll_jiuming = view.findViewById(R.id.ll_jiuming);
        ll_dache = view.findViewById(R.id.ll_dache);
        ll_tiwen = view.findViewById(R.id.ll_tiwen);
        ll_qita = view.findViewById(R.id.ll_qita);

        // All eight tiles share this dialog as their click listener, and onClick tells them apart
        // by view id.
        ll_zhaoren.setOnClickListener(this);
        ll_banshi.setOnClickListener(this);
        ll_daimai.setOnClickListener(this);
        ll_jiuji.setOnClickListener(this);
        ll_jiuming.setOnClickListener(this);
        ll_dache.setOnClickListener(this);
        ll_tiwen.setOnClickListener(this);
        ll_qita.setOnClickListener(this);

        // This is integer division: on a 1080-pixel-wide screen each tile gets 270 pixels, and any
        // remainder is dropped.
        int width = ScreenUtils.getInstance(App.getContext()).getScreenWidth() / 4;
        // The cast requires each tile's parent in dialog_main_menu_bar to be a RelativeLayout; any
        // other parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams p_zhaoren = (RelativeLayout.LayoutParams) ll_zhaoren.getLayoutParams();
        p_zhaoren.width = width;
        // Setting the params back on the view is what applies the new width.
        ll_zhaoren.setLayoutParams(p_zhaoren);

        RelativeLayout.LayoutParams p_banshi = (RelativeLayout.LayoutParams) ll_banshi.getLayoutParams();
        p_banshi.width = width;
        ll_banshi.setLayoutParams(p_banshi);

        RelativeLayout.LayoutParams p_daimai = (RelativeLayout.LayoutParams) ll_daimai.getLayoutParams();
        p_daimai.width = width;
        ll_daimai.setLayoutParams(p_daimai);

        RelativeLayout.LayoutParams p_jiuji = (RelativeLayout.LayoutParams) ll_jiuji.getLayoutParams();
        p_jiuji.width = width;
        ll_jiuji.setLayoutParams(p_jiuji);

        RelativeLayout.LayoutParams p_jiuming = (RelativeLayout.LayoutParams) ll_jiuming.getLayoutParams();
        p_jiuming.width = width;
        ll_jiuming.setLayoutParams(p_jiuming);

        RelativeLayout.LayoutParams p_dache = (RelativeLayout.LayoutParams) ll_dache.getLayoutParams();
        p_dache.width = width;
        ll_dache.setLayoutParams(p_dache);

        RelativeLayout.LayoutParams p_tiwen = (RelativeLayout.LayoutParams) ll_tiwen.getLayoutParams();
        p_tiwen.width = width;
        ll_tiwen.setLayoutParams(p_tiwen);

        RelativeLayout.LayoutParams p_qita = (RelativeLayout.LayoutParams) ll_qita.getLayoutParams();
        p_qita.width = width;
        ll_qita.setLayoutParams(p_qita);

        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Call this after construction and before show(). It widens the window to the full screen
     * width, anchors it to the bottom edge, applies the window animation style and returns this
     * for chaining.
     */
    public MainMenuBarDialog setLayoutParams() {
        WindowManager.LayoutParams lp = getDialogWindow().getAttributes();
        lp.width = ScreenUtils.getInstance(mContext).getScreenWidth();
        getDialogWindow().setGravity(Gravity.BOTTOM);
        // Writing the attributes back applies the new width to the window.
        getDialogWindow().setAttributes(lp);
        getDialogWindow().setWindowAnimations(R.style.style_solid);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every case starts the same activity with a different type label and then dismisses the
        // dialog; an id that is not listed does nothing.
        switch (v.getId()) {
            case R.id.ll_zhaoren://找人
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "找人");
                mContext.startActivity(intent);
                // The dialog is dismissed after the activity starts, so the menu is gone when the
                // user returns.
                dismiss();
                break;
            case R.id.ll_banshi://办事
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "办事");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_daimai://代买
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "代买");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_jiuji://救急
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "救急");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_jiuming://救命
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "救命");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_dache://搭车
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "搭车");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_tiwen://提问
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "提问");
                mContext.startActivity(intent);
                dismiss();
                break;
            // This is the last tile, and like the others it passes its label unchanged as the
            // "type" extra.
            case R.id.ll_qita://其它
                intent = new Intent(mContext, FbMessageActivity.class);
                intent.putExtra("type", "其它");
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }
}
