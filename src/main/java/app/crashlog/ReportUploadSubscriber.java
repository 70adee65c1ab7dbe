/*
 * Receives the upload-token response and starts one upload per returned entry through the
 * PlayService obtained from ARouter. Each upload gets a ReportUploadCallback bound to its index,
 * so the callback can find and delete the matching local file.
 */
package app.crashlog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.play.service.PlayService;

import java.io.File;

import rx.Subscriber;

public class ReportUploadSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Files in key order, shared with every callback created here.
     */
    final File[] files;

    /**
     * The reporter argument is not stored.
     */
    ReportUploadSubscriber(CrashLogReporter reporter, File[] files2) {
        this.files = files2;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object t) {
        Object[] changeQuickRedirectArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect2, false, 25206, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadFiles((UploadTokenResponse) t);
    }

    public void uploadFiles(UploadTokenResponse t) {
        Object[] changeQuickRedirectArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect2, false, 25205, new Class[]{UploadTokenResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loop runs over entries rather than files and uses i to index files, so entries must
        // come back in key order and be no more numerous than files.
        for (int i = 0; i < t.entries.size(); i++) {
            ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).uploadFile(this.files[i], t.entries.get(i).name, t.entries.get(i).url, new ReportUploadCallback(this, i), null);
        }
    }
}
