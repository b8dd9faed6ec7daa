package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Part of the TwinklingRefreshLayout stand-in (stubs/tkrefreshlayout): the load-more footer.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
