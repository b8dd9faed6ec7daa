/*
 * Runs one network request off the main thread and turns its reply into listener callbacks. The
 * constructor fixes the parameter map and the reply type, and the URL comes as the first execute
 * argument. doInBackground calls bj.a with URL and map only when bp.c returns true for the
 * application context. onPostExecute, on the main thread, parses the reply with bi.b into a
 * GenericBean and picks one outcome callback from its state, between onComplete and onFinally. A
 * listener must be set before the task finishes, or the outcome is only logged.
 */
package igs.android.protocol.tool;

import android.os.AsyncTask;
import android.widget.Toast;

import igs.android.protocol.bean.shared.GenericBean;
import igs.android.protocol.bluetooth.ProtocolBluetooth;
import igs.android.protocol.other.bi;
import igs.android.protocol.other.bj;
import igs.android.protocol.other.bp;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 异步处理网络请求的类<br/>
 * 创建该异步任务时需要传入请求的参数Map参数和用于解析返回结果的类型type<br/>
 * 同时需要通过setOnFinishListener方法指定任务结束的监听，否则无法获取任务结果。
 * 
 */
public class AsyncTask_Net<T> extends AsyncTask<String, Void, String> {

    /**
     * 请求网络的参数Map
     */
    private Map<String, String> mParams = null;
    /**
     * 请求结果解析时的类型
     */
    private Type mType = null;
    /**
     * 设置的监听，如果不设置监听则该任务的结果是无法获得的
     */
    private OnFinishListener<T> mFinishListener = null;
    /**
     * 本次网络请求的URL地址
     */
    private String mURL = null;
    /**
     * 操作过程中抛出的未知异常，监听为空时将其打印到日志
     */
    private Exception mException = null;

    /**
     * 构造，将需要发送的数据和用于解析的类型传入
     * 
     * @param params 发送参数
     * @param type 解析结果的类型
     */
    public AsyncTask_Net(Map<String, String> params, Type type) {
        super();
        mParams = params;
        mType = type;
    }

    @Override
    protected void onPreExecute() {
        // 开始执行前的准备工作，在主线程中执行

        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        // 工作线程中执行网络请求
        String result = null;
        try {
            // Kept in a field so onPostExecute can quote the URL in its messages; calling execute
            // with no argument throws here and is caught, leaving result null.
            mURL = params[0];
            // 检测网络是否可用
            if (bp.c(ProtocolBluetooth.getApplicationContext()))
                result = bj.a(mURL, mParams);
        } catch (Exception e) {

            // The exception is only printed again when no listener is set; with a listener, the
            // null result is reported as code -1 instead.
            LogTool.printException("网络请求发生未知异常！URL::" + mURL, e);
            mException = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // 手动或自动执行完毕之后需要执行的操作，在主线程中执行
        super.onPostExecute(result);
        if (mFinishListener != null) {
            // 调用任务结束前的步骤
            mFinishListener.beforeComplete(result);
            // beforeComplete has just stored the raw reply, so getResult works inside every later
            // callback, and onComplete always runs before the outcome callback.
            mFinishListener.onComplete();
            // Cancellation is checked first, so a cancelled task calls onCancelled even when its
            // reply is non-empty.
            if (isCancelled()) {
                mFinishListener.onCancelled();
            } else if (result != null && !"".equals(result)) {
                if (mType == null) {
                    LogTool.printException("参数返回结果的类型type为空！result::" + result);
                    mFinishListener.onException(-2, new Exception("参数返回结果的类型type为空！result::" + result));
                } else {
                    // A null return from bi.b is reported as code -3; the generic cast is
                    // unchecked, so the type of gb.data is not verified here.
                    GenericBean<T> gb = (GenericBean<T>) bi.b(result, mType);
                    if (gb == null) {
                        LogTool.printException("返回结果与给定类型不匹配！result::" + result);
                        mFinishListener.onException(-3, new Exception("返回结果与给定类型不匹配！result::" + result));
                    } else {
                        // 根据服务器的标示来新选择调用的方法
                        switch (gb.state) {
                            // State 1 is the only path to onSucceed and state 2 the only path to
                            // onFail; 3, 4, 5 and any other value go to onException with the
                            // server state itself as the code.
                            case 1:
                                // 服务器处理请求成功
                                LogTool.println("服务器返回的data对象::" + gb.data, 3);
                                mFinishListener.onSucceed(gb.data);
                                break;
                            case 2:
                                // 服务器处理请求失败
                                mFinishListener.onFail(gb.message);
                                break;
                            case 3:
                                // 验证当前帐号登陆失效
                                LogTool.printException("登陆失效，请重新登陆！==错误代码::" + gb.state + "==错误信息::" + gb.message);
                                mFinishListener.onException(gb.state, new Exception("登陆失效，请重新登陆！==错误代码::" + gb.state + "==错误信息::" + gb.message));
                                break;
                            case 4:
                                LogTool.printException("服务器处理\"" + mURL + "\"发生未知异常！==错误代码::" + gb.state + "==错误信息::" + gb.message);
                                mFinishListener.onException(gb.state, new Exception("服务器处理\"" + mURL + "\"发生未知异常！==错误代码::" + gb.state + "==错误信息::" + gb.message));
                                // States 4, 5 and the default also show a short toast, which
                                // ToastCustom skips when ProtocolBluetooth.getBool_ShowToast
                                // returns false; state 3 only logs and notifies.
                                ToastCustom.showToast(ProtocolBluetooth.getApplicationContext(), "服务器暂无数据，请稍候尝试重新请求。", Toast.LENGTH_SHORT);
                                break;
                            case 5:
                                LogTool.printException("请求\"" + mURL + "\"参数有误！==错误代码::" + gb.state + "==错误信息::" + gb.message);
                                mFinishListener.onException(gb.state, new Exception("请求\"" + mURL + "\"参数有误！==错误代码::" + gb.state + "==错误信息::" + gb.message));
                                ToastCustom.showToast(ProtocolBluetooth.getApplicationContext(), "请求参数有误！", Toast.LENGTH_SHORT);
                                break;
                            default:
                                LogTool.printException("服务器返回\"" + mURL + "\"结果状态代码有误::" + gb.state + "==错误信息::" + gb.message);
                                mFinishListener.onException(gb.state, new Exception("服务器返回\"" + mURL + "\"结果状态代码有误::" + gb.state + "==错误信息::" + gb.message));
                                ToastCustom.showToast(ProtocolBluetooth.getApplicationContext(), "服务器返回无数据。", Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                }
            } else {
                // Reached when the request failed, threw, or was skipped because bp.c returned
                // false.
                LogTool.printException("请求的地址无效或请求超时！URL::" + mURL);
                mFinishListener.onException(-1, new Exception("请求的地址无效或请求超时！URL::" + mURL));
                // 弹出提示框
                ToastCustom.showToast(ProtocolBluetooth.getApplicationContext(), "亲，网络不给力！", Toast.LENGTH_SHORT);
            }
            // 调用任务结束后的步骤
            mFinishListener.onFinally();

        } else {
            // Without a listener nothing is delivered; the stored exception, if any, is logged
            // together with the URL and the raw reply.
            LogTool.printException("监听为空，任务结束。请求的URL::" + mURL + "==result::" + result, mException);
        }
    }

    /**
     * Cancellation goes through onPostExecute, so the listener still gets onComplete, onCancelled
     * and onFinally in the same order as a normal finish.
     */
    @Override
    protected void onCancelled(String result) {
        // 任务取消后需要执行的操作，在主线程中执行
        onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 设置任务结束完成后需要执行的操作监听
     * 
     * @param listener 返回结果监听
     */
    public void setOnFinishListener(OnFinishListener<T> listener) {
        // Must be set before the task ends, since onPostExecute reads this field on the main
        // thread when it runs.
        mFinishListener = listener;
    }

}
