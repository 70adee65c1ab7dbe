/*
 * Wraps one KtvRecord as an upload task. createUploadRequest gathers song, draft and mode fields
 * into a single publishWork call on the UploadAPI service. getFileForItem maps each upload item
 * type to one of four local files, whose paths come from the draft. Each file getter caches its
 * File on first call, so the draft paths must already be final then; MixTask writes the work and
 * audio target paths while mixing. setTask reports publish statistics and, when the task is
 * running, posts an UploadCompletedEvent and deletes the project directory.
 */
package com.tortavio.record.publish.task;

import android.util.Log;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.upload.common.UploadAPI;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.tortavio.record.util.PublishStatisticUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.event.UploadCompletedEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.ktv.TrimParams;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.transfer.TransferTask;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.upload.task.UploadException;

import app.upload.task.UploadTaskState;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

/**
 * 作品上传任务
 */
public class PublishTask extends UploadTaskState<KtvRecord> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Sent as is to publishWork and to the statistics map in setTask; it stays 0 unless setPrivate
	 * is called before those run.
	 */
	private int isPrivate = 0;
	/**
	 * Only stored here and handed back by getUploadInfo and getUploadResult; nothing in this class
	 * reads its items.
	 */
	private UploadInfoModel uploadInfo;
	/**
	 * Used as the page name of the completion click report in setTask, so setPageName should be
	 * called before setTask.
	 */
	private String pageName;

	/**
	 * The four file fields start null and are filled on the first call to their getter, then
	 * reused for the task's lifetime.
	 */
	private File coverFile;
	private File audioFile;
	private File vocalFile;
	private File workFile;

	/**
	 * Fixed at construction; sent to publishWork and to the statistics built in setTask.
	 */
	private String sourceTag;

	public void setUploadInfo(UploadInfoModel uploadInfo) {
		this.uploadInfo = uploadInfo;
	}

	public PublishTask(KtvRecord record, String sourceTag) {
		super(record);
		new AtomicBoolean(false);
		this.sourceTag = sourceTag;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Observable<String> createUploadRequest() {
		// Most methods open with this Robust PatchProxy check; when a patch claims the method, its
		// result is returned and the body below is skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Observable.class);
		if (result.isSupported) {
			return (Observable<String>) result.result;
		}

		KtvRecord record = this.record;
		// A null record becomes an error Observable rather than a thrown exception, so the upload
		// chain sees the failure through onError.
		if (record == null) {
			return Observable.error(new UploadException("发布出错:record == null"));
		} else {
			Log.i("upload--business", "publish: 发布作品 =====================================================");
			UploadAPI api = ServiceLocator.getInstance().getService(UploadAPI.class);
			String songId = record.getSong().getSongId() + "";
			String songName = record.getSong().getName();
			String workName = record.getKtvDraft().getWorkTitle();
			String sourceTag = this.getSourceTag();
			int code = this.getSingModeCode(record);
			// Only ktvMode 1 selects source type 4; every other mode sends 3.
			int opusSourceType = record.getKtvMode() == 1 ? 4 : 3;
			// Record duration is in milliseconds and is sent in seconds, e.g. 183500 becomes
			// 183.5.
			float duration = (float)record.getDuration() / 1000.0F;
			// The headset flag adds 100 to the draft score before it is turned into text, e.g.
			// score 85 with a headset is sent as "185".
			String lineScore = String.valueOf(record.getKtvDraft().getScore() + (record.getKtvDraft().isInsetHeadset() ? 100 : 0));
			String chorusRole = "";
			String matchWorkId = "";
			// Chorus role and match work id are only filled for ktvMode 1; other modes send empty
			// strings for both.
			if (record.getKtvMode() == 1) {
				chorusRole = "0";
				matchWorkId = record.getExtra().getChorusModel().getMatchWorkid();
			}

			boolean specialRecord = record.getPlaySingMode() == 202;
			boolean fromLocalDraft = record.getKtvDraft().getDraftCreateSourceType() == 0;
			boolean isCoop = record.getExtra().isAllowCooperate();
			// getVideoSize returns zeros for modes it does not list, so those records are
			// published with a 0 by 0 size.
			int[] size = this.getVideoSize(record);
			int mp4Width = size[0];
			int mp4Height = size[1];
			TrimParams trimParams = record.getKtvDraft().getTrimParams();
			String lyricsTrimInfo = "";
			StringBuilder builder;
			if (CommonUtils.isNotNull(trimParams)) {
				builder = (new StringBuilder()).append(trimParams.getParttype()).append(":");
				builder.append(trimParams.getTrimStartLineIndex()).append(":");
				builder.append(trimParams.getTrimEndLineIndex());
				lyricsTrimInfo = builder.toString();
			}

			int isHeadset = record.getKtvDraft().isInsetHeadset() ? 1 : 0;
			int pitchValue = record.getKtvDraft().getPitchLevel();
			float vocalAGCGain = record.getKtvDraft().getVocalAGCGain();
			// The argument order must match the publishWork signature exactly; several slots are
			// fixed literals, such as "0", null, true and empty strings.
			return api.publishWork(songId, songName, workName, sourceTag, code, opusSourceType, this.isPrivate, duration, lineScore, chorusRole, "", "", mp4Width, mp4Height, specialRecord, true, fromLocalDraft, isCoop, "0", null, "", lyricsTrimInfo, pitchValue, vocalAGCGain, matchWorkId,isHeadset);
		}

	}

	@Override
	public Object getUploadResult() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], Object.class);
		if (result.isSupported) {
			return result.result;
		}
		// The upload result is the UploadInfoModel stored by setUploadInfo, or null if it was
		// never set.
		return this.getUploadInfo();
	}

	@Override
	public void cleanupProject() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3609, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Needs both the record and its draft; when either is null, the project directory and
		// database row are left alone.
		if (this.record != null && this.record.getKtvDraft() != null) {
			FileHelper.deleteFile(StoragePaths.getProjectDir(this.record.getProjectId()));
			RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(this.record);
		}
	}

	@Override
	public RecordBase getRecord() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3613, new Class[0], RecordBase.class);
		if (result.isSupported) {
			return (RecordBase) result.result;
		}
		return this.getKtvRecord();
	}

	/**
	 * getAudioFile, getCoverFile, getWorkFile and getVocalFile all build their File once from the
	 * matching draft path and return the cached object afterwards. A later change to the draft
	 * path is not picked up.
	 */
	public File getAudioFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3597, new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}

		if (this.audioFile == null) {
			String audioPath = this.record.getKtvDraft().getTargetAudioPath();
			this.audioFile = new File(audioPath);
		}

		return this.audioFile;
	}

	public File getCoverFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3596, new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}

		if (this.coverFile == null) {
			String coverPath = this.record.getKtvDraft().getCover();
			this.coverFile = new File(coverPath);
		}

		return this.coverFile;
	}

	public File getWorkFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3599, new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}

		if (this.workFile == null) {
			String targetPath = this.record.getKtvDraft().getTargetFilePath();
			this.workFile = new File(targetPath);
		}

		return this.workFile;
	}

	public File getVocalFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3598, new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}

		if (this.vocalFile == null) {
			String vocalPath = this.record.getKtvDraft().getmOriVocalAacPath();
			this.vocalFile = new File(vocalPath);
		}

		return this.vocalFile;
	}

	public String getSourceTag() {
		return this.sourceTag;
	}

	public String getProjectId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3610, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return this.record.getProjectId();
	}

	public long getTotalFileSize() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Long.TYPE);
		if (result.isSupported) {
			return (Long) result.result;
		}
		// File.length() gives 0 for a missing file, so an absent file adds nothing to the total
		// instead of failing.
		return this.getCoverFile().length() + this.getAudioFile().length() + this.getVocalFile().length() + this.getWorkFile().length();
	}

	public String getSongName() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3608, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return this.record.getSong().getName();
	}

	public File getFileForItem(UploadInfoModel.Item item) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3601, new Class[]{UploadInfoModel.Item.class}, File.class);
		if (result.isSupported) {
			return (File) result.result;
		}

		// A switch on a String throws NullPointerException when the value is null, so each item
		// must carry a type.
		String type = item.getType();
		int fileIndex = -1;
		switch(type) {
			case "cover":
				fileIndex = 0;
				break;
			case "aac":
				fileIndex = 1;
				break;
			case "caf":
				fileIndex = 2;
				break;
			case "work":
				fileIndex = 3;
				break;
		}

		switch(fileIndex) {
			case 0:
				return this.getCoverFile();
			case 1:
				return this.getAudioFile();
			case 2:
				return this.getVocalFile();
			case 3:
				return this.getWorkFile();
			// Any type other than cover, aac, caf or work yields null, and the caller gets no file
			// for that item.
			default:
				return null;
		}
	}

	public UploadInfoModel getUploadInfo() {
		return this.uploadInfo;
	}

	public KtvRecord getKtvRecord() {
		return (KtvRecord)this.record;
	}

	public void setPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}

	@Override
	public void setTask(TransferTask task) {
		if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3603, new Class[]{TransferTask.class}, Void.TYPE).isSupported) {
			return;
		}

		super.setTask(task);
		// The statistics map is built and the "上传完成" click is reported on every call, before the
		// running check below.
		Map<String, Object> map = PublishStatisticUtils.buildPublishParams((KtvRecord)this.record, this.sourceTag, ((KtvRecord)this.record).getPublishSource());
		PublishStatisticUtils.appendTaskParams(map, this);
		map.put("isprivate", this.isPrivate);
		ActionNodeReport.reportClick(this.pageName, "上传完成", map);
		// Completion work runs only while the task reports itself running: the optional gif
		// report, the event carrying the retry count, project cleanup and clearing the shared
		// image picker data.
		if (this.isRunning()) {
			// The gif report is skipped when the draft has no gif model or its id is blank.
			if (!CommonUtils.isNull(this.record.getKtvDraft().getGifModel()) && !CommonUtils.isBlank(this.record.getKtvDraft().getGifModel().getId())) {
				ActionNodeReport.reportClick("创作流程_发布页", "上传完成", MapUtil.toMultiMap(MapUtil.KV.c("gifid", this.record.getKtvDraft().getGifModel().getId())));
			}

			FlowableEventBus.getInstance().post(new UploadCompletedEvent(String.valueOf(task.getRetryCount())));
			this.cleanupProject();
			ImageDataModel.getInstance().clear();
		}
	}

	private int getSingModeCode(KtvRecord record) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 3604, new Class[]{KtvRecord.class}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		// Modes 6, 201 and 202 map to 0, mode 104 maps to -1, and every other mode keeps the
		// default 1.
		int code = 1;
		switch(record.getPlaySingMode()) {
			case 6:
			case 201:
			case 202:
				code = 0;
				break;
			case 104:
				code = -1;
		}

		return code;
	}

	@Override
	public void setWorkId(String workId) {
		if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 3611, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		// A numeric id such as "12345" is stored as an int. A non-numeric or out-of-int-range id
		// only prints a stack trace and leaves the record's work id unchanged.
		try {
			this.record.setWorkid(Integer.parseInt(workId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getWorkId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return String.valueOf(this.record.getWorkid());
	}

	private int[] getVideoSize(KtvRecord record) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 3605, new Class[]{KtvRecord.class}, int[].class);
		if (result.isSupported) {
			return (int[]) result.result;
		}

		// Both entries default to 0. Modes 1, 2 and 203 give 720 by 900, modes 6, 201 and 202 give
		// 960 by 720, and any other mode keeps 0 by 0.
		int[] size = new int[2];
		switch(record.getPlaySingMode()) {
			case 1:
			case 2:
			case 203:
				size[0] = 720;
				size[1] = 900;
				break;
			case 6:
			case 201:
			case 202:
				size[0] = 960;
				size[1] = 720;
		}

		return size;
	}

	@Override
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public String getMessageId() {
		// This task has no message id and always returns null.
		return null;
	}
}
