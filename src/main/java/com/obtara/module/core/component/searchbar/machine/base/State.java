/*
 * Actions a search bar state handles, plus binding the state machine it belongs to.
 */
package com.obtara.module.core.component.searchbar.machine.base;

/**
 * searchbar 状态
 */
public interface State<M> {
    void show();

    void hide();

    void match(String info);

    void search(String keyword);

    void record();

    void setStateMachine(M stateMachine);
}
