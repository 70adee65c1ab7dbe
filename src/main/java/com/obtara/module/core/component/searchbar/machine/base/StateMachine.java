/*
 * Maps enum keys to states and tracks one current state. The constructor registers the builder's
 * entries, transitionTo switches the current state, and record, search and match forward to
 * whichever state is current. No state is current until a first transitionTo succeeds, and
 * initialize is left to subclasses.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StateMachine<M extends StateMachine, E extends Enum<E>> {

    private final String tag = StateMachine.class.getSimpleName();
    private Map<E, MachineState<M>> stateMap = new HashMap<>();
    private MachineState<M> currentState;

    protected StateMachine(MachineBuilder<M, E> builder) {
        List<StateEntry<E, M>> stateEntries = builder.states;
        for (StateEntry<E, M> entry : stateEntries) {
            registerState(entry);
        }
    }

    /**
     * Abstract.
     * </p>
     * Implement to initialize the machine.
     */
    public abstract void initialize();

    @Nullable
    private MachineState<M> findState(E enumType) {
        return stateMap.get(enumType);
    }

    protected void registerState(@NonNull StateEntry<E, M> entry) {
        // A later entry with the same key replaces the earlier one, because HashMap.put overwrites
        // it.
        stateMap.put(entry.key, entry.state);
    }

    /**
     * Forward the record event to the current state
     */
    public void record() {
        // Throws NullPointerException if called before any successful transitionTo, since
        // currentState starts null; search and match below behave the same way.
        currentState.record();
    }

    public MachineState getCurrentState() {
        return currentState;
    }

    public Map<E, MachineState<M>> getStateMap() {
        return stateMap;
    }

    /**
     * The core method of the StateMachine
     * Handle transition for Machine's events
     *
     * @param enumType state to transit to
     */
    public final void transitionTo(E enumType) {
        MachineState<M> searchedState = findState(enumType);
        // Moves only when the key is registered and differs from the current state. The old state
        // is hidden before the new one is shown, and an unknown key or a repeated target just
        // logs.
        if (searchedState != null && currentState != searchedState) {

            if (currentState != null) {
                currentState.hide();
            }
            currentState = searchedState;
            currentState.show();
        }
        else {
            CLog.d(tag, "Turing: transitionTo: ignore the same state transition");
        }
    }

    public void search(String keyword) {
        currentState.search(keyword);
    }

    public void match(String keyword) {
        currentState.match(keyword);
    }

    public static class StateEntry<E, M> {
        @NonNull
        E key;
        public MachineState<M> state;

        public StateEntry(@NonNull E key, MachineState<M> state) {
            this.key = key;
            this.state = state;
        }
    }
}
