package igs.android.protocol.bluetooth.constants.shared;

/**
 * 蓝牙配置参数用到的配置常量
 */
public interface ConstantsBluetooth {
    /**
     * action_配对请求_请求信息类型
     */
    String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
}
