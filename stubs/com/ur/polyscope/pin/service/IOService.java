// Stand-in for the host program's type: the control box's configurable digital I/O (eight inputs,
// eight outputs) and what each output does when a program stops.
package com.ur.polyscope.pin.service;

import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.Arrays;

import javax.inject.Singleton;

@Singleton
public class IOService implements InstallationComponent {

    /** What an output does when a program stops, unless the user chose otherwise. */
    public static final String DEFAULT_OUTPUT_ACTION = "none";

    private static final int PINS = 8;

    private final Pin<?>[] inputs = pins("CI");
    private final Pin<?>[] outputs = pins("CO");
    private final String[] outputActions = new String[PINS];

    public IOService() {
        resetOutputActions();
    }

    @Override
    public Class<?> getType() {
        return IOService.class;
    }

    public Pin<?>[] getConfigurableDigitalInputPins() {
        return inputs.clone();
    }

    public Pin<?>[] getConfigurableDigitalOutputPins() {
        return outputs.clone();
    }

    /** Every output goes back to doing nothing when a program stops. */
    public void resetOutputActions() {
        Arrays.fill(outputActions, DEFAULT_OUTPUT_ACTION);
    }

    private static Pin<?>[] pins(String prefix) {
        Pin<?>[] result = new Pin<?>[PINS];
        for (int i = 0; i < PINS; i++) {
            final String name = prefix + i;
            result[i] = new Pin<Boolean>() {
                @Override
                public String getDefaultName() {
                    return name;
                }
            };
        }
        return result;
    }
}
