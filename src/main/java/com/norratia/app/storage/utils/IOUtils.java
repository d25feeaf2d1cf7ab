/*
 * Small stream helpers: a close that swallows IOException, and two copy loops that move bytes
 * through a 4096-byte buffer until end of stream. The copy loops differ only in whether they
 * report the byte count.
 */
package com.norratia.app.storage.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Accepts null. A failing close is only printed, so callers can use it in finally blocks
     * without masking another exception.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Neither stream is closed here, and read or write errors propagate. Returns false only for a
     * null argument.
     */
    public static boolean transfer(InputStream input, OutputStream output) throws IOException {
        if (input == null || output == null) {
            return false;
        }
        byte[] buffer = new byte[4096];
        int nRead = 0;
        while ((nRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, nRead);
        }
        output.flush();
        return true;
    }

    /**
     * @return -1：输入或输出为空；其他：成功写入的长度
     */
    public static long transfer2(InputStream input, OutputStream output) throws IOException {
        if (input == null || output == null) {
            return -1;
        }
        long copyLen = 0;
        byte[] buffer = new byte[4096];
        int nRead = 0;
        while ((nRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, nRead);
            // read may return fewer bytes than the buffer holds, so the count adds nRead rather
            // than 4096. For example, 10000 bytes read as 4096, 4096 and 1808 total 10000.
            copyLen += nRead;
        }
        output.flush();
        return copyLen;
    }
}
