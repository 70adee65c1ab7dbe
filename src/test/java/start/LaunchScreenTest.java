package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** The start as the README runs it: what a step prints. */
public class LaunchScreenTest {
    @Test
    public void theToastOfAStepIsPrintedWithIt() throws Exception {
        System.setProperty("start.clicks", "同意");
        System.setProperty("start.out", Files.createTempDirectory("start").toString());
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Result result;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            result = new JUnitCore().run(LaunchScreen.class);
        } finally {
            System.setOut(console);
        }
        String output = printed.toString("UTF-8");
        assertTrue(output, result.wasSuccessful());
        // the tap on 同意 reaches the login screen, where the one-tap sign-in finds no carrier number
        String step = output.substring(output.indexOf("> click \"同意\""));
        assertTrue(step, step.contains("screen: com.obtara.claw.login.feature.phone.LoginActivity"));
        assertTrue(step, step.contains("  toast 一键登录失败，请使用手机号登录"));
    }
}
