/*
 * A friend row whose head photo, name and family-role views are looked up after XML inflation.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.module.im.R;

public class MessageFriendsView extends RelativeLayout {

    private ImageView headPhoto;
    private TextView userName;
    private TextView familyRole;//家族角色

    public MessageFriendsView(Context context) {
        super(context);
    }


    public MessageFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headPhoto = findViewById(R.id.headphoto);
        userName = findViewById(R.id.username);
        familyRole = findViewById(R.id.family_role);
    }

    public MessageFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
