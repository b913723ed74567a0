/*
 * Static helpers for files bundled in the app's assets, opened by path through the Context and
 * read whole into a String via StringUtil.
 */
package com.mirono.android.client.util.file;

import android.content.Context;

import com.mirono.android.client.util.string.StringUtil;

import java.io.IOException;

public class AssetsUtils {
    public static boolean existFile(Context ctx, String filePath) {
        return false;
    }

    public static String readFile2Str(Context ctx, String filePath) {
        String assetsData = null;
        try {
            assetsData = StringUtil.convertStreamToString(ctx.getAssets()
                    .open(filePath));
        } catch (IOException e) {
            // A failure to open or read is only printed, so the caller gets null and must check
            // for it.
            e.printStackTrace();
        }
        return assetsData;
    }
}
