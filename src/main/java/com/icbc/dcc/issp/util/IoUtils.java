/*
 * Closes streams while swallowing errors, and copies a file byte for byte. copyFile relies on
 * closeQuietly to release both streams on every path.
 */
package com.icbc.dcc.issp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IoUtils {

    public static void closeQuietly(Closeable...streams) {
        // A null or empty argument array does nothing. Null entries are skipped, and an
        // IOException from one stream is printed without stopping the rest.
        if (streams == null || streams.length == 0) {
            return;
        }
        for (Closeable stream : streams) {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        File parent = destFile.getParentFile();
        // Precondition: destFile must have a parent path. If that directory is missing and cannot
        // be created, no stream is opened and false is returned.
        if (parent.exists() || parent.mkdirs()) {
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                input = new BufferedInputStream(new FileInputStream(srcFile));
                output = new BufferedOutputStream(new FileOutputStream(destFile));
                byte[] buffer = new byte[1024 * 4];
                int count;
                // read returns -1 at end of input. Only count bytes are written because the last
                // read may fill the 4 KiB buffer only partly; for example, 10000 bytes copy as
                // 4096, 4096 and 1808.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                // Flushing before setting result means success is reported only after buffered
                // bytes are written. On IOException, false is returned and the destination may
                // hold a partial copy.
                output.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A stream that never opened is still null here and is skipped.
                IoUtils.closeQuietly(input, output);
            }
        }
        return result;
    }

}
