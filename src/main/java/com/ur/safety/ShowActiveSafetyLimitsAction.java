/*
 * A Swing action that, when invoked, fetches the controller's safety setup, renders it into panes
 * and shows them in a multi-pane dialog. The constructor builds a listener from this action, the
 * checksum service and the text resource, updates it once and registers it for active checksum
 * events. showTooltip shows a message on the component given through setComponent.
 */
package com.ur.safety;

import com.ur.injection.Builder;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.swing.ActionDefinition;
import com.ur.swing.BindingRegistration;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.util.Optional;
import com.ur.util.event.EventManager;

import gui.tools.URDialogCreator;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.TooltipFactory;

import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class ShowActiveSafetyLimitsAction extends AbstractAction implements SafetyToolTip {

    /**
     * Starts as the null registration, so the first showTooltip can remove it without a null
     * check.
     */
    private BindingRegistration messageRegistration = BindingRegistration.NULL_REGISTRATION;

    private JComponent component;
    private TooltipFactory tooltipFactory;
    private final SafetySetupPanesRenderer panesRenderer;
    private final SafetySettingsLookupService safetySettingsLookupService;
    private final Builder builder;
    private final SafetyTextResource textResource;

    @Inject
    public ShowActiveSafetyLimitsAction(SafetySetupPanesRenderer panesRenderer, SafetySettingsLookupService safetySettingsLookupService, EventManager eventManager, ChecksumService checksumService, Builder builder, TooltipFactory tooltipFactory, SafetyTextResource textResource) {
        this.panesRenderer = panesRenderer;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.builder = builder;
        this.tooltipFactory = tooltipFactory;
        this.textResource = textResource;
        this.putValue("Function", ActionDefinition.Function.APPLICATION_HEADER);
        this.putValue("HelpId", "gui:safety_checksum");

        ActiveSafetyChecksumChanged listener = new ActiveSafetyChecksumChanged(this, checksumService, textResource);
        // Updates the listener once up front, so it acts on the current checksum before any change
        // event arrives.
        listener.update();
        eventManager.addWeakListener(this, ActiveSafetyChecksumListener.class, listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Optional<SafetySetup> safetySetup = safetySettingsLookupService.getControllerSafetySetup();
        // Without a controller safety setup the action does nothing and no dialog appears.
        if (safetySetup.isPresent()) {
            Iterable<MultiPaneMessagePanelFactory.Pane> panes = panesRenderer.generateMultiPaneMessage(safetySetup.get());
            ConfirmationMessage message = new ConfirmationMessage("", "", textResource.Close(), textResource.Cancel());
            // A new MultiPaneMessagePanelFactory is obtained from the builder on each invocation.
            URDialogCreator.informMultiPaneDialog(builder.get(MultiPaneMessagePanelFactory.class), message, panes);
        }
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    @Override
    public void showTooltip(String message) {
        // setComponent must have been called first. The component is enabled while the tooltip is
        // attached and then put back to its previous enabled state, so the call leaves that state
        // unchanged.
        boolean componentEnabled = component.isEnabled();
        component.setEnabled(true);
        // Drops the previous tooltip registration before showing the new one.
        messageRegistration.removeRegistration();
        messageRegistration = tooltipFactory.showInformationTooltipCloseAnyClick(component, message);
        component.setEnabled(componentEnabled);
    }
}
