/*
 * Robolectric tests for the log SDK's logcat capture. The tests start real child processes whose
 * command line contains logcat and track them by pid through ProcessHandle. One test checks that
 * Logcat writes CRLF-ended lines to an app file and ends its process on close. The other checks
 * that the service records its logcat pid in PreferenceHelper's set, and that closeMyProcess
 * empties the set and kills that process.
 */
package com.mirono.logsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirono.logsdk.util.PreferenceHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Portal;

/** The log SDK's other collectors, run on the stand-in logcat (stubs/bin). */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /**
     * Lists the pids of this JVM's direct children whose command line mentions logcat; a process
     * whose command line cannot be read does not match.
     */
    private static List<Long> logcats() {
        return ProcessHandle.current().children()
                .filter(p -> p.info().commandLine().orElse("").contains("logcat"))
                .map(ProcessHandle::pid).collect(Collectors.toList());
    }

    @Test
    public void logcatSavesOneLineALineAndEndsItsProcessOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Long> before = logcats();
        Logcat logcat = new Logcat();
        logcat.logcat(app, "capture");
        assertTrue(Portal.await(() -> app.getFileStreamPath("capture").length() > 0));
        List<Long> started = logcats();
        // Drops the processes that were running before the call, so only the new one remains.
        started.removeAll(before);
        assertEquals(1, started.size());
        logcat.close();
        assertTrue(Portal.await(() -> !logcats().contains(started.get(0))));
        String text = new String(Files.readAllBytes(app.getFileStreamPath("capture").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text, text.matches("(?s).*log line 1\r\n.*"));
    }

    @Test
    public void theRecordedLogcatIsKilledOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MironoLogServiceTest service = MironoLogServiceTest.getInstance(app);
        service.logcat();
        assertTrue(Portal.await(() -> !PreferenceHelper.readSet(app).isEmpty()));
        // The set holds the pid as text.
        long pid = Long.parseLong(PreferenceHelper.readSet(app).iterator().next());
        assertTrue(logcats().contains(pid));
        service.closeMyProcess();
        assertTrue(PreferenceHelper.readSet(app).isEmpty());
        assertTrue(Portal.await(() -> !logcats().contains(pid)));
    }
}
