/*
 * Builds the safety tab icon from three states and repaints the owning container whenever any of
 * them may change. The constructor attaches listeners to the form errorable, the safety lock, the
 * event service's safety change notifications and the current safety setup's properties, and each
 * of them only calls container.repaint(). getIcon reads the live state of the errorable, the
 * caretaker and the lock on every call, so no icon state is kept between repaints.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.IconProvider;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.CompoundIcon;
import com.ur.util.swing.EmptyIcon;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Safety icon provider that needs to know of its container, since
 * the Form errorable requires a container to send a .repaint request to.
 * Listeners are attached to dispatch repaint to the parent container.
 */
public class SafetyIconProvider implements IconProvider<Object>
{
    private final SafetyLock safetyLock;
    private final Errorable errorable;
    private SafetySettingsLookupService lookupService;

    /**
     * Installations tab icon
     * @param container to repaint when changes occur
     */
    public SafetyIconProvider(final Container container, SafetySettingsLookupService lookupService,
                              SafetyLock safetyLock, Errorable errorable)
    {
        this.lookupService = lookupService;
        this.safetyLock = safetyLock;
        this.errorable = errorable;
        errorable.addStatusListener(new Errorable.StatusListener()
        {
            public void statusChanged(Errorable.Status status) {
                container.repaint();
            }
        });

        safetyLock.addSafetyLockListener(new SafetyLock.SafetyLockListener()
        {
            public void doUnlock() {
                container.repaint();
            }

            public void doLock() {
                container.repaint();
            }

        });

        // A single property listener instance is shared by the setup present now and by every
        // setup later announced through safetyLoaded.
        UpdateSynchronizedSafetyOnChange propertyChangeListener = new UpdateSynchronizedSafetyOnChange(container);

        SafetyChangeListener.Template safetyChangeListener  = new SafetyChangeListener.Template()
        {
            /** @see com.ur.safety.SafetyChangeListener#safetyOnControllerUpdated */
            public void safetyOnControllerUpdated(SafetySetup safetySetup)
            {
                container.repaint();
            }

            /** @see com.ur.safety.SafetyChangeListener#safetyLoaded */
            public void safetyLoaded(SafetySetup safetySetup)
            {
                // A newly loaded setup is not the object hooked at the end of the constructor, so
                // it gets the property listener here as well.
                safetySetup.addPropertyChangeListener(propertyChangeListener);
                container.repaint();
            }
        };
        EventNotificationService.register(this, SafetyChangeListener.class, safetyChangeListener);
        // Covers the setup that already exists when this provider is built; setups loaded later
        // are covered by safetyLoaded above.
        lookupService.getSafetySetup().addPropertyChangeListener(propertyChangeListener);
    }

    @Override
    public Icon getIcon(Object value)
    {
        boolean formWarning = (errorable.getStatus() == Errorable.Status.Warning);
        boolean formError = (errorable.getStatus() == Errorable.Status.Error);

        boolean hasSafetySetupBeenAltered = lookupService.getCaretaker().hasSafetySetupBeenAltered();

        // The not-synchronized icon is shown while the caretaker reports local changes that differ
        // from the applied controller state.
        Icon baseIcon = hasSafetySetupBeenAltered ? ImageResource.safetyNotSynchronized() : ImageResource.safetySynchronized();
        // Error takes precedence over warning; with neither, an empty 12x12 icon fills the slot,
        // as it does for the lock slot below.
        Icon superScriptIcon = formError ? ImageResource.formError() : formWarning ? ImageResource.formWarning() : EmptyIcon._12X12;
        Icon subScriptIcon = safetyLock.isLocked() ? ImageResource.lock12x12() : EmptyIcon._12X12;
        return new CompoundIcon(2, baseIcon, superScriptIcon, subScriptIcon);
    }

    /**
     * Repaints on any property change of the setup it is attached to, whichever property changed.
     */
    private final class UpdateSynchronizedSafetyOnChange implements PropertyChangeListener
    {
        private final Container container;

        private UpdateSynchronizedSafetyOnChange(Container container)
        {
            this.container = container;
        }

        public void propertyChange(PropertyChangeEvent evt)
        {
            container.repaint();
        }
    }
}
