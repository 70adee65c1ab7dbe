/*
 * Tells single clicks from double clicks. A click either schedules a delayed single-click
 * callback, or, if it comes within CLICK_TIME of the previous click, fires onDoubleClick and
 * cancels that pending single click.
 */
package com.obtara.module.claw.audiofeed.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {



    public abstract void onSingleClick(); //调用单击方法

    public abstract void onDoubleClick();    //调用双击方法

    private long lastClickTime = 0;         //上次点击的时间
    private int CLICK_TIME = 300;



    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onSingleClick();
        }
    };


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();  //获取当前时间

        // Example: clicks at 1000 and 1200 ms are 200 ms apart, under 300, so the second click
        // counts as a double.
        if (currentTime - lastClickTime < CLICK_TIME) { //判断是否执行双击

            onDoubleClick();

            handler.removeMessages(0);//清空单击的定时器

        }else{

            //等待CLICK_TIME时间后，检查是否需要触发单击
            handler.sendEmptyMessageDelayed(0,CLICK_TIME);
        }

        lastClickTime = currentTime;
    }

}
