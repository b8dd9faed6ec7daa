package net.elnofen.healthnurse.activity;

import net.elnofen.healthnurse.app.BaseActivity;

public class WriteDataActivity extends BaseActivity {
}
