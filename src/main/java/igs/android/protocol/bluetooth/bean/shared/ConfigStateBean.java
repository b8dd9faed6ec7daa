/*
 * Serializable holder for a single configuration result flag.
 */
package igs.android.protocol.bluetooth.bean.shared;

import java.io.Serializable;

/**
 * 配置
 */
public class ConfigStateBean implements Serializable {
    public boolean bool_ConfigResult;
}
