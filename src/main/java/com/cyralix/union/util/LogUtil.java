/*
 * Sends every v, d, i, w and e call to logcat and also appends it as a line to a text file in the
 * public Downloads directory, because WRITE_TO_FILE is fixed to true. The file is created on the
 * first write, or when it has vanished, and named by the timestamp at that moment, so a new
 * process run starts a new file. delFile prunes files whose name timestamp is older than
 * SDCARD_LOG_FILE_SAVE_DAYS. File creation, writing and pruning all hold the class lock.
 */
package com.cyralix.union.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 说明：打印或写入日志工具，写入公共 Download 目录
 */

public class LogUtil {

    /**
     * 按时间创建日志文件
     */
    public static synchronized void createFile() {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            if (!dir.exists()) {
                Log.e(TAG, "目录: " + dir.toString() + "  不存在，创建");
                dir.mkdirs();
            }
            String currDate = logSdf.format(new Date());

            // The name is the timestamp to the second plus a space and LOG_FILE_NAME. The File is
            // kept in logFile so later writes append to the same file.
            logFile = new File(dir, currDate + " "+LOG_FILE_NAME);
            if (!logFile.exists()) {
                Log.e(TAG, "文件: " + logFile.toString() + "  不存在，创建");
                logFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写日志的方法
     *
     * @param tag tag
     * @param msg msg
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        if (WRITE_TO_FILE) writeToFile("V", tag, msg);
    }

    /**
     *写入log 方法
     *
     * @param tag tag
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (WRITE_TO_FILE) writeToFile("D", tag, msg);
    }

    /**
     *写入log 方法
     *
     * @param tag tag
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if (WRITE_TO_FILE) writeToFile("I", tag, msg);
    }

    /**
     * 写入log 方法
     *
     * @param tag tag
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (WRITE_TO_FILE) writeToFile("W", tag, msg);
    }

    /**
     * 写入log 方法
     *
     * @param tag tag
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (WRITE_TO_FILE) writeToFile("E", tag, msg);

    }

    /**
     * 将字符串写入到文本文件中
     */
    private static synchronized void writeToFile(String type, String tag, String msg) {
        // Each line is timestamp, level letter, tag and message separated by spaces. The file is
        // opened in append mode and closed on every call, so no handle stays open between calls.
        String string = logSdf.format(new Date()) + " " + type + " " + tag + " " + msg;
        try {
            //文件的写日志操作，需要判断当前文件是否存在
            if (logFile == null || !logFile.exists()) {
                createFile();
            }

            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(string);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final static String TAG = LogUtil.class.getSimpleName();//这个类的TAG
    /**
     * These values match android.util.Log's priority constants VERBOSE through ERROR.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    // 如果是true，则写入文件，否则不写入
    private final static Boolean WRITE_TO_FILE = true;
    // 日志级别
    private final static int mLevel = 1;

    //保存在sd卡中的日志文件
    private static File logFile;
    //保存在sd卡中文件的时间，单位是天
    private final static int SDCARD_LOG_FILE_SAVE_DAYS = 7;

    /**
     * SimpleDateFormat is not thread-safe. It is only used inside createFile, writeToFile and
     * delFile, which are all static synchronized and share the class lock.
     */
    private static final SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String LOG_FILE_NAME = "Log.txt";

    public static synchronized void delFile() {//删除日志文件
        // Removes every log file in the public Downloads directory whose name carries a timestamp
        // older than 7 days, followed by a space and Log.txt.
        Date before = getDateBefore();
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        String suffix = " " + LOG_FILE_NAME;
        for (File logfile : files) {
            String name = logfile.getName();
            if (!name.endsWith(suffix)) {
                continue;
            }
            try {
                // Only the part before the suffix is parsed, so a name made by createFile yields
                // its creation time; a name that fails to parse is kept.
                Date fileDate = logSdf.parse(name.substring(0, name.length() - suffix.length()));
                if (fileDate != null && fileDate.before(before)) {
                    logfile.delete();
                }
            } catch (ParseException e) {
                // not a log file name, skip it
            }
        }
    }

    private static Date getDateBefore() {
        Date nowDate = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowDate);
        // Subtracts 7 from the day of month and relies on the lenient Calendar to roll back. For
        // example, day 3 becomes day -4, which is normalised into the previous month. The time of
        // day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }
}
