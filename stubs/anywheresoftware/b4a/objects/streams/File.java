// Replaces the runtime library's File keyword (reached as __c.File) and its output stream.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class File {
    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    /**
     * Every method here treats dir as a plain folder path, while the library's File also reads the
     * app's assets when dir is File.DirAssets.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    public static long Size(String dir, String fileName) {
        return new java.io.File(dir, fileName).length();
    }

    public static long LastModified(String dir, String fileName) {
        return new java.io.File(dir, fileName).lastModified();
    }

    public static String ReadString(String dir, String fileName) throws Exception {
        return new String(Files.readAllBytes(new java.io.File(dir, fileName).toPath()), StandardCharsets.UTF_8);
    }

    /** The names in dir, or null when it cannot be listed. */
    public static List ListFiles(String dir) {
        String[] names = new java.io.File(dir).list();
        return names == null ? null : Common.ArrayToList(names);
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws Exception {
        OutputStreamWrapper o = new OutputStreamWrapper();
        o.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return o;
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void WriteBytes(byte[] data, int start, int length) throws Exception {
            getObject().write(data, start, length);
        }

        public void Close() throws Exception {
            getObject().close();
        }
    }
}
