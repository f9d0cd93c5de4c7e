/*
 * Keeps Serializable objects in app-private files, one file per id, using Java object
 * serialization. saveObject writes the object over any earlier file and reports success as a
 * boolean. loadObject returns null when the context is null, the file is absent or reading fails,
 * and deletes a file whose stored class no longer matches. exists is the shared check that guards
 * loads.
 */
package com.icbc.dcc.issp.cache;

import android.content.Context;

import com.icbc.dcc.issp.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectFileStore {
    private static long shortExpiryMillis = 1000 * 60 * 5;// 5 minutes
    private static long longExpiryMillis = 1000 * 60 * 60;// 1 hour

    /**
     * @param context 上下文
     * @param object  缓存对象
     * @param id      缓存到手机内存的文本文件名
     * @return 是否缓存成功、
     */
    public static boolean saveObject(Context context, Serializable object, String id) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // 使用openFileOutput方法创建一个FileOutputStream对象，此方法默认的first参数是相对于私有内存目录， 另一个为操作模式：默认使用private
            // 模式，还有MODE_APPEND和 MODE_WORLD_READABLE等.文件生成位置是在/data/data/包名/files

            fos = context.openFileOutput(id, Context.MODE_PRIVATE);
            // The file was opened without MODE_APPEND, so it is truncated and each save replaces
            // the previous object for that id.
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after either return, so both streams are closed on success and on failure.
            IoUtils.closeQuietly(fos, oos);
        }
    }

    public static Serializable loadObject(Context context, String id) {
        // A null context or absent file returns null before any stream is opened.
        if (!exists(context, id)) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(id);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            // no cached file: nothing to load
        } catch (Exception e) {
            e.printStackTrace(); // just dump the exception
            // InvalidClassException means the stored data no longer fits the current class;
            // deleting the file keeps later loads from failing the same way until a new save.
            if(e instanceof InvalidClassException){
                File file = context.getFileStreamPath(id);
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(ois,fis);
        }
        return null;
    }

    public static boolean exists(Context context, String id) {
        if (context == null) {
            return false;
        }

        // getFileStreamPath resolves the id inside the app's files directory, where openFileOutput
        // writes.
        return context.getFileStreamPath(id).exists();
    }
}
