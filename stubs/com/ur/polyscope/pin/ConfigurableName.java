// Stand-in for the host program's type: the host asks it for the name a bundle gives a
// configurable I/O pin (the safety bundle names pins after their safety function).
package com.ur.polyscope.pin;

public interface ConfigurableName {
    boolean isNamed(ConfigurableIOPin pin);

    String getShortFunctionName(ConfigurableIOPin pin);

    String getFunctionName(ConfigurableIOPin pin);
}
