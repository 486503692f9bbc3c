package daldavia.com.funsesame.controller.utils;

import android.content.Context;

import java.io.IOException;

/**
 * Reads a file of the app's assets as UTF-8 text.
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        try {
            return Http.read(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
