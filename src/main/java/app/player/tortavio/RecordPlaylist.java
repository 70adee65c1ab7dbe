/*
 * Process-wide list of recordings with a current index, plus a parallel list of player items
 * rebuilt whenever the records change. next and previous move the index freely; getCurrentRecord
 * wraps it back into range, while getCurrent returns null when it is out of range.
 * refreshRecordsAsync reloads from the record cache on an io worker and keeps the previously
 * current recording selected.
 */
package app.player.tortavio;

import androidx.annotation.WorkerThread;

import com.tortavio.fragment.RecordFileFilter;
import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.player.PlayerItemFactory;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordPlaylist implements PlayList {

	private List<Record> records;
	private List<NamedValue> players;
	private int index;
    private boolean shuffle;
	private static RecordPlaylist instance = new RecordPlaylist();


	public static RecordPlaylist getInstance() {
		return instance;
	}


	/**
	 * Each record maps to one item built with its file path, so players matches records in order
	 * and size. A null record list gives an empty item list.
	 */
	private void rebuildPlayers() {
		List<NamedValue> players = new ArrayList<>();
		if (records != null) {
			for(Record record : records){
                players.add(PlayerItemFactory
                        .create(record.getRecordPath(), record));
			}
		}
		this.players = players;
	}
	@Override
	public NamedValue getCurrent() {
		if(players!=null && index>=0 && index<players.size()){
			return players.get(index);
		}
		return null;
	}

	@Override
	public void detach() {

	}

	@Override
	public void setItemListener(PlayListCallback itemListener) {

	}

	@Override
	public void bindPresenter(PlayerPresenter controller) {

	}

    @WorkerThread
    private void loadRecords() {
        // Records whose files pass the existence filter are kept, then short videos and imported
        // videos are dropped. An empty result at either step leaves the current list untouched.
        List<Record> records = RecordFileFilter.filterExistingRecords(RecordCache.getInstance().getRecordList());
        if(ValidationUtils.isEmptyCollection(records)) return;
        List<Record> metadir = new ArrayList<>();
        for (Record record : records) {
            if (!(record.isShortVideo())
                    && !(record.isImportVideo())) {
                metadir.add(record);
            }
        }
        if(ValidationUtils.isEmptyCollection(metadir)) return;
    	replaceRecords(metadir);
    }

    public RecordPlaylist setRecords(List<Record> records) {
        return setRecordsAt(records,0);
    }

	/**
	 * There is no bounds check here: the index can drop below zero or pass the end until
	 * getCurrentRecord normalizes it.
	 */
	public int previous() {
		return --index;
	}

	public int next() {
		return ++index;
	}

	public int size() {
		return records == null?0:records.size();
	}

	public Record getCurrentRecord() {
    	synchronized (this){
			if(ValidationUtils.isEmptyCollection(records)) return null;
			int size = records.size();
			// With 3 records, index 4 becomes 1, and any negative index, such as -1 or -5, becomes
			// 2 (the last record). The normalized value is written back.
			if(index<0){
				index = records.size()-1;
			}else{
				if(size>0){
					index = index%size;
				}else{
					index = 0;
				}
			}
			return records.get(index);
		}

	}
	public String getCurrentTitle() {
		Record   record = getCurrentRecord();
		if (record == null) {
			return "";
		} else if (record.isInvite()) {
            return record.getSong().getName();
        } else {
            String name = record.getSong().getName();
            if (record.getChorussingername() != null) {
				StringBuffer sb = new StringBuffer(name);
				String chorussingername = record.getChorussingername();
				if (!StringUtils.isBlank(chorussingername)){
					sb.append("(和");
					// skip right-to-left override characters
					for(char c : chorussingername.toCharArray()){
						String ecode = StringUtils.toUnicodeEscape(c);
						if(ecode.contains("202e") || ecode.contains("202E")){
							continue;
						}
						sb.append(c);
					}
					sb.append("合唱)");
                }
                return UiUtils.placeholderText(sb,16).toString();
            }
            return record.getSong().getName();
        }
	}

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void refreshRecordsAsync() {
		// The worker is disposed in finally, so it is released even when loading throws.
		Scheduler.Worker worker = Schedulers.io().createWorker();
			worker.schedule(()->{
				try {
					loadRecords();
				} finally {
					worker.dispose();
				}
			});
	}
	public void addRecord(Record record){
		synchronized (this){
			if(record==null) return;
			// A new record goes to the front; either way, the index then points at the record, so
			// it becomes current.
			if(!records.contains(record)){
				records.add(0,record);
				rebuildPlayers();
			}
			index = Math.max(0,records.indexOf(record));
		}
	}

	public RecordPlaylist setRecordsAt(List<Record> records, int index) {
		// The given list object itself is kept, so later addRecord calls insert into it.
		this.index = index;
		this.records = records;
		rebuildPlayers();
		return this;
	}

    private void replaceRecords(List<Record> records){
		// The current record is read from the old list before the swap, so that addRecord can
		// re-insert it at the front if needed and select it. If there was none, addRecord returns
		// early and the index stays unchanged.
		Record record = getCurrentRecord();
		synchronized (this){
			this.records = records;
		}
		addRecord(record);
		rebuildPlayers();
	}
}
