package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.widget.TextView;

/**
 * Part of the TwinklingRefreshLayout stand-in (stubs/tkrefreshlayout): the pull-down header.
 */
public class SinaRefreshView extends TextView {

    public SinaRefreshView(Context context) {
        super(context);
    }
}
