/*
 * Counts down on a TextView, showing whole seconds left while the view is disabled, then
 * re-enables it with retry text; counting begins with the inherited start().
 */
package com.lx.huoyunuser.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时: 显示剩余秒数,结束前按钮不可点
 */
public class MyCountDownTimer extends CountDownTimer {

    private TextView textView;

    public MyCountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors, so 59999 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
