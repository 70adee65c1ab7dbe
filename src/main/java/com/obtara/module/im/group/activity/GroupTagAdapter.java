/*
 * Builds one rounded text chip per tag for a FlowLayout on the group info screen. getView casts
 * each item to String and passes it to createTagView, which inflates the chip, sets its background
 * and strips "#" from tags that start with it.
 */
package com.obtara.module.im.group.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.module.im.R;

import java.util.List;

public class GroupTagAdapter extends TagAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once from the activity, so every chip inflation reuses the same inflater.
     */
    LayoutInflater inflater;
    final GroupInfoActivity activity;

    GroupTagAdapter(GroupInfoActivity activity, List tags) {
        super(tags);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(position), o}, this, changeQuickRedirect, false, 15980, new Class[]{FlowLayout.class, int.class, Object.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Items are cast to String, so the list given to the constructor must hold only strings;
        // any other type throws ClassCastException here.
        return createTagView(parent, position, (String) o);
    }

    public View createTagView(FlowLayout parent, int position, String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(position), s}, this, changeQuickRedirect, false, 15979, new Class[]{FlowLayout.class, int.class, String.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated with attachToRoot false: parent only supplies layout params, and the chip is
        // returned unattached.
        TextView tagLayout = (TextView) inflater.inflate(R.layout.im_group_tag, parent, false);
        tagLayout.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);

        // replace removes every "#", not just the leading one, so "#a#b" shows as "ab"; a tag that
        // does not start with "#" is shown unchanged even if it contains "#".
        if (s.startsWith("#")) {
            tagLayout.setText(s.replace("#", ""));
        } else {
            tagLayout.setText(s);
        }
        return tagLayout;
    }
}
