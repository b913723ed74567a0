/*
 * One static helper that drains a whole stream into a string.
 */
package com.mirono.android.client.util.string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes gather in memory and are decoded once at the end, so a multi-byte character
            // split across two 4096-byte reads still decodes whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The caller's stream is closed even when a read fails.
            is.close();
        }
    }
}
