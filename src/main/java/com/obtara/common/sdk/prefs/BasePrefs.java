/*
 * Sends preference writes to one background thread that all stores share, and answers reads from a
 * map of values not yet written, so a value set on any thread can be read back at once. Each
 * setter records its value in pending and posts a message carrying a PrefsMessage. The
 * WriteHandler applies the write to a new editor, commits it, and clears the pending entry only if
 * that entry still holds the same value. Subclasses supply only the SharedPreferences to use.
 */
package com.obtara.common.sdk.prefs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePrefs implements PreferenceStore {

    /**
     * These are static, so all stores share one thread and handler, and messages run one at a time
     * in the order they were sent; writes to a key therefore land in call order.
     */
    private static HandlerThread handlerThread;
    private static WriteHandler handler;
    private SharedPreferences.Editor editor;
    //当前等待写入预存的数据，如果正在写之间读取数据，可能会读出错误的数据
    private ConcurrentHashMap<String, Object> pending;

    BasePrefs() {
        pending = new ConcurrentHashMap<String, Object>();
        // A thread that has stopped is dropped, so the next lines create a new thread and handler;
        // every later store then reuses them.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = null;
            handler = null;
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("KTVPrefs");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new WriteHandler(handlerThread.getLooper());
        }
    }

    private static class WriteHandler extends Handler {

        WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips messages not built by enqueue, and messages with no owning store.
            if (msg.obj == null || !(msg.obj instanceof PrefsMessage)) {
                return;
            }

            PrefsMessage message = (PrefsMessage) msg.obj;
            if (message.owner == null) {
                return;
            }
            BasePrefs bp = message.owner;
            boolean shouldCommit = true;
            // Codes 17 to 22 come from the typed setters; each puts into a new editor and commits
            // it. A code 33 sent after a code 1 to 6 commits the editor that code left in place,
            // since 33 creates none. Unknown codes write and commit nothing.
            switch (msg.what) {
                // 1-6: written to a fresh editor without a commit
                case 1:
                    bp.edit().putInt(message.key, (Integer) message.value);
                    shouldCommit = false;
                    break;
                case 2:
                    bp.edit().putLong(message.key, (Long) message.value);
                    shouldCommit = false;
                    break;
                case 3:
                    bp.edit().putString(message.key, (String) message.value);
                    shouldCommit = false;
                    break;
                case 4:
                    bp.edit().putFloat(message.key, (Float) message.value);
                    shouldCommit = false;
                    break;
                case 5:
                    bp.edit().putBoolean(message.key, (Boolean) message.value);
                    shouldCommit = false;
                    break;
                case 6:
                    bp.edit().putStringSet(message.key, (Set<String>) message.value);
                    shouldCommit = false;
                    break;
                case 32:
                    bp.edit().remove(message.key);
                    break;
                // 33: commit only
                case 33:
                    break;

                case 17:
                    bp.edit().putStringSet(message.key, (Set<String>) message.value);
                    break;
                case 20:
                    bp.edit().putFloat(message.key, (Float) message.value);
                    break;
                case 18:
                    bp.edit().putInt(message.key, (Integer) message.value);
                    break;
                case 19:
                    bp.edit().putLong(message.key, (Long) message.value);
                    break;
                case 21:
                    // A null string removes the key here, as Editor.putString does with null;
                    // enqueue kept no pending entry for it.
                    bp.edit().putString(message.key, (String) message.value);
                    break;
                case 22:
                    bp.edit().putBoolean(message.key, (Boolean) message.value);
                    break;
                default:
                    shouldCommit = false;
                    break;
            }
            if (shouldCommit) {
                bp.commit();
            }
            // The pending value is cleared once its own message is handled; a newer value of the
            // key set meanwhile stays until its message is handled too.
            if (message.value != null) {
                // For example, setInt("a", 1) then setInt("a", 2): the first message's remove("a",
                // 1) leaves the pending 2, which the second message then clears.
                bp.pending.remove(message.key, message.value);
            }
        }
    }

    /**
     * The value is recorded before posting so that a read right after the call already sees it. A
     * null value is not recorded, so reads fall through to storage.
     */
    private void enqueue(int what, @NonNull String key, Object value) {
        Message m = handler.obtainMessage(what);
        m.obj = new PrefsMessage(key, value, this);
        if (value != null) {
            pending.put(key, value);
        }
        handler.sendMessage(m);
    }

    private SharedPreferences.Editor edit() {
        return editor = getSharedPreferences().edit();
    }

    @Override
    public PreferenceStore setFloat(String key, float value) {
        enqueue(20, key, value);
        return this;
    }

    @Override
    public PreferenceStore setInt(String key, int value) {
        enqueue(18, key, value);
        return this;
    }

    @Override
    public PreferenceStore setLong(String key, long value) {
        enqueue(19, key, value);
        return this;
    }

    @Override
    public PreferenceStore setString(String key, String value) {
        enqueue(21, key, value);
        return this;
    }

    @Override
    public PreferenceStore setBoolean(String key, boolean value) {
        enqueue(22, key, value);
        return this;
    }

    @Override
    public PreferenceStore remove(String key) {
        // Code 32 removes and commits on the write thread; a pending value is dropped now.
        pending.remove(key);
        // Until this message is handled, contains() and the getters can still find the key in
        // storage.
        enqueue(32, key, null);
        return this;
    }

    @Override
    public boolean contains(String key) {
        // True while a value is queued, even if storage does not hold it yet.
        return pending.containsKey(key) || getSharedPreferences().contains(key);
    }

    /**
     * Writes synchronously through the editor left by the last edit(), and returns false if no
     * edit has happened yet.
     */
    boolean commit() {
        if (editor != null) {
            return editor.commit();
        } else {
            return false;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean oval) {
        // As in each getter below, the pending value wins over storage. It must have been set with
        // the same type, or the cast throws ClassCastException.
        Object ret = pending.get(key);
        if (ret != null) {
            return (Boolean) ret;
        } else {
            return getSharedPreferences().getBoolean(key, oval);
        }
    }

    @Override
    public float getFloat(String key, float oval) {
        Object ret = pending.get(key);
        if (ret != null) {
            return (Float) ret;
        } else {
            return getSharedPreferences().getFloat(key, oval);
        }
    }

    @Override
    public int getInt(String key, int oval) {
        Object ret = pending.get(key);
        if (ret != null) {
            return (Integer) ret;
        } else {
            return getSharedPreferences().getInt(key, oval);
        }
    }

    @Override
    public long getLong(String key, long oval) {
        Object ret = pending.get(key);
        if (ret != null) {
            return (Long) ret;
        } else {
            return getSharedPreferences().getLong(key, oval);
        }
    }

    @Override
    public String getString(String key, String oval) {
        Object ret = pending.get(key);
        if (ret != null) {
            return (String) ret;
        } else {
            return getSharedPreferences().getString(key, oval);
        }
    }

}
