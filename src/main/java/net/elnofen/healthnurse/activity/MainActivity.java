/*
 * Home screen that routes to the other screens. init points each row at this activity's onClick,
 * which starts the matching screen. It also attaches an editor listener to the search box that
 * opens SearchEmployeeResultActivity with the typed text. Nothing here calls finish, so Back from
 * each opened screen returns to this one.
 */
package net.elnofen.healthnurse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;

/**
 * The home: a row for each root screen, and the staff search.
 */
public class MainActivity extends BaseActivity {
    private RelativeLayout rl_elderly, rl_mission, rl_address, rl_user_info, rl_setting;
    private EditText ed_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    public void init() {
        rl_elderly = findViewById(R.id.rl_elderly);
        rl_elderly.setOnClickListener(this);
        rl_mission = findViewById(R.id.rl_mission);
        rl_mission.setOnClickListener(this);
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        rl_user_info = findViewById(R.id.rl_user_info);
        rl_user_info.setOnClickListener(this);
        rl_setting = findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        ed_search = findViewById(R.id.ed_search);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A soft keyboard reports the search action with a null event, so event is checked
                // for null before its key code is read; a hardware Enter arrives as a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Intent intent = new Intent(MainActivity.this, SearchEmployeeResultActivity.class);
                    // The trimmed text is passed even when it is empty; nothing stops a blank
                    // search.
                    intent.putExtra("content", ed_search.getText().toString().trim());
                    startActivity(intent);
                    // Returning true consumes the action so the editor does no default handling;
                    // any other action returns false and keeps its default.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case opens a new screen on top of this one and leaves this one open.
        switch (v.getId()) {
            case R.id.rl_elderly:
                startActivity(new Intent(this, ElderlyListActivity.class));
                break;
            case R.id.rl_mission:
                startActivity(new Intent(this, NurseMissionActivity.class));
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            case R.id.rl_user_info:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
