// Stand-in for the host program's type: the root of a program tree, holding the program components
// by their type.
package com.ur.polyscope.program;

import java.util.HashMap;
import java.util.Map;

public class ProgramRootNode {

    private final Map<Class<? extends ProgramComponent>, ProgramComponent> components = new HashMap<>();

    public ProgramRootNode(Iterable<? extends ProgramComponent> programComponents) {
        for (ProgramComponent each : programComponents) {
            components.put(each.getType(), each);
        }
    }

    public <T extends ProgramComponent> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}
