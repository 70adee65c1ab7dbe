/*
 * A RelativeLayout that, after inflation from layout XML, looks up its head-photo ImageView and
 * user-name TextView into private fields.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.module.im.R;

public class ChatFriendView extends RelativeLayout  {
	private ImageView headPhoto;
	private TextView userName;

	static {
		new Object() {};
	}

    public ChatFriendView(Context context) {
		super(context);
	}
	
	/**
	 * onFinishInflate runs only when the view is inflated from XML, so an instance built with new
	 * keeps both fields null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		headPhoto = (ImageView) findViewById(R.id.headphoto);
		userName = (TextView) findViewById(R.id.username);
	}

    public ChatFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatFriendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

    }
}
