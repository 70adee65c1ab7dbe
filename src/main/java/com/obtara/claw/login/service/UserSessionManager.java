/*
 * Process-wide holder of the logged-in LoginAccount and its UserBase, persisted as DES-encrypted
 * Gson JSON in i.dat under the app files directory. getInstance loads the file lazily and falls
 * back to a default account with no user when the file is absent or unreadable; the static
 * accessors then read the cached fields. setAccount and updateUser replace the cached state and
 * save it on the RxJava io scheduler without waiting. The reloadPending flag starts true and is
 * set again by setAccount; it makes the next reloadIfPending call discard the cached account and
 * delete i.dat.
 */
package com.obtara.claw.login.service;

import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.utils.DeviceInfo;
import com.obtara.claw.login.R;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.DesUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

public class UserSessionManager {

    /**
     * Created only inside getInstance, which also loads the account from disk.
     */
    private static UserSessionManager instance;

    private LoginAccount account;
    /**
     * Normally account.getUser(). getInstance substitutes an empty UserBase when the stored
     * account has none, but reloadIfPending sets it to the default account's null user.
     */
    private UserBase user;

    /**
     * 为 true 时，{@link #reloadIfPending()} 会重置为默认账号
     */
    public static final AtomicBoolean reloadPending = new AtomicBoolean(true);

    UserSessionManager() {

    }


    /**
     * Fire-and-forget: callers return before the file is written, and read, encrypt and write
     * errors are only printed. If encryption throws, the unencrypted JSON is written instead.
     */
    private void saveAccount(final LoginAccount account) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                String json = new Gson().toJson(account);
                // The same file name is used by loadAccount and reloadIfPending, so all three must
                // agree on it.
                final File accountFile = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");

                String encryptKey;
                try {
                    encryptKey = getEncryptKey();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // This fallback matches the one getEncryptKey returns for an empty MAC
                    // address, so loadAccount derives the same key in both cases.
                    encryptKey = "YOUR_ACCOUNT_FILE_KEY";
                }

                try {
                    json = DesUtils.encrypt(encryptKey, json);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                BufferedWriter bw = null;
                try {
                    // FileWriter truncates i.dat, so each save fully replaces the previous
                    // account.
                    bw = new BufferedWriter(new FileWriter(accountFile));
                    bw.write(json);
                    bw.flush();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    CommonUtils.closeQuietly(bw);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * 获取当前用户
     *
     * @return current
     */
    public static UserBase getUser() {
        return getInstance().user;
    }


    /**
     * The key depends on the device MAC address. A file saved while one key applied is later read
     * with whichever key is current at load time.
     */
    private String getEncryptKey() {
        String key = DeviceInfo.getMacAddress();
        return TextUtils.isEmpty(key) ? "YOUR_ACCOUNT_FILE_KEY" : key;
    }

    /**
     * synchronized keeps two threads from both loading the file. isLoggedIn calls back into
     * getInstance; this works because instance and user are already assigned and the lock is
     * reentrant.
     */
    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
            instance.account = instance.loadAccount();
            // loadAccount never returns null, so this call is safe. Only the user may be missing.
            UserBase user = instance.account.getUser();
            if (ValidationUtils.isNull(user)) {
                user = new UserBase();
            }
            instance.user = user;
            // A restored session with a non-blank user id also sets the force_login preference.
            if (isLoggedIn()) {
                AppPrefs.getPrefs().putBoolean("force_login", true);
            }
        }

        return instance;
    }

    public static LoginAccount getAccount() {
        return getInstance().account;
    }

    /**
     * The session token is stored in the account's password field.
     */
    public static String getAccountToken() {
        return getInstance().account.getPassword();
    }

    /**
     * A null user, for example after reloadIfPending, or a blank user id both count as logged out.
     */
    public static boolean isLoggedIn() {
        if (getUser() == null || StringUtils.isBlank(getUser().getUserid())) {
            return false;
        }
        return true;
    }

    /** 标记为 true 时重置为默认账号 */
    public static synchronized void reloadIfPending() {
        // The flag starts true, so the first call in each process always resets to the default
        // account, even when i.dat held a logged-in session.
        if (reloadPending.get()) {
            getInstance().account = getInstance().createDefaultAccount();
            // The default account has no user, so getUser() returns null until setAccount or
            // updateUser runs.
            getInstance().user = getInstance().account.getUser();
            // 删除现在的 i.dat
            final File accountFile = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");
            if (AppFileUtil.fileExists(accountFile)) {
                accountFile.delete();
            }
            // Cleared only after the reset, so later calls are no-ops until setAccount raises the
            // flag again.
            reloadPending.set(false);
        }
    }

    /**
     * A null user is ignored. Otherwise the user is attached to the current account and the whole
     * account is re-saved asynchronously.
     */
    public static void updateUser(UserBase user) {
        if (ValidationUtils.isNull(user)) {
            return;
        }
        LoginAccount account = getAccount();
        account.setUser(user);
        getInstance().user = user;
        getInstance().saveAccount(account);
    }

    /**
     * 创建一个默认的LoginAccount
     */
    private LoginAccount createDefaultAccount() {
        // The default account is named after the login module string and carries no user.
        LoginAccount account = new LoginAccount(ResourceUtils.getString3(R.string.login_module_name));
        account.setUser(null);
        return account;
    }

    /**
     * 登录
     * @param account   登录获取到的账号信息
     */
    public static void setAccount(LoginAccount account) {
        // Both flags are set even when account is null. A later reloadIfPending will therefore
        // discard the account stored here and delete i.dat.
        AppPrefs.getPrefs().putBoolean("force_login", true);
        reloadPending.set(true);
        if (account == null) {
            return;
        }
        getInstance().account = account;
        getInstance().user = account.getUser();
        getInstance().saveAccount(account);
        // Assumes the new account carries a user; its uniqid goes to Bugly's crash reports and to
        // preferences.
        CrashReport.setUserId(getInstance().user.getUniqid());
        AppPrefs.getPrefs().putString("user_uniqid_id", getInstance().user.getUniqid());
    }

    public LoginAccount loadAccount() {
        final File accountFile = new File(ArmsUtils.getContext().getFilesDir(), "i.dat");
        boolean exists = AppFileUtil.fileExists(accountFile);

        LoginAccount loadAccount;
        String encryptKey = getEncryptKey();

        // A missing file, any read, decrypt or parse exception, and JSON that parses to null all
        // yield the default account.
        if (AppFileUtil.fileExists(accountFile)) {
            try {
                String src = readFile(accountFile);
                src = DesUtils.decrypt(encryptKey, src);
                loadAccount = new Gson().fromJson(src, LoginAccount.class);

                if (ValidationUtils.isNull(loadAccount)) {
                    return createDefaultAccount();
                }
            } catch (Exception e) {
                return createDefaultAccount();
            }
        } else {
            return createDefaultAccount();
        }
        return loadAccount;
    }

    /**
     * Lines are joined without separators, so the result suits only single-line content such as
     * the ciphertext written by saveAccount.
     */
    public static String readFile(File file) {
        StringBuilder content = new StringBuilder();
        if (file == null || !file.exists()) {
            // A null or missing file gives an empty string rather than an exception.
            return "";
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                content.append(line);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // An IOException during reading discards any partial content and returns an empty
            // string.
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return content.toString();
    }
}
