/*
 * Builds a label row with a synchronize button and a feature combo box, and forwards the user's
 * choices to a presenter. The presenter pushes the feature list and the current selection back in
 * through setFeatures and setSelection. Both methods detach this listener while they change the
 * combo box, so these updates are not reported back as user selections. The synchronize button
 * calls the presenter's synchronizeFeature.
 */
package com.ur.safety.util.infrastructure;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.domain.ComboBoxUtils;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.FormBuilder;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.WidgetFactory;

import gui.polyscope.setup.safety.FeatureIconAndLabelProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectFeature implements ActionListener, FormBuilder.Components {
    /**
     * A null entry is placed first in every feature list so the combo box can show that no feature
     * is chosen; picking it reports null to the presenter.
     */
    private final Object UNDEFINED = null;

    private final SelectFeaturePresenter presenter;
    private final JLabel label;
    private final JPanel labelPanel;
    private final JComboBox selection;
    private final JButton synchronize;

    public SelectFeature(SelectFeaturePresenter presenter, WidgetFactory widgetFactory,
                         final SafetyTextResource text) {

        this.presenter = presenter;

        final IconAndLabelProvider provider = new FeatureIconAndLabelProvider(text.Undefined());

        label = widgetFactory.createLabel(text.safetyHeaderCopyFrom());
        label.setHorizontalTextPosition(SwingConstants.LEFT);

        synchronize = widgetFactory.createButton(new SynchronizeFeatureAction());

        labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.setBorder(BorderFactory.createEmptyBorder());
        labelPanel.add(label);
        labelPanel.add(Box.createHorizontalGlue());
        labelPanel.add(synchronize);

        //The list starts empty, it will be set later with the geometry features.
        selection = widgetFactory.createComboBox(provider, new Object[0]);
        // The combo box starts with an empty model, so nothing can be selected until setFeatures
        // installs a list.
        selection.setModel(new DefaultComboBoxModel<GeomFeature>());
        selection.addActionListener(this);
        selection.setName(G5BoundariesPanel.FEATURES_COMBO_BOX);

    }

    public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {

        formBuilder
                .component(labelPanel, constraints).end()
                .component(selection, constraints).end()
        ;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the undefined entry is chosen the selected item is null, and that null is passed to
        // the presenter unchanged.
        GeomFeature safetyMode = (GeomFeature) selection.getSelectedItem();
        presenter.selectFeature(safetyMode);
    }

    public void setFeatures(Iterable<SpatialFeature> spatialFeatures) {

        // Detaching the listener while the model is replaced keeps the model swap from firing a
        // selection event to the presenter.
        selection.removeActionListener(this);
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Added before the features, so the undefined entry is always first in the list.
        model.addElement(UNDEFINED);

        ComboBoxUtils.addAll(model, spatialFeatures);

        selection.setModel(model);
        selection.addActionListener(this);
    }

    public void setSelection(GeomFeature selectedFeature) {

        // The selection is changed with the listener detached, so only the user's own picks reach
        // the presenter.
        selection.removeActionListener(this);
        ComboBoxUtils.selectItem(selection, selectedFeature);
        selection.addActionListener(this);
    }

    public void setSelectedFeatureState(ElementDefinitionState selectedFeatureState) {
        // Only a CHANGED or REMOVED feature gets a warning icon on the label; any other state
        // clears the icon.
        switch (selectedFeatureState) {
            case CHANGED:
            case REMOVED:
                label.setIcon(ImageResource.formWarning());
                break;
            default:
                label.setIcon(null);
        }
    }

    public void setEnabledSelection(boolean enabled) {
        selection.setEnabled(enabled);
    }

    public void setEnabledSynchronization(boolean enabled) {
        synchronize.setEnabled(enabled);
    }


    /**
     * Button action that only asks the presenter to synchronize; it is marked as a secondary
     * function and shown with a small refresh icon.
     */
    private class SynchronizeFeatureAction extends AbstractActionDefinition {
        private SynchronizeFeatureAction() {
            putValue("Function", ActionDefinition.Function.SECONDARY);
            putValue(Action.SMALL_ICON, ImageResource.refreshSmall());
        }

        public void actionPerformed(ActionEvent e) {
            presenter.synchronizeFeature();
        }
    }
}
