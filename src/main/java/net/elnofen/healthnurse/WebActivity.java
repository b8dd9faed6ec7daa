package net.elnofen.healthnurse;

import net.elnofen.healthnurse.app.BaseActivity;

public class WebActivity extends BaseActivity {
}
