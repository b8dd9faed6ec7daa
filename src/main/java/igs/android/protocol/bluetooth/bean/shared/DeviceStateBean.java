/*
 * Serializable holder for a device's network state value.
 */
package igs.android.protocol.bluetooth.bean.shared;

import igs.android.protocol.bluetooth.constants.shared.NetState;

import java.io.Serializable;

/**
 * 设备状态
 */
public class DeviceStateBean implements Serializable {
    public NetState netState;
}
