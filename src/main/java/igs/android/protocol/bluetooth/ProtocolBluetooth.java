/*
 * Static entry point for a Bluetooth sensor link, and init must run first. init stores the
 * application context, callback, key and BLE mode, checks the adapter and, in BLE mode, the
 * location permissions. connectSensor, or the deprecated connectDevice, records the selected
 * device and sensor in static fields. reConnect_Bluetooth then closes any existing connection and
 * builds a new ab object from those selections. The sendData methods only forward to ap while that
 * object exists and its aq() returns true, and closeConnect_Bluetooth drops it. The debug switches
 * toggle logging and a shared toast flag read through getBool_ShowToast.
 */
package igs.android.protocol.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import igs.android.protocol.bluetooth.bean.shared.DeviceBean;
import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.bluetooth.interfaces.shared.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.other.ab;
import igs.android.protocol.other.ag;
import igs.android.protocol.other.ap;
import igs.android.protocol.other.ba;
import igs.android.protocol.tool.LogTool;
import igs.android.protocol.tool.OnFinishListener;
import igs.android.protocol.tool.ToastCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ProtocolBluetoothCallbackInterface 需要针对其中的回调接口进行实现
 */
public class ProtocolBluetooth {

    /**
     * Kept for older callers; it delegates with bool_BLE set to true, so the BLE feature and
     * location permission checks always run.
     */
    @Deprecated
    public static void init(
            Context context, ProtocolBluetoothCallbackInterface callbackInterface, String apiKey
    ) throws Exception {
        init(context, callbackInterface, apiKey, true);
    }

    /**
     * @param context           当前作用域
     * @param callbackInterface 回调接口
     * @param apiKey            密钥
     * @param bool_BLE          是否BLE
     * @throws Exception 初始化蓝牙出错时抛出错误
     */
    public static void init(
            Context context, ProtocolBluetoothCallbackInterface callbackInterface,
            String apiKey, boolean bool_BLE) throws Exception {
        // Only the application context is kept in the static field, and every later toast and
        // permission check uses it.
        mApplicationContext = context.getApplicationContext();

        // The callback, key and mode are stored before any check, so they stay set even when one
        // of the checks below throws.
        ProtocolBluetooth.mCallbackInterface = callbackInterface;
        ProtocolBluetooth.apiKey = apiKey;
        ProtocolBluetooth.bool_BLE = bool_BLE;

        BluetoothManager mBluetoothManager =
                (BluetoothManager) mApplicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Each hardware check shows a short toast and then throws, so init stops before ap is
        // reached.
        if (mBluetoothManager == null) {
            String error_Msg = "本机没有找到蓝牙管理者！";
            ToastCustom.showToast(mApplicationContext, error_Msg, Toast.LENGTH_SHORT);
            throw new Exception(error_Msg);
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            String error_Msg = "本机没有找到蓝牙硬件或驱动！";
            ToastCustom.showToast(mApplicationContext, error_Msg, Toast.LENGTH_SHORT);
            throw new Exception(error_Msg);
        }
        // The BLE feature is only required in BLE mode; classic mode skips this check.
        if (ProtocolBluetooth.bool_BLE) {
            if (!mApplicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                String error_Msg = "本机不支持低功耗蓝牙！";
                ToastCustom.showToast(mApplicationContext, error_Msg, Toast.LENGTH_SHORT);
                throw new Exception(error_Msg);
            }
        }

        // Both fine and coarse location are checked; a missing one only toasts and logs, and init
        // carries on.
        if (ProtocolBluetooth.bool_BLE) {
            List<ag> permissionInfo_List = new ArrayList<>();
            {
                permissionInfo_List.add(
                        new ag("定位", Manifest.permission.ACCESS_FINE_LOCATION,
                                "使用定位权限是为了搜索附近的蓝牙设备"));
                permissionInfo_List.add(
                        new ag("定位", Manifest.permission.ACCESS_COARSE_LOCATION,
                                "使用定位权限是为了搜索附近的蓝牙设备"));
            }
            // Copies one string per list entry into an array of the same size for
            // checkPermissions.
            String[] permissions = new String[permissionInfo_List.size()];
            for (int i = 0; i < permissionInfo_List.size(); i++) {
                permissions[i] = permissionInfo_List.get(i).as();
            }
            if (!checkPermissions(permissions)) {
                String error_Msg = "程序必需权限未打开，程序部分功能可能不能正常使用！";
                ToastCustom.showToast(mApplicationContext, error_Msg, Toast.LENGTH_SHORT);
                LogTool.printException(error_Msg);
            }
        }

        // Runs last, only after every check above passed, and receives the stored key and
        // callback.
        ap.a(ProtocolBluetooth.apiKey, ProtocolBluetooth.mCallbackInterface);
    }

    /**
     * 6.0检查动态权限
     */
    private static boolean checkPermissions(String[] permissions) {
        // Below API 23 permissions are granted at install, so the loop is skipped and true is
        // returned. Otherwise the first ungranted permission returns false, and an empty array
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(mApplicationContext, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * 根据设备获取对应的通道列表
     *
     * @param deviceBean     蓝牙设备
     * @param resultListener 结果回调接口
     */
    public static void requestSensorListByDevice(BluetoothDevice deviceBean,
                                                 OnFinishListener<List<SensorBean>> resultListener) {
        // Forwards directly to ap; the result arrives through resultListener rather than as a
        // return value.
        ap.requestSensorListByDevice(deviceBean, resultListener);
    }

    /**
     * @deprecated 根据蓝牙设备获取设备信息
     */
    @Deprecated
    public static DeviceBean getDeviceBeanByBluetoothDevice(BluetoothDevice mDevice) {
        DeviceBean mDeviceBean = null;
        // Only addresses with this fixed prefix produce a bean; any other device returns null.
        if (mDevice.getAddress().startsWith("00:0E:0E:")) {
            mDeviceBean = new DeviceBean();
            mDeviceBean.DeviceID = null;
            mDeviceBean.DeviceType = 0;
            mDeviceBean.Device_Bluetooth = mDevice;
            // A null or empty Bluetooth name falls back to a placeholder nickname.
            if (mDevice.getName() == null || mDevice.getName().equals(""))
                mDeviceBean.DeviceNick = "<未识别>";
            else mDeviceBean.DeviceNick = mDevice.getName();
        }
        return mDeviceBean;
    }


    /**
     * @deprecated 连接设备或蓝牙配对
     */
    @Deprecated
    public static void connectDeviceOrBondDevice(DeviceBean mDeviceBean) {
        BluetoothDevice mDevice = mDeviceBean.Device_Bluetooth;
        // Bonded devices connect, unbonded ones start pairing, and a device that is still bonding
        // only gets a wait toast.
        if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            connectDevice(mDeviceBean);
        } else if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            bondDevice(mDevice);
        } else {
            ToastCustom.showToast(mApplicationContext, "正在配对蓝牙，请稍候...", Toast.LENGTH_SHORT);
        }
    }

    /**
     * @deprecated 蓝牙配对
     */
    @Deprecated
    public static void bondDevice(BluetoothDevice mDevice) {
        // A successful call returns at once, so the failure toast below only shows after an
        // exception.
        try {
            ba.a(mDevice.getClass(), mDevice);
            return;
        } catch (Exception exception) {
            LogTool.printException("配对蓝牙发生异常！", exception);
        }
        ToastCustom.showToast(mApplicationContext, "配对蓝牙发生未知异常！请尝试重新配对！", Toast.LENGTH_SHORT);
    }

    /**
     * @deprecated 连接设备
     */
    @Deprecated
    public static void connectDevice(DeviceBean mDeviceBean) {
        // Selecting a whole device clears any earlier sensor selection before reconnecting.
        mDevice_Select = mDeviceBean;
        mSensor_Select = null;
        ToastCustom.showToast(
                mApplicationContext, "正在连接设备[" + mDeviceBean.DeviceNick + "]，请稍候...", Toast.LENGTH_SHORT);
        reConnect_Bluetooth();
    }

    /**
     * 连接
     */
    public static void connectSensor(SensorBean mSensorBean) {
        // Type 1 devices get SensorType_Device 0, while others use the sensor number; for example,
        // type 0 with SensorNumber 3 gives 3.
        if (mSensorBean.Device.DeviceType == 1) {
            mSensorBean.SensorType_Device = 0;
        } else {
            mSensorBean.SensorType_Device = mSensorBean.SensorNumber;
        }

        // Both selections must be set before reConnect_Bluetooth, which reads them to build the
        // connection.
        mSensor_Select = mSensorBean;
        mDevice_Select = mSensorBean.Device;
        ToastCustom.showToast(
                mApplicationContext, "正在连接设备[" + mSensorBean.getSensorName() + "]，请稍候...", Toast.LENGTH_SHORT);
        reConnect_Bluetooth();
    }

    /**
     * 连接
     */
    private static void reConnect_Bluetooth() {
        // Needs init to have set mBluetoothAdapter and a device to be selected, otherwise a
        // NullPointerException follows. A disabled adapter is switched on first.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            ToastCustom.showToast(mApplicationContext, "打开蓝牙！", Toast.LENGTH_SHORT);
        }
        // The old connection is closed first, so only one ab object is held at a time.
        closeConnect_Bluetooth();

        bluetoothThread = new ab(
                mApplicationContext, bool_BLE,
                mBluetoothAdapter, mDevice_Select.Device_Bluetooth.getAddress(),
                "00001101-0000-1000-8000-00805F9B34FB",
                mSensor_Select, mDevice_Select);
        bluetoothThread.n();
        ap.e(bluetoothThread);
    }

    /**
     * 关闭连接
     */
    public static void closeConnect_Bluetooth() {
        // The null check makes repeated calls harmless, and clearing the field makes the sendData
        // methods report no connection.
        if (bluetoothThread != null) {
            LogTool.printException("尝试断开蓝牙连接！");
            bluetoothThread.p();
            bluetoothThread = null;
        }
    }


    /**
     * 配置信道参数
     *
     * @param channel 需要配置的信道名称
     * @param addr    需要配置的地址域
     * @return true表示配置成功 | false反之
     */
    public static boolean sendData_ConfigDeviceParams(
            String channel, String addr) {
        // The overload chain fills in the default mode string and then the charset "ASCII".
        return sendData_ConfigDeviceParams(channel, addr, "缺省");
    }

    /**
     * 配置信道参数
     *
     * @param channel 需要配置的信道名称
     * @param addr    需要配置的地址域
     * @param mode    需要配置的模式
     * @return true表示配置成功 | false反之
     */
    public static boolean sendData_ConfigDeviceParams(
            String channel, String addr, String mode) {
        return sendData_ConfigDeviceParams(channel, addr, mode, "ASCII");
    }


    /**
     * @param channel 需要配置的信道名称
     * @param addr    需要配置的地址域
     * @param mode    需要配置的模式
     * @param charset 字符集
     * @return true表示配置成功 | false反之
     */
    public static boolean sendData_ConfigDeviceParams(
            String channel, String addr, String mode, String charset) {
        // Sends only when a connection object exists and its aq() returns true, and a null charset
        // becomes "ASCII". Otherwise a long toast is shown and false is returned without calling
        // ap.
        if (bluetoothThread != null && bluetoothThread.aq())
            return ap.a(channel, addr, mode, charset == null ? "ASCII" : charset);
        ToastCustom.showToast(mApplicationContext, "当前未连接设备！请先连接设备！", Toast.LENGTH_LONG);
        return false;
    }


    /**
     * 请求设备的状态
     *
     * @return true表示配置成功 | false反之
     */
    public static boolean sendData_ReadDeviceStatus() {
        // Uses the same connection guard as the configuration send.
        if (bluetoothThread != null && bluetoothThread.aq())
            return ap.aM();
        ToastCustom.showToast(mApplicationContext, "当前未连接设备！请先连接设备！", Toast.LENGTH_LONG);
        return false;
    }

    /**
     * 显示指令返回信息
     */
    public static void enableDebugModel() {
        // Turns on both the toast flag and LogTool debug output; disableLog and disableToast each
        // undo only one of them.
        bool_ShowToast = true;
        LogTool.enableDebugModel();
    }

    /**
     * 显示指令返回信息
     */
    public static void enableDebugModel(String log_Tag) {
        bool_ShowToast = true;
        LogTool.enableDebugModel(log_Tag);
    }

    /**
     * 不显示指令返回信息
     */
    public static void disableLog() {
        LogTool.disableDebugModel();
    }

    /**
     * 不显示指令返回信息
     */
    public static void disableToast() {
        bool_ShowToast = false;
    }

    /**
     * Private so the class cannot be instantiated; all state is static.
     */
    private ProtocolBluetooth() {
    }

    // 成员变量
    private static ProtocolBluetoothCallbackInterface mCallbackInterface;
    private static Context mApplicationContext;
    private static String apiKey;
    /**
     * Starts false, as a static boolean, until enableDebugModel sets it.
     */
    private static boolean bool_ShowToast;
    private static boolean bool_BLE;

    /**
     * The current selection, written by connectSensor or connectDevice and read by
     * reConnect_Bluetooth.
     */
    private static DeviceBean mDevice_Select;
    private static SensorBean mSensor_Select;
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * The current connection object; it is null before the first connect and after
     * closeConnect_Bluetooth.
     */
    private static ab bluetoothThread;

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Returns the flag set by enableDebugModel and cleared by disableToast.
     */
    public static boolean getBool_ShowToast() {
        return bool_ShowToast;
    }

}
