/*
 * Runs the settings screen: one onClick switch routes each row's click to a sub-screen, a web
 * page, an update check or logout. The version label is filled from the installed version name
 * when the views are bound. Logout removes the login keys from the "sp" preferences, stops the
 * websocket service and drops HTTP cookies, then restarts at the login screen in a fresh task. The
 * update check asks the server for the newest version code. If that code is higher than the
 * installed one, it hands the download link to AllenVersionChecker's download dialog.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.WebActivity;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.im.websocket.JWebSocketClientService;
import net.elnofen.healthnurse.util.Urls;
import net.elnofen.healthnurse.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private RelativeLayout rl_change_phone;
    private RelativeLayout rl_change_password;
    private RelativeLayout rl_check;
    private RelativeLayout rl_clear;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_unlogin;
    private RelativeLayout rl_xieyi;
    private RelativeLayout rl_private;
    /**
     * Set to this activity only after init, but click handlers are its only users, so it is in
     * place before any click arrives.
     */
    private Context context;
    private TextView tv_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        context = this;
    }

    /**
     * Binds every row and registers this activity as its listener; each row id bound here needs a
     * matching case in onClick to react.
     */
    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        rl_change_phone = findViewById(R.id.rl_change_phone);
        rl_change_phone.setOnClickListener(this);
        rl_unlogin = findViewById(R.id.rl_unlogin);
        rl_unlogin.setOnClickListener(this);
        rl_change_password = findViewById(R.id.rl_change_password);
        rl_change_password.setOnClickListener(this);
        rl_check = findViewById(R.id.rl_check);
        rl_check.setOnClickListener(this);
        rl_clear = findViewById(R.id.rl_clear);
        rl_clear.setOnClickListener(this);
        rl_about_us = findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(this);
        rl_xieyi = findViewById(R.id.rl_xieyi);
        rl_xieyi.setOnClickListener(this);
        rl_private = findViewById(R.id.rl_private);
        rl_private.setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        // Shows the installed version name, while checkVersion compares the numeric version code
        // instead.
        tv_version.setText(Utils.getVerName(this));


    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases are matched on the clicked view's id; a click from an id with no case falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_phone:
                intent = new Intent(context, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_change_password:
                intent = new Intent(context, RevisePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_check:
                checkVersion();
                break;
            case R.id.rl_clear:
                Toast.makeText(context, "清理完成~", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_about_us://关于我们
                // The three web rows all reuse WebActivity and differ only in the title and url
                // extras they pass.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://api.company.example/aboutus.html");
                startActivity(intent);
                break;
            case R.id.rl_unlogin://退出登陆
                unlogin();
                break;
            case R.id.rl_xieyi:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://www.company.example/nurse/protocol.html");
                startActivity(intent);
                break;
            case R.id.rl_private:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://www.company.example/nurse/privacyPolicy.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: stored keys, the socket service and cookies are cleared before the login
     * screen starts, so the next session cannot pick up the old credentials.
     */
    public void unlogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        // Removes only the three login keys; other entries in the same "sp" file, such as the
        // elderlyId read by the subsidy screen, are kept.
        SharedPreferences.Editor editor = getSharedPreferences("sp", MODE_PRIVATE).edit();
        editor.remove("secretKey");
        editor.remove("telephone");
        editor.remove("clientId");
        editor.apply();

        stopService(new Intent(this, JWebSocketClientService.class));                             //关闭websocket服务
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();//清除cookie
        // CLEAR_TASK together with NEW_TASK empties the whole task, so pressing back on the login
        // screen cannot return to screens of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void checkVersion() {
        // The request is tagged with this activity so OkGo can cancel it by tag; appName is sent
        // as a query parameter.
        OkGo.<String>get(Urls.VERSION)
                .tag(this)
                .params("appName", "乐护")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            Log.d("获取版本信息", jsonObject.toString());
                            // This endpoint reports status and message, unlike the code and msg
                            // keys read by the other screens.
                            if (jsonObject.getInt("status") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Example: installed code 5 and server version 6 opens the
                                // download dialog, while a server version of 5 or lower shows the
                                // up-to-date toast.
                                if (Utils.getVersionCode(SettingActivity.this) < data.getInt("version")) {
                                    AllenVersionChecker
                                            .getInstance()
                                            .downloadOnly(
                                                    UIData.create().setDownloadUrl(data.getString("apkUrl")).setTitle("检测到新的版本").setContent("检测到您当前不是最新版本,是否要更新?")
                                            )
                                            .executeMission(SettingActivity.this);
                                } else {
                                    Toast.makeText(SettingActivity.this, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends here with only a stack trace,
                            // so the user sees no message.
                            e.printStackTrace();

                        }
                    }
                });

    }
}
