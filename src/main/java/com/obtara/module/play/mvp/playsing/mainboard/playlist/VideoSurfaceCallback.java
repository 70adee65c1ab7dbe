/*
 * Links a SurfaceHolder's lifetime to a PlayerController. The callback keeps the holder from
 * surfaceCreated until surfaceDestroyed. Whenever both a holder and a player are present, it
 * registers itself as the player's SurfaceHolderProvider, and the player then reads the surface
 * through getSurfaceHolder.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playlist;

import android.view.SurfaceHolder;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.SurfaceHolderProvider;

public class VideoSurfaceCallback implements SurfaceHolderProvider, SurfaceHolder.Callback {
	public static ChangeQuickRedirect changeQuickRedirect;
	private SurfaceHolder holder;
	private PlayerController player;

	public void setPlayer(PlayerController player) {
		if(PatchProxy.proxy(new Object[]{player},this,changeQuickRedirect,false,22482,new Class[]{PlayerController.class},Void.TYPE).isSupported){

			return;
		}
		this.player = player;
		// If the surface already exists the player is registered at once; otherwise surfaceCreated
		// registers it later, so the two calls may come in either order.
		if (holder != null) {
			player.setSurfaceHolderProvider(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false,22483,new Class[]{SurfaceHolder.class},Void.TYPE).isSupported){

			return;
		}
		CLog.i("dev", "surface " + holder.hashCode() + " Created...");
		this.holder = holder;
		if (player != null) {
			player.setSurfaceHolderProvider(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// nop
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false,22484,new Class[]{SurfaceHolder.class},Void.TYPE).isSupported){

			return;
		}
		CLog.i("dev", "surface " + holder.hashCode() + " Destroyed...");
		if (player != null) {
			// The provider is cleared before the holder is dropped, so the player stops being
			// given the destroyed surface through this object.
			player.setSurfaceHolderProvider((SurfaceHolderProvider) null);
		}
		this.holder = null;
	}

	@Override
	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}
}
