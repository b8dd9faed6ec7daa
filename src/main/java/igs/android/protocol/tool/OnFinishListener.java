package igs.android.protocol.tool;

/**
 * 网络请求完成后的监听器
 * 
 */
public abstract class OnFinishListener<T> {

    /**
     * 任务结束后需要返回的请求结果数据
     */
    private String result = null;

    /**
     * 内部过渡方法
     * 
     * @param result 网络请求返回的结果数据
     */
    final void beforeComplete(String result) {
        // AsyncTask_Net calls this just before onComplete, so the value is set for every later
        // callback.
        this.result = result;
    }

    /**
     * 获得网络请求返回的未处理的数据<br/>
     * 无论成功或失败，任务结束时都需要返回相应的String类型的数据
     * 
     * @return 返回网络请求的结果
     */
    protected final String getResult() {
        // Null when no response arrived, for example when the request failed or timed out.
        return result;
    }

    /**
     * 任务执行完毕之后需要回调执行的方法。无论请求任务是否成功都会调用此方法
     */
    public abstract void onComplete();

    /**
     * 当服务器返回的结果为指定值时，调用此方法。 请调用者在此方法内做开发者需要的操作。<br/>
     * 该方法在onPostExecute方法内部调用
     * 
     * @param data 服务器返回的数据
     */
    public abstract void onSucceed(T data);

    /**
     * 当服务器返回的结果为指定值时，调用此方法。 请调用者在此方法内做开发者需要的操作。<br/>
     * 该方法在onPostExecute方法内部调用 用于服务器在处理请求操作时出错
     * 
     * @param data 服务器返回的数据
     */
    public abstract void onFail(String data);

    /**
     * 当服务器返回的结果与期望的结果类型不匹配时 或任务执行过程不能正常完成时 调用此方法<br/>
     * 该方法在onPostExecute方法内部调用，错误码如下：<br/>
     * -1-----请求地址无效，请求超时等异常<br/>
     * -2-----解析返回结果的类型为空<br/>
     * -3-----服务器返回的结果数据类型与期望的类型不匹配<br/>
     * 3-----登陆失效<br/>
     * 4-----服务器处理请求发生未知异常<br/>
     * 5-----请求的参数有误<br/>
     * 其他-----服务器返回的其他状态码<br/>
     * 
     * @param state 错误码
     * @param exp 对于该错误码的异常
     */
    public abstract void onException(int state, Exception exp);

    /**
     * 任务被取消后回调的方法
     */
    public abstract void onCancelled();

    /**
     * 不管任务成功或失败或取消之后都将调用finally中执行的方法
     *
     */
    void onFinally() {
    }
}
