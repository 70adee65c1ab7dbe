/*
 * Wraps another MachineState and forwards each show, hide, match, search and record call to it.
 * Subclasses can add behaviour around the wrapped state while holding a typed reference to the
 * machine.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public abstract class StateDelegate<M extends BaseStateMachine> implements MachineState<M> {

    private MachineState<BaseStateMachine> delegate;
    protected M stateMachine;

    public StateDelegate(@NonNull MachineState<BaseStateMachine> delegate) {
        this.delegate = delegate;
    }

    public MachineState getDelegate() {
        return delegate;
    }

    @Override
    public void setStateMachine(@NonNull M stateMachine) {
        // The machine is stored for subclasses, then passed on so the wrapped state also receives
        // it.
        this.stateMachine = stateMachine;
        this.delegate.setStateMachine(stateMachine);
    }

    /**
     * Overrides must call super, or the wrapped state misses the call.
     */
    @CallSuper
    @Override
    public void hide() {
        delegate.hide();
    }

    @CallSuper
    @Override
    public void match(String userInput) {
        delegate.match(userInput);
    }


    @CallSuper
    @Override
    public void record() {
        delegate.record();
    }


    @CallSuper
    @Override
    public void search(String userInput) {
        delegate.search(userInput);
    }


    @CallSuper
    @Override
    public void show() {
        delegate.show();
    }
}
