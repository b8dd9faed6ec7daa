/*
 * Parcelable record of one connection attempt: the target sensor and deprecated device, whether it
 * succeeded, whether a scan is needed, and the attempt count.
 */
package igs.android.protocol.bluetooth.bean.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 连接状态对象
 */
public class ConnectStateBean implements Parcelable {
    public SensorBean sensorBean_Connect;
    @Deprecated
    public DeviceBean deviceBean_Connect;
    public boolean bool_ConnectResult;
    public boolean bool_NeedScan;
    public int tryTimes;

    public ConnectStateBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: device, sensor, two flag bytes, then
        // tryTimes. Changing one side alone misreads every later field.
        dest.writeParcelable(this.deviceBean_Connect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.sensorBean_Connect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Booleans travel as one byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.bool_ConnectResult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bool_NeedScan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tryTimes);
    }

    private ConnectStateBean(Parcel in) {
        this.deviceBean_Connect = in.readParcelable(DeviceBean.class.getClassLoader());
        this.sensorBean_Connect = in.readParcelable(SensorBean.class.getClassLoader());
        this.bool_ConnectResult = in.readByte() != 0;
        this.bool_NeedScan = in.readByte() != 0;
        this.tryTimes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ConnectStateBean> CREATOR = new Parcelable.Creator<ConnectStateBean>() {
        @Override
        public ConnectStateBean createFromParcel(Parcel source) {
            return new ConnectStateBean(source);
        }

        @Override
        public ConnectStateBean[] newArray(int size) {
            return new ConnectStateBean[size];
        }
    };
}
