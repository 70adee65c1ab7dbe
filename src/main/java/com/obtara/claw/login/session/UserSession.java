/*
 * Holds the one in-memory login session and current user, and stores that session as Gson JSON
 * encrypted with DesCipher in the file i.dat under the app's files directory. getInstance builds
 * the instance from that file on first use, and every static accessor goes through it.
 * setLoginInfo and updateUser replace the session or user in memory and then rewrite the file on
 * an RxJava IO thread. persist swaps in a default session with no user and deletes the file, but
 * only while the pendingSave flag is set. The flag starts true, persist clears it, and
 * setLoginInfo sets it again.
 */
package com.obtara.claw.login.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.utils.ClickUtils;
import com.obtara.claw.login.R;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.DesCipher;
import com.obtara.common.sdk.utils.DrawableLoader;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginSession;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserSession {
    /**
     * Gates persist. True means the next persist call will reset the session and delete the file.
     * It starts true, so the first persist after launch resets even without a prior setLoginInfo.
     */
    public static final AtomicBoolean pendingSave = new AtomicBoolean(true);
    private static com.obtara.claw.login.session.UserSession instance;
    private UserBase user;
    private LoginSession loginInfo;

    UserSession() {
    }

    public static UserBase getUser() {
        return getInstance().user;
    }

    public static synchronized com.obtara.claw.login.session.UserSession getInstance() {
        // Lazy creation under the class lock, so concurrent first callers load the file only once.
        if (instance == null) {
            instance = new com.obtara.claw.login.session.UserSession();
            instance.loginInfo = instance.loadLoginInfo();

            UserBase info = instance.loginInfo.getUser();
            // Guarantees a non-null user right after loading, even when the stored or default
            // session carries none.
            if (CommonUtils.isNull(info)) {
                info = new UserBase();
            }
            instance.user = info;
            // isLoggedIn calls getInstance again. That call returns at once, because instance is
            // already assigned and the class lock is reentrant.
            if (isLoggedIn()) {
                PrefsHelper.getDefault().setBoolean("force_login", true);
            }
        }
        return instance;
    }

    public static LoginSession getLoginInfo() {
        return getInstance().loginInfo;
    }

    public static String getToken() {
        return getInstance().loginInfo.getSource();
    }

    public static boolean isLoggedIn() {
        return getUser() != null && !StringUtils2.isBlank(getUser().getUserid());
    }

    // 清除已保存的登录信息，恢复为默认会话
    public static synchronized void persist() {
        // A second call without a setLoginInfo in between does nothing, because the flag is
        // cleared at the end of the first call.
        if (pendingSave.get()) {
            getInstance().loginInfo = getInstance().createDefaultLoginInfo();
            // The default session has a null user, so getUser returns null after this until a new
            // session or user is set.
            getInstance().user = getInstance().loginInfo.getUser();
            File dest = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");
            if (FileHelper.fileExists(dest)) {
                dest.delete();
            }
            pendingSave.set(false);
        }
    }

    public static void updateUser(UserBase user) {
        if (CommonUtils.isNull(user)) {
            return;
        }
        LoginSession loginSession = getLoginInfo();
        loginSession.setUser(user);
        getInstance().user = user;
        getInstance().saveToFile(loginSession);
    }

    private LoginSession createDefaultLoginInfo() {
        // The default session is built from the login_module_name string resource and has its user
        // explicitly cleared.
        LoginSession loginSession = new LoginSession(DrawableLoader.getString(R.string.login_module_name));
        loginSession.setUser(null);
        return loginSession;
    }

    public static void setLoginInfo(LoginSession loginSession) {
        // The preference and the pendingSave flag are set before the null check, so even a null
        // session re-arms persist.
        PrefsHelper.getDefault().setBoolean("force_login", true);
        pendingSave.set(true);
        if (loginSession == null) {
            return;
        }
        getInstance().loginInfo = loginSession;
        getInstance().user = loginSession.getUser();
        getInstance().saveToFile(loginSession);
        // The new session must carry a non-null user here, since its uniqid is read both for the
        // crash-report user id and for the stored preference.
        CrashReport.setUserId(getInstance().user.getUniqid());
        PrefsHelper.getDefault().setString("user_uniqid_id", getInstance().user.getUniqid());
    }

    public LoginSession loadLoginInfo() {
        File dest = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");
        FileHelper.fileExists(dest);
        String privateCipherKey = getCryptKey();
        // A missing file, a decryption or parsing exception, or a null parse result all fall back
        // to the default session.
        if (FileHelper.fileExists(dest)) {
            try {
                // Lines are joined by readFile without separators, then decrypted with the same
                // key that saveToFile uses.
                String content = DesCipher.decrypt(privateCipherKey, readFile(dest));
                LoginSession loginSession = new Gson().fromJson(content, LoginSession.class);
                if (CommonUtils.isNull(loginSession)) {
                    return createDefaultLoginInfo();
                }
                return loginSession;
            } catch (Exception e) {
                return createDefaultLoginInfo();
            }
        }
        return createDefaultLoginInfo();
    }

    private void saveToFile(LoginSession loginInfo) {
        // Fire-and-forget: subscribe gets no observer, so the caller returns before the write
        // happens. Exceptions inside are caught and printed rather than emitted.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            String saveContent = new Gson().toJson(loginInfo);
            File dest = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");
            String privateCipherKey;
            try {
                privateCipherKey = getCryptKey();
            } catch (Exception e) {
                e.printStackTrace();
                privateCipherKey = "YOUR_CIPHER_KEY";
            }
            try {
                saveContent = DesCipher.encrypt(privateCipherKey, saveContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BufferedWriter bw = null;
            try {
                // FileWriter truncates i.dat, so each save replaces the whole previous content.
                bw = new BufferedWriter(new FileWriter(dest));
                bw.write(saveContent);
                bw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ThreadUtils.closeQuietly(bw);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private String getCryptKey() {
        // An empty or null key from ClickUtils is replaced by a fixed constant. Load and save both
        // call this method, so they use the same key.
        String privateCipherKey = ClickUtils.getCipherKey();

        if (TextUtils.isEmpty(privateCipherKey)) {
            privateCipherKey = "YOUR_CIPHER_KEY";
        }
        return privateCipherKey;
    }

    public static String readFile(File file) {
        // Returns the lines concatenated without line breaks. Returns an empty string for a null
        // or missing file, or on any read error.
        String result = "";
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (file != null && file.exists()) {
                br = new BufferedReader(new FileReader(file));
                String str = "";
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
                result = sb.toString();
            }

        } catch (FileNotFoundException e) {
            result = "";
        } catch (IOException e) {
            result = "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
