/*
 * Default search state machine with three states: RECORD, MATCH and SEARCH. Each registered state
 * is given a back-reference to the machine, and initialize enters RECORD and then issues record.
 * DefaultStateHandler lets a state move the machine: it switches to the target state and then
 * repeats the same call on the machine.
 */
package com.obtara.module.core.component.searchbar.state.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.obtara.module.core.component.searchbar.machine.base.BaseStateDelegate;
import com.obtara.module.core.component.searchbar.machine.base.MachineBuilder;
import com.obtara.module.core.component.searchbar.machine.base.MachineState;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;

/**
 * Desc:默认状态机的具体实现.
 */
public class DefaultMachine extends StateMachine<DefaultMachine, DefaultMachine.SongStateType> {

    public enum SongStateType {
        RECORD,
        MATCH,
        SEARCH
    }

    public static class DefaultMachineBuilder extends MachineBuilder<DefaultMachine, DefaultMachine.SongStateType> {
        public DefaultMachine createMachine() {
            // The constructor is protected, so outside subclasses a machine is built only through
            // this builder.
            return new DefaultMachine(this);
        }
    }

    protected DefaultMachine(DefaultMachineBuilder builder) {
        super(builder);
    }


    public static class DefaultStateHandler extends BaseStateDelegate<DefaultMachine> {
        public DefaultStateHandler(@NonNull MachineState<StateMachine> machineState) {
            super(machineState);
        }

        @Override
        @CallSuper
        public void search(String s) {
            super.search(s);
            machine.transitionTo(SongStateType.SEARCH);
            // The identity check stops the call from being repeated when this handler is itself
            // the new current state. For example, the RECORD handler receiving search("a")
            // switches to SEARCH and calls machine.search("a"), while the SEARCH handler receiving
            // it does not repeat the call.
            if (machine.getCurrentState() != this) {
                machine.search(s);
            }
        }

        @Override
        @CallSuper
        public void record() {
            super.record();
            machine.transitionTo(SongStateType.RECORD);
            if (machine.getCurrentState() != this) {
                machine.record();
            }
        }

        @Override
        @CallSuper
        public void match(String s) {
            super.match(s);
            machine.transitionTo(SongStateType.MATCH);
            if (machine.getCurrentState() != this) {
                machine.match(s);
            }
        }

    }

    @Override
    protected void registerState(@NonNull StateEntry<SongStateType, DefaultMachine> se) {
        super.registerState(se);
        // After the base registration, each state is handed this machine so it can drive later
        // transitions.
        se.state.setStateMachine(this);
    }

    @Override
    public void initialize() {
        // The transition comes first so that record() is issued with RECORD already current.
        transitionTo(SongStateType.RECORD);
        record();
    }
}
