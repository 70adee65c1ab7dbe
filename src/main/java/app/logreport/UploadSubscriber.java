/*
 * Receives the upload tokens and starts one upload per token entry through the play service found
 * by router path. Entry i is paired with files[i] and a callback for index i, so entries must come
 * back in the order the names were sent. Completion and error signals are ignored.
 */
package app.logreport;

import com.obtara.common.service.play.service.PlayService;

import java.io.File;

import rx.Subscriber;

class UploadSubscriber extends Subscriber<UploadTokens> {

    final File[] files;

    UploadSubscriber(LogReporter reporter, File[] fileList) {
        this.files = fileList;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(UploadTokens uploadTokens) {
        for (int i = 0; i < uploadTokens.entries.size(); i++) {
            ((PlayService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/play/service/PlayService").navigation())
                    .uploadFile(files[i], uploadTokens.entries.get(i).key, uploadTokens.entries.get(i).token, new UploadCallback(this, i), null);
        }
    }
}
