/*
 * Collects one free-text value for the caller. The heading comes from the "title" extra, the field
 * starts empty, and the save row returns whatever was typed. Nothing is sent to the server.
 */
package net.elnofen.healthnurse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;

/**
 * One text of the profile, named by the "title" extra; saving returns it as "content".
 */
public class EditActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private TextView text_title;
    private EditText ed_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        text_title = findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        ed_content = findViewById(R.id.ed_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Intent intent = new Intent();
                // The text goes back untrimmed and may be empty. Only the save row sets RESULT_OK;
                // the back row returns RESULT_CANCELED with no data.
                intent.putExtra("content", ed_content.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
