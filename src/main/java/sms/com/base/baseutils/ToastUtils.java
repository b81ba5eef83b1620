/*
 * Shows short toasts through the application context stored by init. init must run before
 * showToast, or makeText receives a null context.
 */
package sms.com.base.baseutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具，需先 init
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
