package com.ur.safety.util.infrastructure;

import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.domain.ComboBoxUtils;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.FormBuilder;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.RenderingStrategy;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Named;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A standalone Swing component that can be integrated into various views of the safety mode panel
 * to select the TCP of a safety mode.
 * 
 */
public class SelectTCP implements ActionListener, FormBuilder.Components {
    private final SelectTCPPresenter presenter;
    private final JLabel label;
    private final JPanel labelPanel;
    private final JComboBox selection;
    private final JButton synchronize;

    public enum Definition {ORIGIN, FROM_TCP, CUSTOM};

    @SuppressWarnings("unchecked")
    public SelectTCP(SelectTCPPresenter presenter, ViewContext viewContext,
                     @Named("tcp-renderer") RenderingStrategy strategy) {

        this.presenter = presenter;

        final SafetyTextResource text = viewContext.getTextResource(SafetyTextResource.class);

        final WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        // ORIGIN and CUSTOM are labelled here, and every other item is labelled by the TCP
        // renderer.
        IconAndLabelProvider provider = new IconAndLabelProvider<Object>() {
            /**{@inheritDoc}**/
            public Icon getIcon(Object value) {
                return null;
            }

            /**{@inheritDoc}**/
            public String getText(Object value) {
                if (value == Definition.CUSTOM) {
                    // CUSTOM shows its text only while it is the selected item, so it looks blank
                    // among the dropdown choices.
                    return (Definition.CUSTOM == selection.getSelectedItem()) ? text.custom() : "";
                }
                if (value == Definition.ORIGIN) {
                    return text.origin();
                }

                return strategy.getText(value);
            }
        };

        label = widgetFactory.createLabel(text.copyFromTCP());
        label.setHorizontalTextPosition(SwingConstants.LEFT);

        synchronize = widgetFactory.createButton(new SynchronizeFeatureAction());

        labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.setBorder(BorderFactory.createEmptyBorder());
        labelPanel.add(label);
        labelPanel.add(Box.createHorizontalGlue());
        labelPanel.add(synchronize);

        //The list starts empty, it will be set later with the available TCPs.
        selection = widgetFactory.createComboBox(provider, new Object[0]);
        selection.setModel(new DefaultComboBoxModel<Definition>());
        selection.addActionListener(this);
        selection.setName("tcpComboBox.WorkpiecePanel");
        // The current preferred size is fixed so the width stays the same when the model is
        // replaced later.
        selection.setPreferredSize(selection.getPreferredSize());
    }

    /**
     * Adds the components of this component to the given form builder
     */
    public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {
        formBuilder
                .component(labelPanel, constraints).end()
                .component(selection, constraints).end()
        ;
    }

    /**
     * Reports the current selection of a tcp to the presenter
     * @param e event (not used)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object current = selection.getSelectedItem();

        // CUSTOM is not reported, so choosing it by hand does not notify the presenter.
        if (current instanceof TCP) {
            presenter.selectTCP((TCP) current);
        } else if (current == Definition.ORIGIN) {
            presenter.selectDefaultTCP();
        }
    }

    /**
     * Sets the list of items that are available for selection.
     *
     * @param tcps TCPs to add
     */
    public void setTCPs(final Iterable<TCP> tcps) {
        selection.removeActionListener(this);
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // ORIGIN is passed along with the TCPs, so the list always has an origin choice.
        ComboBoxUtils.addAll(model, tcps, Definition.ORIGIN);

        selection.setModel(model);
        selection.addActionListener(this);
    }

    /**
     * Selects a tcp. Also manages how the CUSTOM element  is displayed in the dropdown-list
     *
     * @param tcp TCP to select
     */
    public void setSelection(final TCP tcp) {
        selection.removeActionListener(this);
        // CUSTOM is only ever inserted at index 0, so checking the first element is enough to find
        // it. This reads index 0, so the model must not be empty.
        if (selection.getModel().getElementAt(0) == Definition.CUSTOM) {
            ((DefaultComboBoxModel) selection.getModel()).removeElement(Definition.CUSTOM);
        }

        // A TCP that is not in the list is shown as CUSTOM, which is put back first for that.
        if (ComboBoxUtils.contains(selection, tcp)) {
            ComboBoxUtils.selectItem(selection, tcp);
        } else {
            ((DefaultComboBoxModel) selection.getModel()).insertElementAt(Definition.CUSTOM, 0);
            ComboBoxUtils.selectItem(selection, Definition.CUSTOM);
        }
        selection.addActionListener(this);
    }


    /**
     * Selects a definition (ORIGIN or CUSTOM). Also manages how the CUSTOM element
     * is displayed in the dropdown-list
     *
     * @param definition Definition to select
     */
    public void setSelection(final Definition definition) {

        selection.removeActionListener(this);
        if (definition == Definition.CUSTOM) {
            // CUSTOM is inserted only when it is missing, so it never appears twice.
            if (selection.getModel().getElementAt(0) != Definition.CUSTOM) {
                ((DefaultComboBoxModel) selection.getModel()).insertElementAt(Definition.CUSTOM, 0);
            }
        } else {
            //If custom is present in combobox, remove it.
            ((DefaultComboBoxModel) selection.getModel()).removeElement(Definition.CUSTOM);
        }
        ComboBoxUtils.selectItem(selection, definition);
        selection.addActionListener(this);
    }

    public void setSynchronizationPossible(boolean synchronizationPossible) {
        // Synchronization stays disabled while the selection is disabled, even when it is
        // possible.
        synchronize.setEnabled(synchronizationPossible && selection.isEnabled());
        // The warning icon marks that the TCP differs from the external configuration and can be
        // synchronized.
        label.setIcon(synchronizationPossible ? ImageResource.formWarning() : null);
    }

    public void setEnabled(boolean isEnabled) {
        selection.setEnabled(isEnabled);
        if (!isEnabled) {
            // Enabling does not turn synchronization back on; setSynchronizationPossible must be
            // called again for that.
            synchronize.setEnabled(false);
        }
    }

    private class SynchronizeFeatureAction extends AbstractActionDefinition {
        private SynchronizeFeatureAction() {
            putValue("Function", ActionDefinition.Function.SECONDARY);
            putValue(Action.SMALL_ICON, ImageResource.refreshSmall());
        }

        public void actionPerformed(ActionEvent e) {
            presenter.synchronizeTCP();
        }
    }
}
