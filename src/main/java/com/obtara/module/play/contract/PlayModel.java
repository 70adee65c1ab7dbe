package com.obtara.module.play.contract;

import com.jess.arms.mvp.d;

public interface PlayModel extends d {

}
