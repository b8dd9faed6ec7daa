package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for AllenVersionChecker (com.allenliu.versionchecklib), which no registry serves:
 * the update dialog and its download, see DownloadBuilder.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
