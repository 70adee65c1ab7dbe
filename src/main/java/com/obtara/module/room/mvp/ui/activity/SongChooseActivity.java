/*
 * Hosts a song-choosing fragment in its container, passing it the bundle carried under the
 * "bd_intent" extra as its arguments. The activity finishes when either of two event-bus event
 * types arrives. It sets up no injection and loads no data of its own.
 */
package com.obtara.module.room.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongChooseFragment;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListHelper;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListMarker;

import org.simple.eventbus.Subscriber;

public class SongChooseActivity extends BaseActivity {
	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_room_songlist;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupActivityComponent(@NonNull AppComponent appComponent) {

	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment songChooseFragment = SongChooseFragment.newInstance();
		// If the intent lacks this extra, getBundleExtra returns null and the fragment gets no
		// arguments.
		songChooseFragment.setArguments(getIntent().getBundleExtra("bd_intent"));
		fragmentTransaction.add(R.id.container, songChooseFragment).commit();
	}

	/**
	 * Either event type finishes the activity; the event contents are not read.
	 */
	@Subscriber
	public void onEvent(SongListMarker songListMarker) {
		finish();
	}

	@Subscriber
	public void onEvent(SongListHelper songListHelper) {
		finish();
	}
}
