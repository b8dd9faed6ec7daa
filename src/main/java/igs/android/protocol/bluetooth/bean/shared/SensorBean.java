/*
 * Parcelable sensor channel: id, channel number, the owning DeviceBean, and the device-level
 * sensor type that connectSensor sets.
 */
package igs.android.protocol.bluetooth.bean.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传感器数据段
 */
public class SensorBean implements Parcelable {
    public String SensorID;
    public int SensorNumber;
    public DeviceBean Device;
    public int SensorType_Device;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matches the Parcel constructor; the nested DeviceBean is written with flags 0
        // and restored with DeviceBean's class loader.
        dest.writeString(this.SensorID);
        dest.writeInt(this.SensorNumber);
        dest.writeParcelable(this.Device, 0);
        dest.writeInt(this.SensorType_Device);
    }

    /**
     * Because this private constructor is the only one, instances come from CREATOR.
     */
    private SensorBean(Parcel in) {
        this.SensorID = in.readString();
        this.SensorNumber = in.readInt();
        this.Device = in.readParcelable(DeviceBean.class.getClassLoader());
        this.SensorType_Device = in.readInt();
    }

    /**
     * Joins the nickname and number with an underscore; for example, nickname "Probe" and 2 give
     * "Probe_2". Device must be non-null.
     */
    public final String getSensorName() {
        return this.Device.DeviceNick + "_" + this.SensorNumber;
    }

    public static final Parcelable.Creator<SensorBean> CREATOR = new Parcelable.Creator<SensorBean>() {
        @Override
        public SensorBean createFromParcel(Parcel source) {
            return new SensorBean(source);
        }

        @Override
        public SensorBean[] newArray(int size) {
            return new SensorBean[size];
        }
    };
}
