// Stand-in for a repackaged support library's ContextCompat (that library cannot be had here):
// hands on to the framework's own call.
package ql.android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
