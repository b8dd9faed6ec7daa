/*
 * Checks LogTool's file logging under Robolectric, writing into a JUnit temporary folder. Each
 * test turns debug mode on with a directory, logs at chosen levels, and reads back the file named
 * after today's date. LogTool is driven only through static methods, so the after-hook turns debug
 * mode off and sets the limit back to 0 before the next test runs.
 */
package igs.android.protocol.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopLogging() {
        LogTool.disableDebugModel();
        LogTool.setDebugLimit(0);
    }

    @Test
    public void entriesAtOrAboveTheLevelReachTheDatedFile() throws Exception {
        String path = folder.getRoot().getPath() + "/logs/";
        LogTool.enableDebugModel(path);
        LogTool.setDebugLimit(3);
        // With the limit at 3, the level-3 and level-5 lines are written and the level-2 line is
        // dropped, which shows the limit is inclusive.
        LogTool.println("at the level", 3);
        LogTool.println("below the level", 2);
        LogTool.println("above the level", 5);

        // The expected name is the directory, then the current date formatted yyyy-MM-dd, then
        // ".txt".
        File file = new File(path + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        assertEquals(file.getPath(), LogTool.getLogFullPath_Absolute());
        String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("at the level") && log.contains("above the level"));
        assertFalse(log, log.contains("below the level"));
    }

    @Test
    public void fileOutputTurnedOnAfterConsoleOnlyWritesTheSameDaysFile() throws Exception {
        // Console-only mode comes first; passing a path afterwards must still open today's file in
        // that new directory.
        LogTool.enableDebugModel();
        LogTool.println("to the console", 0);
        String path = folder.getRoot().getPath() + "/later/";
        LogTool.enableDebugModel(path);
        LogTool.println("to the file", 0);

        File file = new File(path + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("to the file"));
    }
}
