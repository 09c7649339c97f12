/*
 * Shows one installation component, fetched by its class from the lookup service, on a card and
 * keeps the card in step with it. Entering the card refreshes it through updateCard and then
 * registers for installation loads, each of which repeats that refresh; exit removes the
 * registration. The isUpdatingCard flag is true only while one of these refreshes runs, and
 * subclasses can read it through isUpdatingCard().
 */
package com.ur.safety.safehome.infrastructure;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.swing.CardPanel;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;

public class InstallationComponentCardPanel<X extends InstallationComponent> extends CardPanel {
    private InstallationComponentLookup lookupService;
    private ViewContext viewContext;
    private Class<X> installationComponentClass;
    protected boolean isUpdatingCard = false;

    public InstallationComponentCardPanel(InstallationComponentLookup lookupService, ViewContext viewContext, Class<X> installationComponentClass) {
        this.lookupService = lookupService;
        this.viewContext = viewContext;
        this.installationComponentClass = installationComponentClass;
    }

    protected ViewContext getViewContext() {
        return viewContext;
    }

    /**
     * Nothing is stored: each call asks the lookup service again, so every refresh uses whatever
     * component it returns at that moment.
     */
    protected X getInstallationComponent() {
        return lookupService.getComponent(installationComponentClass);
    }

    /**
     * Does nothing here; subclasses override it to copy the component's values into their widgets.
     */
    protected void updateCard(X installationComponent) {

    }

    protected boolean isUpdatingCard() {
        return isUpdatingCard;
    }

    @Override
    public void enter(Object o) {
        isUpdatingCard = true;
        updateCard(getInstallationComponent());
        isUpdatingCard = false;

        // The registration is keyed on this panel so that exit can remove it; without exit the
        // listener would keep refreshing a card that is no longer shown.
        EventNotificationService.register(this, InstallationStateListener.class, new InstallationStateListener.Template() {
            public void installationLoaded(Installation installation) {
                isUpdatingCard = true;
                updateCard(getInstallationComponent());
                isUpdatingCard = false;
            }
        });

        super.enter(o);
    }

    @Override
    public Object exit() {
        EventNotificationService.unregister(this, InstallationStateListener.class);
        return super.exit();
    }
}
