/*
 * Displays three fields of a ContactBean handed over as a Serializable extra. Nothing is fetched,
 * and nothing can be edited; the back row simply closes the screen.
 */
package net.elnofen.healthnurse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.bean.ContactBean;

/**
 * A member of staff: name, department and telephone of the "bean" extra.
 */
public class ContactPersonActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private TextView tv_name;
    private TextView tv_department;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_person);
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_department = findViewById(R.id.tv_department);
        tv_phone = findViewById(R.id.tv_phone);
        // Precondition: the caller must put a ContactBean under "bean". If the extra is absent,
        // the cast yields null and the getName() call below throws from onCreate.
        ContactBean bean = (ContactBean) getIntent().getSerializableExtra("bean");
        tv_name.setText(bean.getName());
        tv_department.setText(bean.getDeptName());
        tv_phone.setText(bean.getTelephone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
