/*
 * Reads a new telephone number and sends it as the JSON body {"telephone": …} in a PUT to
 * Urls.TELEPHONE, with the app-wide token header. Only a server code of 200 writes the number into
 * the "sp" preferences and closes the screen. Any other code, or an unreadable body, leaves the
 * screen open so the user can correct the number and send again. The back row closes the screen
 * without a request.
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
 * The nurse's new telephone: saved to the server, then kept in the "sp" preferences as the login's.
 */
public class ChangePhoneActivity extends BaseActivity {
    /**
     * Kept so the anonymous network callback can build toasts against this activity.
     */
    private Context context;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private EditText ed_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        context = this;
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        ed_phone = findViewById(R.id.ed_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                changePhone();
                break;
        }
    }

    public void changePhone() {
        // Declared final because the success callback reads it later, after this method has
        // returned. It is trimmed first, so input of only spaces counts as empty and is rejected.
        final String telephone = ed_phone.getText().toString().trim();
        if (telephone.equals("")) {
            Toast.makeText(context, "请输入新手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telephone", telephone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is tagged with this activity. Only onSuccess is overridden, so a request
        // that fails at the network level shows the user nothing.
        OkGo.<String>put(Urls.getInstance().TELEPHONE)
                .tag(this)
                .headers("token", MyApplication.token)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject json = new JSONObject(result);
                            Log.d("修改手机号", result);
                            if (json.getInt("code") == 200) {
                                // The local copy is written only after the server accepted the
                                // change, so it never runs ahead of the server. apply() updates
                                // the in-memory preferences at once and writes to disk in the
                                // background.
                                getSharedPreferences("sp", MODE_PRIVATE).edit().putString("telephone", telephone).apply();
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // The server's "msg" is shown and the screen stays open for
                                // another try.
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks "code" or "msg" ends here. It is
                            // only logged, and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
