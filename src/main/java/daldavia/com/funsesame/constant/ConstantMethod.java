/*
 * Adds FLAG_ACTIVITY_NEW_TASK because it starts activities from BaseUtils' static context, which
 * App sets to the Application, not to an Activity.
 */
package daldavia.com.funsesame.constant;

import android.content.Intent;

import daldavia.com.funsesame.controller.utils.BaseUtils;

public class ConstantMethod extends BaseUtils {


    private static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
