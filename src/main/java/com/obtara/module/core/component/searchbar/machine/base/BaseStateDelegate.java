/*
 * Wraps another machine state and forwards every event (show, hide, record, search, match) to it.
 * Subclasses can add behavior around the wrapped state, and the @CallSuper overrides keep that
 * forwarding in place.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public abstract class BaseStateDelegate<M extends StateMachine> implements MachineState<M> {
    private MachineState<StateMachine> delegate;
    protected M machine;

    public BaseStateDelegate(@NonNull MachineState<StateMachine> delegate) {
        this.delegate = delegate;
    }

    public MachineState getDelegate() {
        return delegate;
    }

    @CallSuper
    @Override
    public void hide() {
        delegate.hide();
    }

    @CallSuper
    @Override
    public void match(String keyword) {
        delegate.match(keyword);
    }

    @CallSuper
    @Override
    public void record() {
        delegate.record();
    }

    @CallSuper
    @Override
    public void search(String keyword) {
        delegate.search(keyword);
    }

    @CallSuper
    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void setStateMachine(@NonNull M machine) {
        // Kept for subclasses and also handed to the wrapped state, so both refer to the same
        // machine.
        this.machine = machine;
        delegate.setStateMachine(machine);
    }
}
