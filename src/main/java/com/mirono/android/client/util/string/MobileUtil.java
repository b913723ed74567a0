/*
 * Device helpers with no shared state: a free-space check on the data partition, deletion of
 * cached image files in a folder, and formatting an int IPv4 address as dotted text.
 */
package com.mirono.android.client.util.string;

import android.os.Environment;
import android.os.StatFs;

import com.mirono.android.client.util.log.Logger;

import java.io.File;
import java.net.Inet4Address;

public class MobileUtil {
    private static String TAG = "MobileUtil";

    /**
     * @return 是否够5m空间
     */
    public static boolean getAvailaleSize(String dev) {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are turned into whole megabytes by integer division; for example 2048 free
        // blocks of 4096 bytes give 8388608 bytes, which is 8.
        long l = (availableBlocks * blockSize) / 1024 / 1024;

        Logger.debug(TAG, "MobileUtil -- > getAvailaleSize: " + l + "M");

        // The test is strictly greater than 5 after truncation, so 5.9 MB counts as 5 and returns
        // false.
        if (l > 5)
            return true;
        else
            return false;
    }

    /**
     * @param folderPath 图片的存储目录
     */
    public static void delImageCacheFile(String folderPath) {
        File testFile = new File(folderPath);
        if (testFile != null) {
            // For a directory only its direct children are deleted and the folder itself is kept;
            // a non-empty subfolder fails to delete and stays.
            if (testFile.isDirectory() == true) {
                if (testFile != null) {
                    File[] imageFile = testFile.listFiles();
                    if (imageFile != null && imageFile.length > 0) {
                        for (File file : imageFile) {
                            if (file != null) {
                                file.delete();
                            }
                        }
                    }
                }
            } else {
                testFile.delete();
            }
        }
    }

    public static String ipIntToString(int ip) {
        String ipStr = "";
        try {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (ip & 0Xff);
            bytes[1] = (byte) ((ip >> 8) & 0Xff);
            bytes[2] = (byte) ((ip >> 16) & 0Xff);
            bytes[3] = (byte) ((ip >> 24) & 0Xff);
            ipStr = Inet4Address.getByAddress(bytes).getHostAddress();
        } catch (Exception e) {
        }
        return ipStr;
    }

}
