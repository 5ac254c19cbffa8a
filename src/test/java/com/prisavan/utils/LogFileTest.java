/*
 * Checks LogFile under Robolectric: logcat output follows the static enabled flag, while warn and
 * error lines also go to a file for the current day in the app's ytklog folder, and old day files
 * are pruned to the newest fifteen. Because enabled is static, each test that turns it on sets it
 * back to false.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.prisavan.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LogFileTest extends AppTest {

    private static File logDir() {
        return new File(x.app().getExternalFilesDir("") + "/ytklog/");
    }

    @Test
    public void logcatFollowsEnabledAndWarningsAlwaysReachTheFile() throws Exception {
        // The folder must be absent before the first log, so the file read below can only have
        // been written by the calls in this test.
        assertFalse(logDir().exists());
        LogFile.enabled = false;
        LogFile.debug("Tag", "quiet");
        // With logging disabled, neither call reaches logcat, but the warn must still be written
        // to the file.
        LogFile.warn("Tag", "first");
        assertTrue(ShadowLog.getLogsForTag("Tag").isEmpty());

        LogFile.enabled = true;
        LogFile.info("Tag", "loud");
        LogFile.error("Tag", "second");
        // Reset here because a static flag left on would leak into later tests in the same JVM.
        LogFile.enabled = false;
        // Only info and error appear, because debug and warn ran while logging was off.
        assertEquals(List.of(Log.INFO, Log.ERROR), ShadowLog.getLogsForTag("Tag").stream().map(item -> item.type).toList());

        File today = new File(logDir(), new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(today.toPath());
        // Two lines, from the warn and the error; debug and info never write the file, even while
        // enabled.
        assertEquals(2, lines.size());
        // Each line is a yyyy-MM-dd HH:mm:ss timestamp, then the level name with a fixed suffix,
        // then the tag and the message, separated by single spaces.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 Tag first"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" error的日志 Tag second"));
    }

    @Test
    public void onlyTheFifteenNewestLogsStay() throws Exception {
        logDir().mkdirs();
        // yyyyMMdd names sort in date order, so the first-of-month files are the oldest.
        for (int day = 1; day <= 17; day++) {
            new File(logDir(), String.format("200001%02d.txt", day)).createNewFile();
        }
        // This file is not a day log, so pruning must leave it alone.
        new File(logDir(), "notes.log").createNewFile();
        LogFile.warn("Tag", "trim");
        String[] names = logDir().list();
        Arrays.sort(names);
        // Trace: the 17 old files plus today's file make 18 .txt files; keeping 15 deletes
        // 20000101 to 20000103, which leaves 15 day files plus notes.log.
        assertEquals(16, names.length);
        assertEquals("20000104.txt", names[0]);
        // Digits sort before letters, so notes.log comes after every day file, including today's.
        assertEquals("notes.log", names[15]);
    }
}
