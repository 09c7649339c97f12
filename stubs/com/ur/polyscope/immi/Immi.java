// Stand-in for the host program's type: the installation component of the injection moulding
// machine interface, holding which interface type is fitted.
package com.ur.polyscope.immi;

import com.ur.polyscope.installation.InstallationComponent;
import com.ur.view.constants.immi.ImmiType;

import gui.installation.InstallationComponentProvider;

public class Immi implements InstallationComponent {

    /** Gives every new installation its IMMI component (the host binds it as an extension). */
    public static class Provider implements InstallationComponentProvider<Immi> {
        @Override
        public Immi createComponent() {
            return new Immi();
        }
    }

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
