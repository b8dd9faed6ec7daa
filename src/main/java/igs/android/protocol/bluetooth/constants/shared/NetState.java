/*
 * Lists four connection states, each bound to a fixed integer code from 0 to 3 that getValue
 * returns.
 */
package igs.android.protocol.bluetooth.constants.shared;

/**
 * 网络连接状态枚举
 */
public enum NetState {

    /**
     * 还没开始拔配
     */
    Net_Null(0),
    /**
     * 连接成功
     */
    Net_OK(1),
    /**
     * 正在连接
     */
    Net_Connecting(2),
    /**
     * 失败
     */
    Net_Failure(3);

    private int value = -1;

    private NetState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
