/*
 * Builds a playback service for a chosen recording backend and connects it to the caller's
 * completion listener and handler. One eagerly created factory serves every caller through
 * getInstance, but each getPlayerService call makes a new player object. The platform, Samsung
 * earphone, OpenSL and AAudio types all get an anonymous AudioTrackPlayerServiceImpl subclass.
 * Only ANDROID_PLATFORM_SHORTVIDEO gets AudioTrackPlayerService4ShortVideoImpl.
 */
package com.tortavio.songstudio.recording.service.factory;

import android.os.Handler;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.impl.AudioTrackPlayerService4ShortVideoImpl;
import com.tortavio.songstudio.recording.service.impl.AudioTrackPlayerServiceImpl;

public class PlayerServiceFactory {
    private static PlayerServiceFactory instance = new PlayerServiceFactory();

    private PlayerServiceFactory() {
    }

    public static PlayerServiceFactory getInstance() {
        return instance;
    }

    /**
     * The listener is final so each anonymous subclass can capture it, and the returned player
     * calls it from its own onCompletion override. The handler is then set on whichever player the
     * switch built.
     */
    public PlayerService getPlayerService(final PlayerService.OnCompletionListener onComletionListener, RecordingImplType recordingImplType, Handler handler) {
        PlayerService playerService = null;
        switch (recordingImplType) {
            // ANDROID_PLATFORM has no body of its own and falls through to the
            // SAMSUNG_EARPHONE_PLATFORM case, so both types get the same player.
            case ANDROID_PLATFORM:
            case SAMSUNG_EARPHONE_PLATFORM: {
                playerService = new AudioTrackPlayerServiceImpl() {
                    @Override
                    public void onCompletion() {
                        onComletionListener.onCompletion();
                    }
                };
            }
            break;
            case NATIVE_OPENSL: {
                playerService = new AudioTrackPlayerServiceImpl() {
                    @Override
                    public void onCompletion() {
                        onComletionListener.onCompletion();
                    }
                };
            }
            break;
            case NATIVE_AAUDIO: {
                playerService = new AudioTrackPlayerServiceImpl() {
                    @Override
                    public void onCompletion() {
                        onComletionListener.onCompletion();
                    }
                };
            }
            break;
            case ANDROID_PLATFORM_SHORTVIDEO: {
                playerService = new AudioTrackPlayerService4ShortVideoImpl() {
                    @Override
                    public void onCompletion() {
                        onComletionListener.onCompletion();
                    }
                };
            }
            break;
        }
        playerService.setHandler(handler);
        return playerService;
    }
}
