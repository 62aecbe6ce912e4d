// Stand-in for the voice assistant's background service (the assistant itself is not rebuilt): it only runs.
package cn.yunzhisheng.vui.assistant.b;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class n extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
