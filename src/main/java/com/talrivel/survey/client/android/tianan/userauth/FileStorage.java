/*
 * Stores coded data in per-body subdirectories of the app's private files directory, with each
 * file addressed as filesDir/body/id. openOutputStream creates the directory when needed and
 * writes through CodedOutputStream, and writeBundle serializes a Bundle into such a stream.
 * openInputStream and deleteFile build the same path to read the data back or remove it.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;
import android.os.Bundle;

import com.ez08.support.util.CodedInputStream;
import com.ez08.support.util.CodedOutputStream;
import com.ez08.support.util.EzValue;
import com.ez08.tools.IntentTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 文件存储控制器
 */
public class FileStorage {

    /** 新建指定名称的文件，并打开输出流。 */
    public static CodedOutputStream openOutputStream(Context context, String body, String id)
            throws FileNotFoundException {
        String path = context.getFilesDir().getAbsolutePath() + "/" + body + "/";
        ensureDirectory(path);
        // FileOutputStream truncates an existing file, so writing to an id replaces whatever was
        // stored under it.
        FileOutputStream fos = new FileOutputStream(path + id);
        return CodedOutputStream.newInstance(fos);
    }

    /**
     * 将Bundle数据写入送入的输出流
     */
    public static void writeBundle(CodedOutputStream out, Bundle bundle) {
        // A null stream or a null Bundle makes this a no-op, and no error is reported.
        if (out != null && bundle != null) {
            EzValue v = IntentTools.bundle2KeyValues(bundle);
            v.writeValueTo(out);
        }
    }

    /**
     * 检测指定的目录是否存在，不存在则建立该目录
     * 
     * @param path
     *            ： 目录路径
     * @return boolean : 指定的目录本次调用前存在则返回true，否则false并在调用后尝试建立该目录
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        // ret is true when the directory is missing, and the method returns its negation, so true
        // means the directory already existed.
        boolean ret = !(dir.exists());
        if (ret) {
            dir.mkdirs();
        }
        return !ret;
    }

    /**
     * 打开指定名字的文件，并提供一个Stream读取其内容。
     * 
     * @return CodedInputStream 打开的文件内容Stream，文件不存在则返回null
     */
    public static CodedInputStream openInputStream(Context context, String body, String id) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + body + "/";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path + id);
        } catch (FileNotFoundException e) {
            // A missing file prints the trace and returns null, so callers must check for null
            // before reading.
            e.printStackTrace();
            return null;
        }
        return CodedInputStream.newInstance(fis);
    }

    public static boolean deleteFile(Context context, String body, String id) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + body + "/" + id;
        File f = new File(path);
        return f.delete();
    }
}
