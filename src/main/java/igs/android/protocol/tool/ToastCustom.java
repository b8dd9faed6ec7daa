/*
 * Keeps a single current toast, replacing the previous one instead of queueing, and hides it after
 * a chosen delay. showToast returns at once when ProtocolBluetooth.getBool_ShowToast is false.
 * Otherwise cancel drops any pending hide task and the current toast before the new one is made.
 * The static mToast, mHandler and cancelTask are shared across calls, and the hide task is posted
 * to a Handler created on the calling thread, which therefore needs a Looper.
 */
package igs.android.protocol.tool;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import igs.android.protocol.bluetooth.ProtocolBluetooth;

/**
 * 自定义的Android提示框工具<br/>
 * 该工具能够使多个即将要显示的提示框不重叠，而是将新的提示直接显示，将先前的提示取消。
 * 
 */
public class ToastCustom {

    /**
     * Toast对象
     */
    private static Toast mToast = null;
    /**
     * 消失任务的句柄
     */
    private static Handler mHandler = null;
    /**
     * toast消失的任务
     */
    private static Runnable cancelTask = null;

    /**
     * 显示提示，位置在底部
     * 
     * @param context 上下文
     * @param text 显示的文字
     * @param timelength 显示时长,为正整数时按毫秒显示<br/>
     *        为0时显示时间为2000L<br/>
     *        为1时显示时间为3500L<br/>
     *        小于0时显示时间为1000L<br/>
     *        大于3500时，显示时间为3500L。
     */
    public static void showToast(Context context, CharSequence text, int timelength) {
        showToast(context, text, timelength, Gravity.BOTTOM);
    }

    /**
     * 显示提示
     * 
     * @param context 上下文
     * @param text 显示的文字
     * @param timelength 显示时长,为正整数时按毫秒显示<br/>
     *        为0时显示时间为2000L<br/>
     *        为1时显示时间为3500L<br/>
     *        小于0时显示时间为1000L<br/>
     *        大于3500时，显示时间为3500L。
     * @param gravity 位置<br/>
     *        Gravity.TOP Gravity.Botton Gravity.CENTER_VERTICAL
     */
    @SuppressWarnings("deprecation")
    public static void showToast(Context context, CharSequence text, int timelength, int gravity) {
        // 如果为不显示任何提示信息false，则直接返回
        if (!ProtocolBluetooth.getBool_ShowToast()) {
            return;
        }
        // 取消先前的toast提示框
        cancel();

        // The delayed hide task below, not this length constant, sets the visible time, which is
        // at most 3500 ms.
        mToast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG);

        // 获取屏幕密度
        float density = context.getResources().getDisplayMetrics().density;

        if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
            mToast.setGravity(Gravity.CENTER_HORIZONTAL | gravity, 0, 0);
        } else {
            // 距离所在边缘100dp
            int y = (int) ((100 * density) + 0.5f);
            // Non-centered toasts sit 100 dp from their edge; at density 2.0, y = (int)(200 + 0.5)
            // = 200 pixels.
            mToast.setGravity(Gravity.CENTER_HORIZONTAL | gravity, 0, y);
        }
        mToast.show();

        int time = 0;
        // Values 0 and 1 act as codes rather than milliseconds: 0 gives 2000 and 1 gives 3500.
        // Negatives give 1000, values above 3500 are capped at 3500, and 2 to 3500 are used as
        // given.
        if (timelength == 0) {
            time = 2000;
        } else if (timelength == 1) {
            time = 3500;
        } else if (timelength < 0) {
            time = 1000;
        } else if (timelength > 3500) {
            time = 3500;
        } else {
            time = timelength;
        }

        // CancelToastThread is never started as a thread; this Handler runs its run method on the
        // calling thread's looper after the delay.
        mHandler = new Handler();
        cancelTask = new CancelToastThread();

        mHandler.postDelayed(cancelTask, time);
    }

    /**
     * 用于关闭Toast的线程<br/>
     * 当计时结束，该线程执行关闭Toast操作
     * 
     */
    static class CancelToastThread extends Thread {
        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    }

    /**
     * 取消ToastThread的计时再执行关闭Toast操作
     */
    private static void cancel() {
        // Removing the pending task keeps an old hide from firing against the new toast, since
        // both read the same static mToast.
        if (mHandler != null && cancelTask != null) {
            mHandler.removeCallbacks(cancelTask);
            mHandler = null;
            cancelTask = null;
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
