/*
 * Collects state entries in insertion order, and BaseStateMachine's constructor reads this list to
 * register them.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import java.util.ArrayList;
import java.util.List;

public abstract class StateMachineBuilder<M extends BaseStateMachine, E extends Enum<E>> {

    List<BaseStateMachine.StateEntry<E, M>> states = new ArrayList<>();

    public void addState(BaseStateMachine.StateEntry<E, M> stateEntry) {
        states.add(stateEntry);
    }

}
