/*
 * Keeps states keyed by enum constant and forwards user actions to the current one. The
 * constructor copies the builder's entries into a hash map. transitionTo hides the old state
 * before showing the new one. The dispatch methods pass input to the current state's match, search
 * or record.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态机基类
 */
public abstract class BaseStateMachine<M extends BaseStateMachine, E extends Enum<E>> {

    private final String tag = BaseStateMachine.class.getSimpleName();

    private Map<E, MachineState<M>> stateMap = new HashMap<>();
    private MachineState<M> currentState;


    /**
     * 初始化状态机
     */
    public abstract void initStates();



    /**
     * Entries are registered in the builder's list order, so for a repeated key the last entry
     * replaces earlier ones.
     */
    protected BaseStateMachine(StateMachineBuilder<M, E> builder) {
        List<StateEntry<E, M>> stateEntries = builder.states;
        for (StateEntry<E, M> stateEntry : stateEntries) {
            registerState(stateEntry);
        }
    }


    @Nullable
    private MachineState<M> findState(E key) {
        return stateMap.get(key);
    }


    public MachineState getCurrentState() {
        return currentState;
    }

    /**
     * 注册状态
     *
     * @param stateEntry 状态对
     */
    protected void registerState(@NonNull StateEntry<E, M> stateEntry) {
        stateMap.put(stateEntry.key, stateEntry.state);
    }


    /**
     * 状态转换
     *
     * @param key 状态key
     */
    public final void transitionTo(E key) {
        MachineState<M> nextState = findState(key);
        // An unregistered key, or the state that is already current (compared by reference),
        // leaves everything unchanged, so show never runs twice in a row.
        if (nextState == null || currentState == nextState) {
            CLog.d(tag,"Turing: transitionTo: ignore the same state transition");
            return;
        }

        // Nothing is hidden on the first transition, since currentState starts null.
        if (currentState != null) {
            currentState.hide();
        }
        currentState = nextState;
        nextState.show();
    }

    /**
     * Dispatch match.
     *
     * @param userInput the user input
     */
    public void dispatchMatch(String userInput) {
        // This throws NullPointerException if no transition has succeeded yet; dispatchSearch and
        // dispatchRecord behave the same.
        currentState.match(userInput);
    }


    /**
     * This returns the live map rather than a copy, so callers can alter registrations.
     */
    public Map<E, MachineState<M>> getStateMap() {
        return stateMap;
    }

    /**
     * Dispatch search.
     *
     * @param userInput the user input
     */
    public void dispatchSearch(String userInput) {
        currentState.search(userInput);
    }



    /**
     * Dispatch record.
     */
    public void dispatchRecord() {
        currentState.record();
    }



    /**
     * 状态对辅助数据类
     */
    public static class  StateEntry<E,M> {
        public MachineState<M> state;
        @NonNull
        E key;

        public StateEntry(@NonNull E key, MachineState<M> state) {
            this.key = key;
            this.state = state;
        }
    }
}
