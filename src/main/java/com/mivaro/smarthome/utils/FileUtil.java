/*
 * Collects static file helpers. They pick and create cache folders, on external storage or, when
 * it is not mounted, under the app's private data folder. They also search and delete recursively,
 * format sizes, percent-encode non-ASCII URL characters, hash strings and files with MD5, append
 * text, and unzip with a check that every entry stays inside the output folder. The folder getters
 * share one pattern: check isExistSDcard, pick the matching fixed path, create it if absent, and
 * return it. The recursive search keeps its results in the public static listFile, which each
 * top-level search replaces.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 *
 */

public class FileUtil {


    private static final String TAG = "FileUtil";

    /**
     * 图片类型
     */
    public final static int ICON_FILE = 1;
    /**
     * Type codes read by getStoragePathByType; any value other than these is handled like
     * ICON_FILE.
     */
    public final static int SCREENSHOT_FILE = 2;
    public final static int APK_FILE = 3;
    public final static int Top_Gallery_Pic = 4;

    //记录文件列表的全局变量
    public static List<File> listFile = new ArrayList <File>();


    /**
     * 删除文件
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            // Returns false for null or a missing file; otherwise it returns the result of delete.
            return file.delete();
        }
        return false;
    }


    /**
     * 安全删除文件，文件删除操作不能立即生效
     *
     * @param file
     * @return
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null && file.exists()) {
            // The file is renamed to its own path plus the current time in milliseconds, and the
            // renamed path is deleted. The rename result is not checked, so the return value is
            // that of deleting the new path.
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            return to.delete();
        }
        return false;
    }


    /**
     * 根据后缀名查找指定目录下的所有文件   有递归遍历
     *
     * @param fromPath 路径
     * @param suffix   后缀名
     * @return 返回后缀名为suffix的所有文件
     */
    public static List<File> searchFilesBySuffix(String fromPath, String suffix) {
        // Starts a fresh search that replaces listFile with a new empty list; lists returned by
        // earlier searches are left unchanged.
        return searchFilesBySuffix(fromPath, suffix, true);
    }


    /**
     * 根据后缀名查找指定目录下的所有文件   有递归遍历
     *
     * @param fromPath     路径
     * @param suffix       后缀名
     * @param isRefreshAll 是否刷新定义的全局变量
     * @return 返回后缀名为suffix的所有文件
     */
    @SuppressWarnings("null")
    private static List<File> searchFilesBySuffix(String fromPath, String suffix, boolean isRefreshAll) {
        // Recursion passes isRefreshAll as false, so nested calls add to the same listFile and
        // their return values are ignored; only the top-level call resets it.
        try {
            //重新遍历的时候消除之前遍历的列表记录
            if (isRefreshAll) listFile = new ArrayList <File>();
            File filedir = new File(fromPath);
            // listFiles returns null for a path that is not a readable directory; the current
            // listFile is then returned, which is empty after a fresh top-level reset.
            File[] files = filedir.listFiles();
            //无法列出目录内容时直接返回当前记录
            if (files == null) return listFile;
            for (File f : files) {
                // 是文件夹的话再次进行遍历
                if (f.isDirectory()) {
                    searchFilesBySuffix(f.getAbsolutePath(), suffix, false);
                    // 文件的话判断文件能否读取,再判断文件名后缀
                } else if (f.isFile() && f.canRead()) {
                    // 判断是否是要查找的文件
                    if (suffix == null || suffix.equals("")) {
                        listFile.add(f);
                    } else {
                        // Only the file name is lowercased, not suffix, so ".apk" also matches
                        // "A.APK" while a suffix containing capitals matches nothing. A null or
                        // empty suffix collects every readable file.
                        if (f.getName().toLowerCase().endsWith(suffix)) {
                            listFile.add(f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception inside a nested call is caught there and its null result ignored, so
            // the search continues; only an exception at the top level makes the call return null.
            return null;
        }
        return listFile;
    }


    /**
     * 文件大小格式化
     *
     * @param filesize
     * @return
     */
    public static String formatFileSize(int filesize) {

        String fileSizeStr = null;
        //文件大于 GB
        if (filesize >= 1024 * 1024 * 1024) {
            float temp = filesize / 1024f / 1024f / 1024f;
            String tempStr = String.valueOf(temp);
            int index = tempStr.indexOf(".");
            // Units are powers of 1024. The float's text gets "000" appended and is cut two
            // characters after the point, which truncates rather than rounds: 1536 bytes gives
            // "1.5000", cut to "1.50KB", and 1048576 gives "1.00MB".
            fileSizeStr = (tempStr + "000").substring(0, index + 3) + "GB";
            //文件大于 MB
        } else if (filesize >= 1024 * 1024) {
            float temp = filesize / 1024f / 1024f;
            String tempStr = String.valueOf(temp);
            int index = tempStr.indexOf(".");
            fileSizeStr = (tempStr + "000").substring(0, index + 3) + "MB";
            //文件大于 KB
        } else if (filesize >= 1024) {
            float temp = filesize / 1024f;
            String tempStr = String.valueOf(temp);
            int index = tempStr.indexOf(".");
            fileSizeStr = (tempStr + "000").substring(0, index + 3) + "KB";
            //否则按B显示
        } else if (filesize < 1024) {
            // This branch takes every remaining value, negatives included, so the result is never
            // null; for example, 0 gives "0B".
            fileSizeStr = Integer.toString(filesize) + "B";
        }

        return fileSizeStr;
    }

    /**
     * @param uri 获取带有apk名称的字符串
     * @return
     */
    private static String getApkFileName(String uri) {
        int index = uri.lastIndexOf('/');
        // With no '/' present, lastIndexOf gives -1, so the whole string is returned.
        return uri.substring(index + 1);
    }

    /**
     * 中文url(asci码)path字符串转换到utf-8格式编码的字符串显示出来
     * 思路:遍历字符做判断,判断是含有字母等字符按原样输出,判断是中文则转成十六进制"%6B"显示
     *
     * @param theURL
     * @return utf-8编码的字符串url
     */
    public static String toUtf8String(String theURL) {
        // ASCII characters, reserved ones such as space or '%' included, are copied unchanged;
        // only characters above 127 are percent-encoded.
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < theURL.length(); i++) {
            c = theURL.charAt(i);
            // 0-127范围内的字符无需变成％XX格式
            if (c >= 0 && c <= 127) {
                sb.append(c);
            } else {
                // 得到此字符的UTF-8编码
                byte[] b;
                // Every UTF-8 byte of a non-ASCII character is 0x80 or more, so after the sign
                // correction below each one prints as exactly two hex digits.
                try {
                    //将数据以utf-8字节数组转换
                    if (Character.isHighSurrogate(c) && i + 1 < theURL.length()
                            && Character.isLowSurrogate(theURL.charAt(i + 1))) {
                        b = theURL.substring(i, i + 2).getBytes("utf-8");
                        // Skips the low surrogate, which was already encoded together with its
                        // high half.
                        i++;
                    } else {
                        b = Character.toString(c).getBytes("utf-8");
                    }
                } catch (Exception ex) {
                    // If encoding throws, the character is dropped from the output.
                    b = new byte[0];
                }
                // 将非ASCII字符的UTF-8编码逐个转换为大写形式的"%XX"形式
                for (int j = 0; j < b.length; j++) {
                    // A surrogate pair is encoded together as one character. Example: '中' gives
                    // bytes E4 B8 AD and the output "%E4%B8%AD".
                    int k = b[j];
                    // 将负数转换为正数
                    if (k < 0)
                        k = 256 + k;
                    //Integer.toHexString()是将数据转16进制
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断SD卡是否存在并可操作
     *
     * @return
     */
    public static boolean isExistSDcard() {
        // True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
        // different state and gives false.
        boolean flag = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     */
    public static void deleteDirOrFile(File dir) {
        // Children are deleted first because a directory can only be deleted once empty. A null
        // listing skips straight to deleting the directory itself, which then fails if it still
        // has contents. Delete results are not checked.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirOrFile(file);
                }
            }
        }
        dir.delete();
    }

    /**
     * 根据异形图需要缓存的文件类型，得到异形图片默认缓存路径 异形图片缓存路径第一位是sdCard,第二位是手机内存
     *
     * @param type 文件类型          返回的文件夹路经
     *             路径的文件不存在时则创建的文件夹
     */
    public static String getStoragePathByType(Context context, int type) {
        String fileDir;
        // Each branch calls a getter that also creates the folder; an unknown type falls back to
        // the icon folder.
        switch (type) {
            case ICON_FILE:
                fileDir = getSoftwareLOGOPath(context);
                break;
            case SCREENSHOT_FILE:
                fileDir = getScreenShotPath(context);
                break;
            case APK_FILE:
                fileDir = getSoftwareFilePath(context);
                break;
            case Top_Gallery_Pic:
                fileDir = getTop_Gallery_PicPath(context);
                break;
            default:
                fileDir = getSoftwareLOGOPath(context);
                break;
        }
        return fileDir;
    }

    /**
     * 软件apk路径 先从SDcard读取，再从手机内存读取
     *
     * @param context 获取SDcard，或者手机内存路径
     * @return 返回SDcard或者手机内存路径(一个可读文件路径)
     * 路径的文件不存在时则创建的文件夹
     */
    public static String getSoftwareFilePath(Context context) {
        String apkDir;
        //从SDcard获取apk所在文件夹的地址
        boolean flag = isExistSDcard();
        // External storage is chosen whenever it is mounted; otherwise a path under the app's
        // private data folder is built from the package name.
        if (flag) {
            apkDir = getSDcardSoftWarePath();
        } else {
            apkDir = getDataSoftWarePath(context);
        }
        File fileDir = new File(apkDir);
        if (!fileDir.exists()) {
            // The mkdirs result is ignored, so the path is returned even if the folder could not
            // be created.
            fileDir.mkdirs();
        }
        return apkDir;
    }

    /**
     * 提交订单时保存图片路径 先从SDcard读取，再从手机内存读取
     *
     * @param context 获取SDcard，或者手机内存路径
     * @return 返回SDcard或者手机内存路径(一个可读文件路径)
     * 路径的文件不存在时则创建的文件夹
     */
    public static String getGuaranteePicFilePath(Context context) {
        String pictureDir;
        //从SDcard获取图片所在文件夹的地址
        boolean flag = isExistSDcard();
        if (flag) {
            pictureDir = getSDcardGuaranteePicPath();
        } else {
            pictureDir = getDataGuaranteePicPath(context);
        }
        File fileDir = new File(pictureDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return pictureDir;
    }

    /**
     * 获取SD卡提交订单时保存图片路径
     *
     * @return
     */
    private static String getSDcardGuaranteePicPath() {
        // A fixed folder under the external storage root. It ends with a separator, so a file name
        // can be appended directly.
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/guaranteePic/";
    }


    /**
     * 获取手机内部存储提交订单时保存图片路径
     *
     * @param context
     * @return
     */
    private static String getDataGuaranteePicPath(Context context) {
        // Internal paths follow the fixed /data/data/<package> layout plus a cache subfolder, also
        // ending with a separator.
        return "/data/data/" + context.getPackageName() + "/cache/pic/";
    }

    /**
     * 软件Logo 路径 先从SDcard读取，再从手机内存读取
     *
     * @param context 获取SDcard，或者手机内存路径
     * @return 返回SDcard或者手机内存路径(一个可读文件路径)
     * 路径的文件不存在时则创建的文件夹
     */
    public static String getSoftwareLOGOPath(Context context) {
        String iconDir;
        //从SDcard获取icon所在文件夹的地址
        boolean flag = isExistSDcard();
        if (flag) {
            iconDir = getSDcardSoftWarIconPath();
        } else {
            iconDir = getDataSoftWareIconPath(context);
        }
        File fileDir = new File(iconDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return iconDir;
    }

    /**
     * 软件截图 路径 先从SDcard读取，再从手机内存读取
     *
     * @param context 获取SDcard，或者手机内存路径
     * @return 返回SDcard或者手机内存路径(一个可读文件路径)
     * 路径的文件不存在时则创建的文件夹
     */
    public static String getScreenShotPath(Context context) {
        String screenshotDir;
        //从SDcard获取截图所在文件夹的地址
        boolean flag = isExistSDcard();
        if (flag) {
            screenshotDir = getSDcardScreenShotPath();
        } else {
            screenshotDir = getDataScreenShotPath(context);
        }
        File fileDir = new File(screenshotDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return screenshotDir;
    }

    /**
     * 主页商品通栏推广图缓存路径
     *
     * @param context 获取SDcard，或者手机内存路径
     * @return
     */
    public static String getTop_Gallery_PicPath(Context context) {
        String top_Gallery_PicDir;
        //从SDcard获取top_Gallery_PicPath所在文件夹的地址
        boolean flag = isExistSDcard();
        if (flag) {
            top_Gallery_PicDir = getSDcardTop_Gallery_PicPath();
        } else {
            top_Gallery_PicDir = getDataTop_Gallery_PicPath(context);
        }
        File fileDir = new File(top_Gallery_PicDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return top_Gallery_PicDir;
    }

    /**
     * @return 文件缓存目录
     */
    public static String getLocalFileCachePath() {
        // getCacheDir returns null without mounted external storage, and that null is passed
        // through. Otherwise "localFileCache" is appended after the trailing separator; this
        // subfolder is not created here.
        String cachePath = getCacheDir();
        if (cachePath != null) {
            cachePath += "localFileCache";
        }
        return cachePath;
    }

    /**
     * 获取缓存目录
     *
     * @return cache path
     */
    public static String getCacheDir() {
        // Unlike the other folder getters, this one has no internal-storage fallback: null is
        // returned when external storage is not mounted.
        String cacheDir = null;
        boolean flag = isExistSDcard();
        if (flag) {
            cacheDir = getSDcardCacheDir();
            File fileDir = new File(cacheDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }

        return cacheDir;
    }

    /**
     * 由图片的url得到做缓存时的图片名(取url的MD5值)
     *
     * @param url 图片url地址
     * @return
     */
    public static String getPicName(String url) {
        // A null url gives an empty name; otherwise the result is the 32-character lowercase hex
        // MD5 of the url, so the same url always maps to the same file name.
        if (url == null) {
            return "";
        }
        return toMD5(url);
    }

    /**
     * 获取SD卡缓存路径
     *
     * @return
     */
    private static String getSDcardCacheDir() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/.cache/";
    }

    private static String toMD5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so a non-ASCII url is hashed in that
            // encoding.
            messageDigest.update(str.getBytes());
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the caller then gets an empty name.
        return "";
    }

    private static String toHex(byte[] bytes) {

        StringBuffer ret = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble, then the low nibble, each as a lowercase digit from
            // forDigit: byte 0xAB gives "ab" and 0x05 gives "05". Masking before the shift keeps
            // the byte's sign out of the result.
            ret.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            ret.append(Character.forDigit(bytes[i] & 0x0f, 16));
        }
        return ret.toString();
    }

    /**
     * 获取SDcard下软件安装包路径
     *
     * @return
     */
    private static String getSDcardSoftWarePath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/apk/";
    }

    /**
     * 获取手机内存下软件安装包路径,默认为 “数据的缓存路径“下的apk文件夹
     *
     * @param context
     * @return
     */
    public static String getDataSoftWarePath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/apk/";
    }

    /**
     * 获取SDcard下软件icon路径
     *
     * @return
     */
    private static String getSDcardSoftWarIconPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/icon_wv/";
    }

    /**
     * 获取手机内存下软件icon路径,默认为 “数据的缓存路径“下的 icon_wv文件夹
     *
     * @param context
     * @return
     */
    private static String getDataSoftWareIconPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/icon_wv/";
    }

    /**
     * 获取SDcard下软件截图路径
     *
     * @return
     */
    private static String getSDcardScreenShotPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/screenshot/";
    }

    /**
     * 获取手机内存下软件截图路径,默认为 “数据的缓存路径“下的 screenshot文件夹
     *
     * @param context
     * @return
     */
    private static String getDataScreenShotPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/screenshot/";
    }

    /**
     * 获取SD卡主页商品通栏推广图缓存路径
     *
     * @return
     */
    private static String getSDcardTop_Gallery_PicPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/topGalleryPic/";
    }

    /**
     * 获取手机内部存储商品通栏推广图缓存路径
     *
     * @param context
     * @return
     */
    private static String getDataTop_Gallery_PicPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/topGalleryPic/";
    }

    /**
     * 获取手机内存下整个文件数据路径
     *
     * @param context
     * @return
     */
    public static String getLocalDataPath(Context context) {
        // No trailing separator here, unlike the folder paths above.
        return "/data/data/" + context.getPackageName();
    }

    /**
     * 追加写string到文件
     *
     * @param value
     * @param fileName
     */
    public static void writeStringToFile(String value, final String fileName) {
        // Creates the exception folder on external storage first, though fileName is used as given
        // and need not lie inside it.
        createExDir();
        File file = new File(fileName);
        BufferedWriter write = null;
        try {
            // Append mode adds value plus a line separator after any existing content and creates
            // the file if it is missing. IOExceptions are swallowed, so a failed write is silent.
            write = new BufferedWriter(new FileWriter(file, true));
            write.write(value);
            write.newLine();

        } catch (IOException e) {
        } finally {
            try {
                if (null != write) {
                    write.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 追加写string到文件
     *
     * @param value
     * @param fileName
     */
    public static void writeStringToOneFile(String value, final String fileName) {
        // Same steps as writeStringToFile: append the value and a newline, ignoring errors.
        createExDir();
        File file = new File(fileName);
        BufferedWriter write = null;
        try {
            write = new BufferedWriter(new FileWriter(file, true));
            write.write(value);
            write.newLine();

        } catch (IOException e) {
        } finally {
            try {
                if (null != write) {
                    write.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 创建file，已存在的文件先删除再创建
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public static File createFile(String fileName) throws IOException {
        File file = new File(fileName);
        Log.e(TAG, "---file name---" + fileName);
        // A missing path is created directly; if createNewFile returns false, the file could not
        // be made and an IOException is thrown.
        if (!checkFileExist(file)) {
            if (file.createNewFile()) {
                return file;
            }
            throw new IOException("create file fail.");
        }
        // An existing regular file is deleted and recreated empty. An existing directory skips the
        // delete, but createNewFile then returns false because the path is taken, so the call ends
        // in the create-fail exception.
        if (file.isDirectory() || file.delete()) {
            if (file.createNewFile()) {
                return file;
            }
            throw new IOException("create file fail.");
        }
        // Reached when delete returns false for an existing file.
        throw new IOException("delete file fail.");
    }

    /**
     * 检查文件是否存在
     *
     * @param file
     * @return true，存在；false，不存在
     */
    public static boolean checkFileExist(File file) {
        // Null counts as not existing.
        if (file == null) {
            return false;
        }
        return file.exists() ? true : false;
    }

    /**
     * 在SD卡上创建exception目录
     */
    public static void createExDir() {
        boolean flag = isExistSDcard();
        if (flag) {
            File file = new File(Environment.getExternalStorageDirectory() + "/suning.ebuy/exception");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }


    /**
     * 解压文件夹
     *
     * @param file
     * @param outputDirectory
     * @return
     */
    public static boolean unZipFolder(String file, String outputDirectory) {
        long break_time0 = System.currentTimeMillis();

        // Null or empty arguments return false before anything on disk is touched.
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(outputDirectory)) {
            return false;
        }
        // Stays true unless an IO error occurs. Any failure stops extraction, and entries already
        // written stay on disk.
        boolean result = true;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File outDir = new File(outputDirectory);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            fileInputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // 去掉目录名末尾的分隔符
                    szName = szName.substring(0, szName.length() - 1);
                    // For example, the entry "img/" becomes the folder "img" under
                    // outputDirectory.
                    File folder = new File(outputDirectory + File.separator + szName);
                    // Entries whose names lead outside outDir, such as "../x", are rejected; the
                    // thrown IOException is caught below and the method returns false.
                    if (!isInsideDir(outDir, folder)) {
                        throw new IOException("invalid zip entry: " + zipEntry.getName());
                    }
                    folder.mkdirs();

                } else {
                    File file1 = new File(outputDirectory + File.separator + szName);
                    if (!isInsideDir(outDir, file1)) {
                        throw new IOException("invalid zip entry: " + szName);
                    }
                    // Missing parent folders are created first, so a file entry need not be
                    // preceded by its directory entry.
                    file1.getParentFile().mkdirs();
                    // createNewFile does nothing if the file exists; the FileOutputStream below
                    // truncates it, so an existing file is overwritten.
                    file1.createNewFile();
                    fileOutputStream = new FileOutputStream(file1);
                    int len;
                    byte[] buffer = new byte[1024];
                    // read on ZipInputStream returns -1 at the end of the current entry, not of
                    // the whole archive, so each file gets only its own bytes.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    // Nulling after close keeps the finally block from closing the same stream
                    // twice; the stream is non-null there only when an error interrupted a file.
                    fileOutputStream = null;
                }

            }

        } catch (FileNotFoundException e) {
            result = false;
            e.printStackTrace();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Elapsed time is logged in seconds even when extraction failed.
        long break_time1 = System.currentTimeMillis();
        Log.i(TAG, "total unzip time:" + ((float) (break_time1 - break_time0) / 1000f) + "s by" + file);
        return result;

    }

    /**
     * 判断目标文件是否位于指定目录之内
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison is made on where
        // each path really points.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The prefix ends with a separator, so a sibling such as /out2/a does not pass for base
        // /out. The base itself is also accepted, as for an entry named "./".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 获取文件的md5值
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        long break_time0 = System.currentTimeMillis();
        // Returns null for a missing path or a directory.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 1 KB chunks, so memory use does not grow with file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Any failure, including a read error, returns null.
            Log.e(TAG, "GET FILE MD5 FAIL", e);
            return null;
        }
        // MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
        String md5Value = bytesToHexString(digest.digest());
        long break_time1 = System.currentTimeMillis();
        Log.i(TAG, "total get md5 time:" + ((float) (break_time1 - break_time0) / 1000f) + "s by" + file.getAbsolutePath());
        return md5Value;

    }


    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // & 0xFF turns a negative byte into 0 to 255 before formatting, and single-digit
            // values get a leading zero, so 10 gives "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
