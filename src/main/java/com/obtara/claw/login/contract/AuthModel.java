package com.obtara.claw.login.contract;

import com.jess.arms.mvp.a;

/**
 * Declares no members of its own; every member comes from the parent interface.
 */
public interface AuthModel extends a {


}
