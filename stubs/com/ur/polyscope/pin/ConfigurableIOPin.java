// Stand-in for the host program's type: one configurable digital I/O pin as the host's I/O screen
// shows it (its number, whether it is an input, and whether the user assigned it a function).
package com.ur.polyscope.pin;

public class ConfigurableIOPin {
    private final int pin;
    private final boolean input;
    private final boolean unassigned;

    public ConfigurableIOPin(int pin, boolean input, boolean unassigned) {
        this.pin = pin;
        this.input = input;
        this.unassigned = unassigned;
    }

    public int getPin() {
        return pin;
    }

    public boolean isInput() {
        return input;
    }

    public boolean isUnassigned() {
        return unassigned;
    }
}
