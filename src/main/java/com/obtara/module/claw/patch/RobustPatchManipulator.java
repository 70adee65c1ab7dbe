/*
 * Supplies the Robust executor with a single patch built from the server's hotfix result and
 * checks that patch before it loads. preparePatch must run first. fetchPatchList then returns a
 * one-element list holding that patch, and ensurePatchExist tests its local path. verifyPatch
 * copies the local file to a fixed temp path under the cache directory and accepts it only if the
 * copy's MD5 matches the expected one, ignoring case and surrounding spaces.
 */
package com.obtara.module.claw.patch;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustApkHashUtils;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.module.claw.hotfix.bean.HotfixResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RobustPatchManipulator extends PatchManipulate {

	private Patch patch;

	/**
	 * Must run before the executor starts; otherwise fetchPatchList returns a list holding null.
	 */
	public void preparePatch(HotfixResult hotfixResult, String localPath) {
		patch = new Patch();
		patch.setUrl(hotfixResult.patchUrl);
		patch.setMd5(hotfixResult.md5);
		patch.setLocalPath(localPath);
		patch.setPatchesInfoImplClassFullName("com.tortavio.patch.PatchesInfoImpl");
	}

	@Override
	public boolean ensurePatchExist(Patch patch) {
		return new File(patch.getLocalPath()).exists();
	}

	@Override
	public List<Patch> fetchPatchList(Context context) {
		Log.w("Robust", "robustApkHash :" + RobustApkHashUtils.readRobustApkHash(context));

		List<Patch> patches = new ArrayList<Patch>();

		patches.add(patch);

		return patches;
	}

	@Override
	public boolean verifyPatch(Context context, Patch patch) {
		// copy the downloaded patch to the temp path the executor loads from
		patch.setTempPath(context.getCacheDir() + File.separator + "robust"
				+ File.separator + "patch");

		// A failed copy throws rather than returning false, so the executor sees an exception
		// instead of a plain rejection.
		try {
			copyFile(patch.getLocalPath(), patch.getTempPath());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(
					"copy source patch to local patch error, no patch execute in path " +
							patch.getTempPath());

		}
		String expectedMd5 = patch.getMd5();
		// A null expected MD5 rejects the patch. The temp copy is deleted on rejection, so no
		// unverified file is left at the load path.
		if (expectedMd5 == null || !expectedMd5.trim().equalsIgnoreCase(Md5Utils.md5File(new File(patch.getTempPath())))) {
			Log.w("Robust", "patch md5 mismatch, patch rejected");
			new File(patch.getTempPath()).delete();
			return false;
		}
		return true;
	}

	public void copyFile(String source, String target) throws IOException {
		File sourceFile = new File(source);
		if (!sourceFile.exists()) {
			throw new RuntimeException("source patch does not exist ");
		}
		File targetFile = new File(target);
		if (!targetFile.getParentFile().exists()) {
			targetFile.getParentFile().mkdirs();
		}
		// Copies in 1 KB chunks. The nested finally blocks close the output before the input, even
		// when a read or write throws.
		InputStream fosfrom = new FileInputStream(sourceFile);
		try {
			OutputStream fosto = new FileOutputStream(targetFile);
			try {
				byte bt[] = new byte[1024];
				int c;
				while ((c = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, c);
				}
			} finally {
				fosto.close();
			}
		} finally {
			fosfrom.close();
		}
	}

}
