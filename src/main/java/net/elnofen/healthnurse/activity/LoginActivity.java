/*
 * Logs a nurse in with telephone and password and hands over to the home screen. init fills in the
 * telephone saved by the last successful login. The login button calls login, which checks both
 * fields and posts them as a JSON body to LOGIN. On code 200 it stores the returned token in
 * MyApplication.token, where later screens read it for their "token" header. A non-200 code shows
 * the server's "msg", and a failed request shows a generic toast.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: telephone and password. A login keeps the token for the requests and the
 * telephone, secretKey and clientId in the "sp" preferences, and opens the home.
 */
public class LoginActivity extends BaseActivity {
    private EditText ed_phone;
    private EditText ed_password;
    private Button btn_login;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        init();
    }

    public void init() {
        ed_phone = findViewById(R.id.ed_phone);
        ed_password = findViewById(R.id.ed_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Empty until a login succeeds; after that it holds the number that login's callback
        // saved.
        ed_phone.setText(getSharedPreferences("sp", Context.MODE_PRIVATE).getString("telephone", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
        }
    }

    public void login() {
        // Only the telephone is trimmed; the password is sent exactly as typed, spaces included.
        final String telephone = ed_phone.getText().toString().trim();
        String password = ed_password.getText().toString();
        // A blank field stops the method here, before any request is built.
        if (telephone.equals("") || password.equals("")) {
            Toast.makeText(context, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telephone", telephone);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // upJson sends the object as the request body; this is the only request here without a
        // "token" header, since no token exists yet.
        OkGo.<String>post(Urls.getInstance().LOGIN).tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject json = new JSONObject(result);
                            Log.d("登录", result);
                            if (json.getInt("code") == 200) {
                                JSONObject data = json.getJSONObject("data");
                                // This is a static field, so every later request reads the same
                                // value; it is not written to the preferences.
                                MyApplication.token = data.getString("token");
                                SharedPreferences.Editor editor = getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
                                editor.putString("telephone", telephone);
                                editor.putString("secretKey", data.getString("secretKey"));
                                editor.putString("clientId", data.getString("clientId"));
                                // apply writes in the background and reports no failure, so the
                                // home screen can start before the write reaches disk.
                                editor.apply();
                                startActivity(new Intent(context, MainActivity.class));
                                // finish removes the login screen, so Back from the home does not
                                // return to it.
                                finish();
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handling runs first; then a fixed toast is shown, because no
                        // response body is read on this path.
                        super.onError(response);
                        Toast.makeText(context, "出错啦~", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
