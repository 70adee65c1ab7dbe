package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start as the README runs it: what a step prints. */
public class LaunchScreenTest {
    @Test
    public void aStepPrintsItsToastAndTakesATextAsListedAndASwipeFromAText() throws Exception {
        String privacy = "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用本应用前，请仔细阅读以下内容： 1. 为向您提供唱歌、录制、发布作品和社交等服务，"
                + "我们会在您同意后收集设备信息、账号信息等必要信息； 2. 未经您同意，我们不会向第三方共享、提供您的个人信息； 3. 您可以查询、更正、删除您的个人信息，也可以注销账号。"
                + " 点击“同意”即表示您已阅读并同意以上条款。";
        System.setProperty("start.clicks", privacy + ",同意,=13800001111,登录即同意《用户服务使用协议》和《隐私保护政策》,获取验证码,=SMS,随机昵称,男,请选择生日,OK,完成,"
                + "我知道了,授权,创作,弹唱,魔法弹唱,我知道了,关闭,吉他,<swipe right 钢琴>,吉他");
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
        // the IM service the app binds at the start is the one its start after sign-in reaches (one per process)
        assertFalse(output, output.contains("(service com.obtara.module.im.connection.IMAndroidService starts)"));
        // the privacy text's lines, listed with spaces, are clicked as listed
        assertTrue(output, output.contains("> click \"" + privacy + "\"\n"));
        // the record screen's instrument picker takes no tap on 吉他 beside the middle (its sounds are
        // not loaded yet); a drag from 钢琴 snaps it to 吉他, which loads, and a tap on it starts the take
        String tap = output.substring(output.indexOf("> click \"吉他\""), output.indexOf("> swipe right 钢琴"));
        assertFalse(tap, tap.contains("    点击完成"));
        assertTrue(output, output.substring(output.lastIndexOf("> click \"吉他\"")).contains("    点击完成"));
    }
}
