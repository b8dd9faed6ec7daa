package net.elnofen.healthnurse.activity;

import net.elnofen.healthnurse.app.BaseActivity;

public class CureDataActivity extends BaseActivity {
}
