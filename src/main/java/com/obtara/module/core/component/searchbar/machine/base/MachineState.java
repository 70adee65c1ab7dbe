package com.obtara.module.core.component.searchbar.machine.base;

/**
 * StateMachine calls hide on the outgoing state before show on the incoming one. Events other than
 * show and hide reach only the current state.
 */
public interface MachineState<M> {

    /**
     * Called when the state machine transitions to this state
     */
    void show();

    /**
     * Called when the state machine receives the record event
     */
    void record();

    /**
     * Called when the state machine transitions away from this state
     */
    void hide();


    /**
     * Associate the state machine with current state
     */
    void setStateMachine(M stateMachine);

    /**
     * search event.
     */
    void search(String words);

    /**
     * match event.
     */
    void match(String words);
}
