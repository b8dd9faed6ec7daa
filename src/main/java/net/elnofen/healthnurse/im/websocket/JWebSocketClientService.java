package net.elnofen.healthnurse.im.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The message service; the app only stops it at logout.
 */
public class JWebSocketClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
