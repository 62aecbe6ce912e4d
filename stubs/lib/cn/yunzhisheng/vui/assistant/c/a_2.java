// Stand-in for the voice assistant SDK's availability check: the assistant is there when its service is declared.
package cn.yunzhisheng.vui.assistant.c;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.yunzhisheng.vui.assistant.b.n;

public class a_2 {
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, n.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
