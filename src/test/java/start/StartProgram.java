package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.Backend;

/**
 * The README's start command: starts the backend replacement on this machine, points the app at it
 * (the claw.backend setting), then starts the program under Robolectric ({@link LaunchScreen}).
 * Options (system properties): start.clicks=text1,text2 clicks those texts in turn.
 */
public class StartProgram {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Backend backend = Backend.startForApp();
        System.out.println("backend replacement: " + backend.url());
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
