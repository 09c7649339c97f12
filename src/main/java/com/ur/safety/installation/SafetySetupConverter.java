package com.ur.safety.installation;

import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTextResource;

import java.util.List;

/**
 * Converts one component of a safety setup made for the older robot generation (G3) so that it
 * fits the newer one (G5), and names what the user loses by that.
 */
public interface SafetySetupConverter<T extends SafetySetupComponent> {

    Class<T> getComponentType();

    /**
     * Changes the given component in place; what the change loses is named by
     * getAffectedG3SafetyItems.
     */
    void convertToG5(T component);

    /**
     * Texts naming the settings of the component that the conversion changes; empty when none.
     */
    List<String> getAffectedG3SafetyItems(T component, SafetyTextResource textResource);
}
