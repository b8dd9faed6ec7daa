package net.elnofen.healthnurse;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elnofen.healthnurse.app.BaseActivity;

/**
 * Shows the web page at the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView text_title;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        text_title = findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        web_view = findViewById(R.id.web_view);
        // The H5 pages are script-driven; links stay in this WebView instead of a browser.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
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
