/*
 * Marker model interface for the personal module's MVP contract.
 */
package com.obtara.module.claw.personal.contract;

public interface PersonalContractModel extends com.jess.arms.mvp.IModel {
}
