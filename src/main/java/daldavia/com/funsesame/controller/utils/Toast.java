/*
 * Stands in for android.widget.Toast: makeText shows the message at once through the application
 * context. LENGTH_SHORT and LENGTH_LONG match the platform's 0 and 1.
 */
package daldavia.com.funsesame.controller.utils;

import android.content.Context;

public class Toast {
    public static int LENGTH_SHORT = 0;
    public static int LENGTH_LONG = 1;

    public static void makeText(Context context, String msg, int time) {
        android.widget.Toast.makeText(context.getApplicationContext(), msg, time).show();
    }
}
