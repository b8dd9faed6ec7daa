/*
 * Edits a single free-text address and hands it back as a JSON string, so the caller gets the same
 * {"fullAddress": …} shape it may have sent in. Nothing is sent to the server here; the value
 * travels only through the result intent.
 */
package net.elnofen.healthnurse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address, prefilled from the "address" extra (a JSON object holding "fullAddress"); saving
 * returns result code 2 with such an object as "address".
 */
public class ChooseAddressActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private EditText ed_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        ed_address = findViewById(R.id.ed_address);
        // Without the extra, the field starts empty. Malformed JSON is logged and also leaves it
        // empty. A missing "fullAddress" key gives "" through optString.
        String address = getIntent().getStringExtra("address");
        if (address != null) {
            try {
                ed_address.setText(new JSONObject(address).optString("fullAddress"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                save();
                break;
        }
    }

    public void save() {
        // Example: "  12 Park Rd " becomes {"fullAddress":"12 Park Rd"}. Input of only spaces gets
        // a toast, and no result is set.
        String fullAddress = ed_address.getText().toString().trim();
        if (fullAddress.equals("")) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject address = new JSONObject();
        try {
            address.put("fullAddress", fullAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("address", address.toString());
        // The result code is 2 rather than RESULT_OK, so the caller must test for 2. Leaving by
        // the back row returns RESULT_CANCELED with no intent.
        setResult(2, intent);
        finish();
    }
}
