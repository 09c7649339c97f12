// Stand-in for the host program's type: the installation component of the injection moulding
// machine interface, holding which interface type is fitted.
package com.ur.polyscope.immi;

import com.ur.polyscope.installation.InstallationComponent;
import com.ur.view.constants.immi.ImmiType;

public class Immi implements InstallationComponent {

    private ImmiType immiType;

    public void setImmiType(ImmiType immiType) {
        this.immiType = immiType;
    }

    public ImmiType getImmiType() {
        return immiType;
    }

    @Override
    public Class<?> getType() {
        return Immi.class;
    }
}
