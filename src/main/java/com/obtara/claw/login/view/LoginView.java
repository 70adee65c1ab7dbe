package com.obtara.claw.login.view;

import com.jess.arms.mvp.a_2;

public interface LoginView extends a_2 {
}
