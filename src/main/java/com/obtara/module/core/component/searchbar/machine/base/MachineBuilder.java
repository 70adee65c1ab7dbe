/*
 * Collects state entries in insertion order, and StateMachine's constructor reads this list and
 * registers each entry.
 */
package com.obtara.module.core.component.searchbar.machine.base;

import java.util.ArrayList;
import java.util.List;

public abstract class MachineBuilder<M extends StateMachine, E extends Enum<E>> {

    List<StateMachine.StateEntry<E, M>> states = new ArrayList<>();

    public void addState(StateMachine.StateEntry<E, M> state) {
        states.add(state);
    }
}
