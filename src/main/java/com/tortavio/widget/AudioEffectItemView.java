/*
 * Shows one selectable audio-effect entry made of an overlay image and a title. setSelectedEffect
 * shows or hides the overlay and turns the title red or gray, while setSelected passes through to
 * the base view. Both methods first let the Robust patch proxy take over the call.
 */
package com.tortavio.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.ktv.R;

public class AudioEffectItemView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OverlayImageView overlayView;
    public TextView titleView;
    private AudioEffectStyleEnum style;
    public AudioEffectStyleEnum getStyle(){
        return style;
    }

    protected AudioEffectItemView(){
        super(null);
    }


    @Override
    public void setSelected(boolean selected) {
        // The boolean is boxed as a Byte (1 or 0) for the proxy; when a patch handles the call,
        // isSupported is true and the rest of the body is skipped.
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6549, new Class[]{boolean.class}, Void.TYPE);
        if(proxyResult.isSupported){return;}
        super.setSelected(selected);
    }

    public void setSelectedEffect(boolean bool) {
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6550, new Class[]{boolean.class}, Void.TYPE);
        if(proxyResult.isSupported){return;}
        // Each branch sets the overlay and the title color together, so the two always change as a
        // pair.
        if (bool) {
            overlayView.showOverlay();
            titleView.setTextColor(getResources().getColor(R.color.base_color_red6));
        } else {
            overlayView.hideOverlay();
            titleView.setTextColor(getResources().getColor(R.color.base_txt_gray4));
        }
    }

}
