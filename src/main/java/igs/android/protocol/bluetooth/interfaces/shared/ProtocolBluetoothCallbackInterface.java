package igs.android.protocol.bluetooth.interfaces.shared;

import android.os.Parcel;

import igs.android.protocol.bluetooth.bean.shared.ConfigStateBean;
import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceStateBean;

/**
 * 内部的结果回调接口，用于接收内部调用其他方法的回掉结果
 * 
 */
public interface ProtocolBluetoothCallbackInterface {

    /**
     * 方法1回调的方法，用于接收方法1调用结果<br/>
     * 重续返回参数
     * 
     * @param data 参数
     */
    void doWork_ConnectBluetoothReturn(ConnectStateBean data);

    /**
     * 方法2回调的方法，用于接收方法2调用结果<br/>
     * 重续返回参数
     * 
     * @param data 参数
     */
    void doWork_ConfigDeviceParamsReturn(ConfigStateBean data);

    /**
     * 方法3回调的方法，用于接收方法3调用结果<br/>
     * 重续返回参数
     * 
     * @param data 参数
     */
    void doWork_ReadDeviceStateReturn(DeviceStateBean data);

    /**
     * 从Parcel中创建类T实例的接口
     * 
     */
    interface Creator<T> {
        /**
         * 创建实例
         * 
         * @param source 存放数据的容器
         * @return 类T的实例对象
         */
        T createFromParcel(Parcel source);

        /**
         * 创建数组
         * 
         * @param size 数组长度
         * @return 类T的数组
         */
        T[] newArray(int size);
    }

    /**
     * 可指定ClassLoader从Parcel中创建类T实例的接口
     * 
     */
    interface ClassLoaderCreator<T> extends Creator<T> {
        /**
         * 从指定的某个classloader中创建实例
         * 
         * @param source 存放数据的容器
         * @param loader 使用的classloader
         * @return 类T的实例对象
         */
        T createFromParcel(Parcel source, ClassLoader loader);
    }
}
