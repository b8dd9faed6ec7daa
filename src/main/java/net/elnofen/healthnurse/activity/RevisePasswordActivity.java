/*
 * Lets the nurse change the login password. onClick sends a tap on the save bar to revise, which
 * checks the input on the device and then sends a PUT to the password endpoint. The request
 * carries the login token from MyApplication as a header and a JSON body with the old and new
 * passwords. A reply with code 200 closes the screen; any other code shows the server's msg and
 * leaves the screen open so the nurse can try again.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * The nurse's password: the old one, the new one twice.
 */
public class RevisePasswordActivity extends BaseActivity {
    /**
     * Kept so the toasts inside the asynchronous callback can use the activity as their context.
     */
    private Context context;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private EditText ed_old_password;
    private EditText ed_new_password;
    private EditText ed_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        context = this;
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        // BaseActivity implements View.OnClickListener, so this activity's own onClick handles
        // both bars.
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        ed_old_password = findViewById(R.id.ed_old_password);
        ed_new_password = findViewById(R.id.ed_new_password);
        ed_confirm_password = findViewById(R.id.ed_confirm_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                revise();
                break;
        }
    }

    public void revise() {
        String oldPassword = ed_old_password.getText().toString();
        String newPassword = ed_new_password.getText().toString();
        // Not trimmed, so a lone space counts as an entered password. The confirm field is checked
        // only against the new password, on the next step.
        if (oldPassword.equals("") || newPassword.equals("")) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared exactly, so "abc" and "abc " count as different and no request is sent.
        if (!newPassword.equals(ed_confirm_password.getText().toString())) {
            Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // tag(this) labels the request with this activity, so OkGo can cancel it by that tag.
        OkGo.<String>put(Urls.getInstance().PASSWORD)
                .tag(this)
                .headers("token", MyApplication.token)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject json = new JSONObject(result);
                            Log.d("修改密码", result);
                            // getInt throws JSONException when code is absent, and the catch below
                            // only prints it, so the screen stays open with no message.
                            if (json.getInt("code") == 200) {
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
