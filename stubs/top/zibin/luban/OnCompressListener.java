/*
 * Stand-in for the Luban image compressor, which no registry serves: what a compression reports.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
