/*
 * Contract for the login model layer; it declares no members of its own.
 */
package com.obtara.claw.login.contract;

public interface LoginModel extends com.jess.arms.mvp.a {
}
