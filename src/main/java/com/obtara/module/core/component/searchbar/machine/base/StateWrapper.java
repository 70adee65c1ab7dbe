/*
 * Decorator base for search bar states: each action first lets an installed patch take over and
 * otherwise forwards to the wrapped state. Subclasses add behaviour by overriding actions and
 * calling super, which keeps the delegate in step. Binding a machine stores it here as the typed
 * field and also passes it to the delegate, so the wrapper and the wrapped state share one
 * machine.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 装饰类
 */
public abstract class StateWrapper<M extends StateMachine> implements State {

    /**
     * The wrapped state, never reassigned after construction.
     */
    private State<StateMachine> delegate;
    /**
     * Null until a machine is bound through setStateMachine or bindStateMachine.
     */
    protected M stateMachine;

    public StateWrapper(@NonNull State<StateMachine> delegate) {
        this.delegate = delegate;
    }

    @CallSuper
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15501, new Class[0],
                void.class).isSupported) {
            return;
        }
        delegate.show();
    }

    @CallSuper
    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15502, new Class[0],
                void.class).isSupported) {
            return;
        }
        delegate.hide();
    }

    @CallSuper
    @Override
    public void match(String info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 15503,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        delegate.match(info);
    }

    @CallSuper
    @Override
    public void search(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 15504,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        delegate.search(keyword);
    }

    @CallSuper
    @Override
    public void record() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15505, new Class[0],
                void.class).isSupported) {
            return;
        }
        delegate.record();
    }

    @Override
    public void setStateMachine(@NonNull Object stateMachine) {
        if (PatchProxy.proxy(new Object[]{stateMachine}, this, changeQuickRedirect, false, 15506,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        bindStateMachine((M) (StateMachine) stateMachine);
    }

    public void bindStateMachine(@NonNull M machine) {
        if (PatchProxy.proxy(new Object[]{machine}, this, changeQuickRedirect, false, 15500,
                new Class[]{StateMachine.class}, void.class).isSupported) {
            return;
        }
        stateMachine = machine;
        delegate.setStateMachine(machine);
    }

    /**
     * Returns the raw wrapped state, not this wrapper.
     */
    public State getDelegate() {
        return delegate;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
