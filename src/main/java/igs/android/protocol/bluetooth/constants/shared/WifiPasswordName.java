/*
 * Marks parameters that take a Wi-Fi encryption label; source retention leaves no trace at
 * runtime, and the constants give the exact label strings callers pass.
 */
package igs.android.protocol.bluetooth.constants.shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Wifi加密方式枚举
 * 
 */

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface WifiPasswordName {

    String OPEN = "OPEN", WEP = "WEP", DEFAULT = "缺省", WPA2_AES = "WPA2 AES", WPA2_TKIP = "WPA2 TKIP", WPA_WPA2_AES = "WPA/WPA2 AES", WPA_WPA2_TKIP = "WPA/WPA2 TKIP",
            WPA_AES = "WPA AES", WPA_TKIP = "WPA TKIP";

}
