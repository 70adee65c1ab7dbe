package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the program under Robolectric ({@link LaunchScreen}), which
 * starts the backend replacement on this machine and points the app at it (the claw.backend setting).
 * Options (system properties): start.clicks=text1,=typed,text2 clicks those texts (types "=" items) in turn;
 * start.photos=dir puts that folder's pictures in the phone's camera folder.
 */
public class StartProgram {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // as on Android, a crash in any thread ends the app with its trace (the app's crash
        // reporter, Bugly, hands the exception on to this handler)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
            System.exit(1);
        });
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
