package com.obtara.module.play.contract;

import com.jess.arms.mvp.a;

public interface PlayView extends a {

}
