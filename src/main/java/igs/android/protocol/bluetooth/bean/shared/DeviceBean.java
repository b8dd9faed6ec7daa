/*
 * Parcelable description of a Bluetooth device: id, nickname, numeric type and the platform device
 * object, built directly or restored from a Parcel.
 */
package igs.android.protocol.bluetooth.bean.shared;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
    public String DeviceID;
    public String DeviceNick;
    public int DeviceType;
    public BluetoothDevice Device_Bluetooth;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, and the nested
        // device uses the caller's flags.
        dest.writeString(this.DeviceID);
        dest.writeString(this.DeviceNick);
        dest.writeInt(this.DeviceType);
        dest.writeParcelable(this.Device_Bluetooth, flags);
    }

    private DeviceBean(Parcel in) {
        this.DeviceID = in.readString();
        this.DeviceNick = in.readString();
        this.DeviceType = in.readInt();
        this.Device_Bluetooth = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    /**
     * Public no-argument constructor for building a bean field by field.
     */
    public DeviceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds beans through the private Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceBean> CREATOR = new Parcelable.Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel source) {
            return new DeviceBean(source);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };
}
