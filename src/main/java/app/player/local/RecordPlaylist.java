/*
 * Keeps the ordered list of local records to play, a parallel list of PlayListItems built from
 * them, and one current index into both. Records come in directly through setRecords or through
 * loadRecordsAsync, which filters the record cache on a background thread and then swaps the list
 * while keeping the current record selected. next and previous move the index freely; it is folded
 * back into range only when getCurrentRecord runs, so getCurrent can return null for an index not
 * yet folded. getCurrentRecord, selectRecord and the swap in replaceRecords lock on the instance.
 */
package app.player.local;

import androidx.annotation.WorkerThread;

import com.tortavio.fragment.RecordCacheFilter;
import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.playlist.PlaylistItemFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordPlaylist implements PlayListSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton, created when the class is loaded.
     */
    private static RecordPlaylist instance = new RecordPlaylist();
    /**
     * Same order and length as records after each rebuildItems call.
     */
    private List<PlayListItem> items;
    private List<Record> records;
    /**
     * May lie outside the list's range until getCurrentRecord folds it back.
     */
    private int index;
    private boolean enabled;

    public static RecordPlaylist getInstance() {
        return instance;
    }

    /**
     * Replaces items with a new list holding one item per record, each built with the record's
     * path; a null records list gives an empty items list. Runs after each change to which records
     * the list holds.
     */
    private void rebuildItems() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 707, new Class[0], Void.TYPE).isSupported) {
            List<PlayListItem> newItems = new ArrayList<>();
            List<Record> currentRecords = this.records;
            if (currentRecords != null) {
                for (Record record : currentRecords) {
                    newItems.add(PlaylistItemFactory.createItem(record.getRecordPath(), record));
                }
            }

            this.items = newItems;
        }
    }

    /**
     * Reads the cached record list, passes it through RecordCacheFilter, and keeps only records
     * that are neither short videos nor imported. An empty result at either stage leaves the
     * current list alone instead of clearing it. Example: a cache of three records, two of them
     * short videos, leaves one record, which then replaces the list.
     */
    @WorkerThread
    private void loadRecords() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 713, new Class[0], Void.TYPE).isSupported) {
            List<Record> records = RecordCacheFilter.filterCachedRecords(RecordCache.getInstance().getRecordList());
            if (!CommonUtils.isEmptyCollection(records)) {
                List<Record> finalRecord = new ArrayList<>();
                for (Record record : records) {
                    if (!record.isShortVideo() && !record.isImportVideo()) {
                        finalRecord.add(record);
                    }
                }

                if (!CommonUtils.isEmptyCollection(finalRecord)) {
                    this.replaceRecords(finalRecord);

                }
            }
        }
    }

    public RecordPlaylist setRecords(List<Record> records) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 704, new Class[]{List.class}, RecordPlaylist.class);
        // Shorthand that starts at index 0.
        return result.isSupported ? (RecordPlaylist) result.result : this.setRecords(records, 0);
    }

    @Override
    public void setController(PlayerController controller) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCallback(PlayListCallback callback) {
    }

    public int previous() {
        // No bounds check: from 0 this gives -1, which getCurrentRecord then turns into the last
        // index.
        return --this.index;
    }

    public int next() {
        // No bounds check: from the last index this passes the end, and getCurrentRecord folds the
        // value back with a modulo, so size 3 and index 3 give 0.
        return ++this.index;
    }

    public int size() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 710, new Class[0], Integer.TYPE);
        // Gives 0 when no list has been set.
        return result.isSupported ? (Integer) result.result : this.records != null ? this.records.size() : 0;
    }

    /**
     * Returns null for a null or empty list; otherwise folds the index into range and stores it
     * back, so this call also settles the index that getCurrent, next and previous work from.
     */
    public Record getCurrentRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 715, new Class[0], Record.class);
        if (result.isSupported) {
            return (Record) result.result;
        } else {
            synchronized (this) {
                if (CommonUtils.isEmptyCollection(this.records)) {
                    return null;
                } else {
                    int size = this.records.size();
                    // wrap the index into the list range
                    if (this.index < 0) {
                        // Any negative index goes to the last element instead of being taken
                        // modulo: with size 4, both -1 and -5 give 3.
                        this.index = this.records.size() - 1;
                    } else if (size > 0) {
                        // Example: with size 3, index 4 becomes 1.
                        this.index %= size;
                    } else {
                        this.index = 0;
                    }

                    Record record = this.records.get(this.index);
                    return record;
                }
            }
        }
    }

    /**
     * Builds the title of the current record. It is an empty string with no record, and the bare
     * song name for invites or when the chorus singer is null. Otherwise the song name is followed
     * by the chorus singer inside the phrase appended below, and the result goes through
     * DeviceUtils2.stripText with 16. A chorus singer that is non-null but blank appends nothing,
     * yet the name still goes through stripText.
     */
    public String getDisplayName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            Record record = this.getCurrentRecord();
            if (record == null) {
                return "";
            } else if (record.isInvite()) {
                return record.getSong().getName();
            } else {
                String name = record.getSong().getName();
                if (record.getChorussingername() != null) {
                    StringBuffer sb = new StringBuffer(name);
                    String singername = record.getChorussingername();
                    if (!StringUtils2.isBlank(singername)) {
                        sb.append("(和");
                        char[] chars = singername.toCharArray();
                        int length = chars.length;

                        // skip right-to-left override characters (U+202E)
                        for (int i = 0; i < length; ++i) {
                            char c = chars[i];
                            String unicode = StringUtils2.toUnicodeEscape(c);
                            if (!unicode.contains("202e") && !unicode.contains("202E")) {
                                sb.append(c);
                            }
                        }

                        sb.append("合唱)");
                    }

                    name = DeviceUtils2.stripText(sb, 16).toString();
                    return name;
                } else {
                    return record.getSong().getName();
                }
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public PlayListItem getCurrent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 708, new Class[0], PlayListItem.class);
        // Reads items at the raw index without folding it, so an index moved past either end by
        // next or previous gives null until getCurrentRecord runs.
        return result.isSupported ? (PlayListItem) result.result : (this.items != null && this.index >= 0 && this.index < this.items.size() ? this.items.get(this.index) : null);
    }

    /**
     * Returns at once; the load and the list swap happen later on an RxJava io thread, so callers
     * see the new records only after that.
     */
    public void loadRecordsAsync() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 712, new Class[0], Void.TYPE).isSupported) {
            Schedulers.io().scheduleDirect(() -> {
                this.loadRecords();
            });
        }
    }

    /**
     * Remembers the current record before the swap and selects it again in the new list, so the
     * index follows the same record; if the new list lacks it, selectRecord puts it at the front.
     * With no previous record, the index keeps its old value and is folded on the next
     * getCurrentRecord.
     */
    private void replaceRecords(List<Record> records) {
        if (!PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 714, new Class[]{List.class}, Void.TYPE).isSupported) {
            Record record = this.getCurrentRecord();
            synchronized (this) {
                this.records = records;
            }

            this.selectRecord(record);
            this.rebuildItems();
        }
    }

    /**
     * Stores the list as given, not a copy, so a later selectRecord insertion changes the caller's
     * list as well; the index is not checked here.
     */
    public RecordPlaylist setRecords(List<Record> records, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{records, index}, this, changeQuickRedirect, false, 705, new Class[]{List.class, Integer.TYPE}, RecordPlaylist.class);
        if (result.isSupported) {
            return (RecordPlaylist) result.result;
        } else {
            this.index = index;
            this.records = records;
            this.rebuildItems();
            return this;
        }
    }

    /**
     * Requires a list to be set already. Matching uses the record's equals through contains and
     * indexOf. A record that is not present is inserted at position 0 and the items are rebuilt,
     * so it becomes current at index 0.
     */
    public void selectRecord(Record record) {
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 711, new Class[]{Record.class}, Void.TYPE).isSupported) {
            synchronized (this) {
                if (record == null) {
                    return;
                }

                if (!this.records.contains(record)) {
                    this.records.add(0, record);
                    this.rebuildItems();
                }

                this.index = Math.max(0, this.records.indexOf(record));
            }
        }
    }

    public void setEnabled(boolean val) {
        this.enabled = val;
    }
}
