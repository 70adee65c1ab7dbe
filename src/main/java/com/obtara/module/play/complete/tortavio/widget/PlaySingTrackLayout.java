/*
 * Wires one chorus track's row of controls to a PlaySingChorusTrack: a volume bar, a tone (sound
 * image) bar, an alignment bar with optional left and right step buttons, and a reset control.
 * bind looks the widgets up in the given ViewGroup, seeds them from the track and attaches
 * listeners. Each listener that changes a value writes it into the track and then passes the whole
 * track to the PromptPanelContract through notifyTrackUpdated. bind must run before any control is
 * touched, because the listeners use track and chorusUpdater.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.fragment.promptpanel.PromptPanelContract;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.widget.PlaySingAdjustAlignSeekBar;
import com.obtara.module.play.widget.PlaySingAdjustImageMidSeekBar;

public class PlaySingTrackLayout {
  private TextView trackNameText;
  private TextView moveResetBtn;
  private PromptPanelContract chorusUpdater;
  private PopSeekBar audioSeekBar;
  private PlaySingAdjustAlignSeekBar lastMoveSeekBar;
  private PlaySingAdjustImageMidSeekBar toneSeekBar;
  private View moveResetLayout;
  private ImageView moveResetBg;
  private ImageView moveToLeftBtn;
  private ImageView moveToRightBtn;
  /**
   * Volume is written only when the finger lifts, as progress divided by max: progress 30 on a max
   * of 100 gives 0.3.
   */
  private PopSeekBar.OnPopSeekBarChangeListener popSeekBarListener = new PopSeekBar.OnPopSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");
      float volume = (float) seekBar.getProgress() / (float)PlaySingTrackLayout.this.audioSeekBar.getMax();
      PlaySingTrackLayout.this.setVolume(volume);
    }
  };
  /**
   * Only onProgressFinished changes the track; the changing callback just logs.
   */
  private PlaySingAdjustImageMidSeekBar.OnMidSeekBarChangeListener toneSeekBarListener = new PlaySingAdjustImageMidSeekBar.OnMidSeekBarChangeListener() {
    @Override
    public void onProgressChanging(int position) {
      Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");
    }

    @Override
    public void onProgressFinished(int position) {
      Log.d("PlaySingLayout", "adjustToneChangListener onStopTrackingTouch()");
      // the seek bar position is shifted by one from the track's sound image
      PlaySingTrackLayout.this.setSoundImage(position - 1);
    }
  };
  private PlaySingChorusTrack track;
  /**
   * Sets offset 0 and notifies first, then recentres the alignment bar if it exists, and finally
   * disables the reset control since nothing is left to undo.
   */
  private View.OnClickListener resetClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      PlaySingTrackLayout.this.setOffset(0);
      if (PlaySingTrackLayout.this.lastMoveSeekBar != null) {
        PlaySingTrackLayout.this.lastMoveSeekBar.setPosition(0);
        PlaySingTrackLayout.this.lastMoveSeekBar.reset();
      }
      PlaySingTrackLayout.this.setMoveResetEnabled(false);
    }
  };
  /**
   * Unlike volume and tone, the offset is pushed on every intermediate position, so the updater
   * hears each step of a drag; reaching position 0 also disables the reset control.
   */
  private PlaySingAdjustAlignSeekBar.OnMidSeekBarChangeListener alignSeekBarListener = new PlaySingAdjustAlignSeekBar.OnMidSeekBarChangeListener() {
    @Override
    public void onProgressChanging(int position) {
      PlaySingTrackLayout.this.setOffset(position);
      PlaySingTrackLayout.this.setMoveResetEnabled(position != 0);
    }

    @Override
    public void onProgressFinished(int position) {
    }
  };

  /**
   * Sends the whole mutated track rather than one field, so the receiver sees volume, offset and
   * sound image together.
   */
  private void notifyTrackUpdated() {
    this.chorusUpdater.updatePlaySingChorusTrack(this.track);
  }

  private void setVolume(float volume) {
    this.track.setVolume(volume);
    this.notifyTrackUpdated();
  }

  private void setOffset(int offset) {
    this.track.setOffset(offset);
    this.notifyTrackUpdated();
  }

  /**
   * The disabled state is shown by dimming the background to 0.2 alpha; both the layout and the
   * button are toggled.
   */
  private void setMoveResetEnabled(boolean enabled) {
    this.moveResetLayout.setEnabled(enabled);
    this.moveResetBg.setAlpha(enabled ? 1.0F : 0.2F);
    this.moveResetBtn.setEnabled(enabled);
  }

  private void setSoundImage(int soundImage) {
    this.track.setSoundImage(soundImage);
    this.notifyTrackUpdated();
  }

  public void bind(PromptPanelContract updater, ViewGroup group, PlaySingChorusTrack chorusTrack, String trackName) {
    // Track and updater are stored before any listener is attached, since each listener writes
    // through them.
    this.track = chorusTrack;
    this.chorusUpdater = updater;
    this.trackNameText = (TextView)group.findViewById(R.id.track_name);
    this.trackNameText.setText(trackName);
    this.audioSeekBar = (PopSeekBar)group.findViewById(R.id.audio_seekbar);
    this.audioSeekBar.setOnPopSeekBarChangeListener(this.popSeekBarListener);
    // Maps the stored volume back by multiplying by max and truncating, the inverse of the
    // listener: 0.3 on a max of 100 gives progress 30. It is posted to the bar's queue, so it runs
    // after bind returns rather than during it.
    this.audioSeekBar.post(new Runnable() {
      @Override
      public void run() {
        PlaySingTrackLayout.this.audioSeekBar.setProgress((int)(chorusTrack.getVolume() * (float)PlaySingTrackLayout.this.audioSeekBar.getMax()));
      }
    });
    this.toneSeekBar = (PlaySingAdjustImageMidSeekBar)group.findViewById(R.id.adjust_tone_seekbar);
    this.toneSeekBar.setOnMidSeekBarChangeListener(this.toneSeekBarListener);
    // Adds one to the sound image, undoing the minus one in the tone listener, so a sound image of
    // 0 appears at position 1.
    this.toneSeekBar.setPosition(chorusTrack.getSoundImage() + 1);
    this.moveResetLayout = group.findViewById(R.id.audio_move_reset_layout);
    this.moveResetBg = (ImageView)this.moveResetLayout.findViewById(R.id.audio_move_reset_bg);
    this.moveResetBtn = (TextView)this.moveResetLayout.findViewById(R.id.audio_move_reset_btn);
    this.moveResetLayout.setOnClickListener(this.resetClickListener);
    this.moveToLeftBtn = (ImageView)group.findViewById(R.id.audio_move_to_left);
    this.moveToRightBtn = (ImageView)group.findViewById(R.id.audio_move_to_right);
    this.lastMoveSeekBar = (PlaySingAdjustAlignSeekBar)group.findViewById(R.id.audio_last_move_seek_bar);
    // The step buttons are optional in the layout; each one steps the alignment bar and then reads
    // the offset back from the bar, so the bar alone decides how far a step goes.
    if (this.moveToLeftBtn != null) {
      this.moveToLeftBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PlaySingTrackLayout.this.lastMoveSeekBar.step(false);
          int position = PlaySingTrackLayout.this.lastMoveSeekBar.getCurrentPosition();
          PlaySingTrackLayout.this.setOffset(position);
          PlaySingTrackLayout.this.setMoveResetEnabled(position != 0);
        }
      });
    }

    if (this.moveToRightBtn != null) {
      this.moveToRightBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PlaySingTrackLayout.this.lastMoveSeekBar.step(true);
          int position = PlaySingTrackLayout.this.lastMoveSeekBar.getCurrentPosition();
          PlaySingTrackLayout.this.setOffset(position);
          PlaySingTrackLayout.this.setMoveResetEnabled(position != 0);
        }
      });
    }

    // The alignment bar is optional too; when present, its position is restored from the track's
    // saved offset.
    if (this.lastMoveSeekBar != null) {
      this.lastMoveSeekBar.setOnMidSeekBarChangeListener(this.alignSeekBarListener);
      this.lastMoveSeekBar.setPosition(chorusTrack.getOffset());
    }

  }
}
