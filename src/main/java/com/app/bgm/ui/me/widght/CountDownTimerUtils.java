/*
 * Drives a verification-code button from a CountDownTimer: each tick disables the TextView and
 * shows the whole seconds left, and finishing restores the text saved on the first tick and
 * enables the view again.
 */
package com.app.bgm.ui.me.widght;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：开始后按钮不可点，显示剩余秒数（如 "59s"），结束后恢复原来的文字并可再点
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView textView;
    /** 开始倒计时前按钮上的文字，结束时恢复 */
    private CharSequence originalText;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The text is saved only on the first tick, while the view still shows its original label;
        // later ticks would otherwise save "59s" and restore that at the end.
        if (originalText == null) {
            originalText = textView.getText();
        }
        textView.setEnabled(false);
        textView.setClickable(false);
        // Integer division drops the remainder, so 59800 ms shows as "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (originalText != null) {
            textView.setText(originalText);
            // Cleared so the next start() saves the label afresh on its first tick.
            originalText = null;
        }
        textView.setEnabled(true);
        textView.setClickable(true);
    }
}
