/*
 * Checks that Logger splits a long message into lines of at most 4000 characters and breaks at
 * newlines, and that nothing is written while logging is off. tearDown turns logging off after
 * each test so that the second test starts with it off.
 */
package com.zendesk.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void tearDown() {
        Logger.setLoggable(false);
    }

    @Test
    public void longMessageIsWrittenAsWrappedLines() {
        Logger.setLoggable(true);
        StringBuilder longLine = new StringBuilder();
        // 4100 characters plus "\nsecond line" should give three entries: 4000 characters, the
        // remaining 100, then "second line".
        for (int i = 0; i < 4100; i++) {
            longLine.append('a');
        }

        Logger.e("LoggerTest", "%s\nsecond line", longLine.toString());

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoggerTest")) {
            lines.add(item.msg);
        }
        assertEquals(Arrays.asList(longLine.substring(0, 4000), longLine.substring(4000), "second line"), lines);
    }

    @Test
    public void nothingIsWrittenWhileLoggingIsOff() {
        Logger.w("LoggerTest", "not written");

        assertTrue(ShadowLog.getLogsForTag("LoggerTest").isEmpty());
    }
}
