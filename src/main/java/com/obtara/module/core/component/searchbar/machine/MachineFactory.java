/*
 * Assembles a DefaultMachine by registering the record state under RECORD and, when given, the
 * match and search states under MATCH and SEARCH, each wrapped in a DefaultStateHandler. A null
 * match or search state leaves that key out of the map, so a later transitionTo for it finds
 * nothing and only logs.
 */
package com.obtara.module.core.component.searchbar.machine;

import androidx.annotation.NonNull;

import com.obtara.module.core.component.searchbar.machine.base.MachineState;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.component.searchbar.state.impl.DefaultMachine;

/**
 * Builds a DefaultMachine from the record state and the optional match and search states.
 */
public class MachineFactory {
    public static DefaultMachine createMachine(@NonNull MachineState<StateMachine> recordState, MachineState<StateMachine> matchState, MachineState<StateMachine> searchState) {
        DefaultMachine.DefaultMachineBuilder builder = new DefaultMachine.DefaultMachineBuilder();
        builder.addState(new StateMachine.StateEntry<>(DefaultMachine.SongStateType.RECORD, new DefaultMachine.DefaultStateHandler(recordState)));
        if (matchState != null) {
            builder.addState(new StateMachine.StateEntry<>(DefaultMachine.SongStateType.MATCH, new DefaultMachine.DefaultStateHandler(matchState)));
        }
        if (searchState != null) {
            builder.addState(new StateMachine.StateEntry<>(DefaultMachine.SongStateType.SEARCH, new DefaultMachine.DefaultStateHandler(searchState)));
        }
        return builder.createMachine();
    }
}
