/*
 * Logs to logcat at five levels, and also appends warnings and errors to a per-day text file in
 * the app's external files directory. The level methods share the enabled flag, which only gates
 * logcat output; warn and error call writeLog regardless of it. writeLog stores the chosen
 * subdirectory in the shared logSubDir field and appends one timestamped line. It then calls
 * trimLogFiles, which reads that same field to prune the folder to the fifteen newest .txt files,
 * so logSubDir must be set before trimming runs.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日志输出工具类
 */
public class LogFile {
    private static int logLevel = 5;
    /**
     * Gates only logcat output. It starts false, so nothing reaches logcat until it is set, while
     * warn and error still write their files.
     */
    public static boolean enabled;
    private static String fileSuffix = ".txt";
    /**
     * Set on every writeLog call and then read by trimLogFiles; it stays null until the first
     * write.
     */
    private static String logSubDir;
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day-level pattern for file names; its eight digits put the names in date order when they are
     * sorted as strings, which trimLogFiles depends on.
     */
    private static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Verbose日志
     *
     * @param tag     输出日志的标识符,一般输出类名
     * @param message 日志内容
     */
    public static void verbose(String tag, String message) {
        if (enabled) {
            // An empty or null message is replaced by a placeholder, so a visible entry still
            // appears in logcat.
            Log.v(tag, TextUtils.isEmpty(message) ? "msg is null" : message);
        }
    }

    /**
     * Debug日志
     *
     * @param tag     输出日志的标识符,一般输出类名
     * @param message 日志内容
     */
    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, TextUtils.isEmpty(message) ? "msg is null" : message);
        }
    }

    /**
     * Info日志
     *
     * @param tag     输出日志的标识符,一般输出类名
     * @param message 日志内容
     */
    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, TextUtils.isEmpty(message) ? "msg is null" : message);
        }
    }

    /**
     * Warn日志
     *
     * @param tag     输出日志的标识符,一般输出类名
     * @param message 日志内容
     */
    public static void warn(String tag, String message) {
        if (enabled) {
            // The placeholder is applied only when enabled is true. Otherwise the raw message goes
            // to the file, and a null one becomes the text "null" through string concatenation.
            if (TextUtils.isEmpty(message)) {
                message = "msg is null";
            }
            Log.w(tag, message);
        }
        // Runs outside the enabled check, so warnings are written to disk even when logcat output
        // is off.
        writeLog("warn的日志", tag, message);
    }

    /**
     * Error日志
     *
     * @param tag     输出日志的标识符,一般输出类名
     * @param message 日志内容
     */
    public static void error(String tag, String message) {
        if (enabled) {
            if (TextUtils.isEmpty(message)) {
                message = "msg is null";
            }
            Log.e(tag, message);
        }
        // As in warn, this file write ignores enabled, so errors are always persisted.
        writeLog("error的日志", tag, message);
    }

    /**
     * Each entry is one line of "yyyy-MM-dd HH:mm:ss describe tag message", written to a file
     * named after the current day.
     */
    private static void writeLog(String describe, String tag, String message) {
        Date currentTime = new Date();
        // Both formatted strings come from the same Date, so the file name and the line's
        // timestamp always agree on the day.
        String dateName = fileDateFormat.format(currentTime);
        String dataText = dateTimeFormat.format(currentTime) + " " + describe + " " + tag + " " + message;
        //将日志写入本地
        switch ("com.cloudquestionbank_maccounting") {
            // The switched value is a fixed literal that matches none of these case labels, so
            // execution always reaches the default branch.
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubDir = "/abuildingtfw/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            case "cn.bkw_fire_control":
                logSubDir = "/bkcontrol/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            default:
                logSubDir = "/ytklog/";
                break;
        }
        // logSubDir begins and ends with a slash, so appending it to the directory path gives a
        // folder path that the file name can then be joined to.
        String path = x.app().getExternalFilesDir("") + logSubDir;
        File dir = new File(path);
        // The folder is created on first use; mkdirs also creates any missing parent directories.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, dateName + fileSuffix);
        // Opened in append mode, so all entries of one day go to the same file; both are closed
        // even when a write fails.
        try (FileWriter fileWriter = new FileWriter(file, true);
             BufferedWriter writer = new BufferedWriter(fileWriter)) {
            writer.write(dataText);
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Trimming runs after every write, including one whose write failed, so each call rescans
        // the folder.
        trimLogFiles();
    }

    /**
     * 检查日志文件夹中日志文件数量，只保留最新的15个文件，删除其余较早的文件
     */
    private static void trimLogFiles() {
        File dir = new File(x.app().getExternalFilesDir("") + logSubDir);
        // If the folder does not exist or is not a directory, nothing is deleted.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            List<String> list = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    // Only names ending in fileSuffix are counted, so other files in the
                    // folder are never deleted.
                    if (fileName == null || fileName.length() <= 0 || !fileName.endsWith(fileSuffix)) {
                        continue;
                    }
                    list.add(fileName);
                }
            }
            if (list.size() > 0) {
                // Names are eight-digit days plus .txt, so string order puts the oldest first. For
                // example, with 17 log files count is 2 and the two earliest days are deleted;
                // with 15 or fewer, count is zero or negative and the loop does not run.
                Collections.sort(list);
                int count = list.size() - 15;
                for (int i = 0; i < count; i++) {
                    String fileName = list.get(i);
                    File file = new File(dir, fileName);
                    // The result of delete is not checked; a file that cannot be removed stays in
                    // the folder and is tried again on the next call.
                    file.delete();
                }
            }
        }
    }
}
