/*
 * Acts as the source of the mel-decrypt step. On subscription it runs MelParserUtils.runNetKeyDec
 * on the downloaded local mel file with a new MelDecodeCallback, then emits one SONG_DECRYPT_MEL
 * Progress and completes. SongDownloader.decryptMel subscribes it on the io scheduler.
 */
package com.tortavio.record.download;

import com.tortavio.helper.RxSongItemListener;
import com.tortavio.models.Song;
import com.tortavio.songstudio.melparser.MelParserUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public class MelDecryptOnSubscribe implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Song song;
    final float progress;

    MelDecryptOnSubscribe(SongDownloader downloader, Song song, float progress) {
        this.song = song;
        this.progress = progress;
    }

    public void decryptAndNotify(Subscriber<? super RxSongItemListener.Progress> notifier) {
        if (PatchProxy.proxy(new Object[]{notifier}, this, changeQuickRedirect, false, 2669, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        MelParserUtils.runNetKeyDec(this.song.getLocalMelFile().getAbsolutePath(), 44100, 1, new MelDecodeCallback(this));
        // The share becomes a percent, e.g. 0.05f gives 5 and 0.0f gives 0. Nothing here passes an
        // error to the notifier; the event and completion follow whenever runNetKeyDec returns.
        notifier.onNext(new RxSongItemListener.Progress(Song.SONG_DECRYPT_MEL, (int) (this.progress * 100.0f)));
        notifier.onCompleted();
    }

    @Override
    public void call(Object x0) {
        if (PatchProxy.proxy(new Object[]{x0}, this, changeQuickRedirect, false, 2670, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        decryptAndNotify((Subscriber) x0);
    }
}
