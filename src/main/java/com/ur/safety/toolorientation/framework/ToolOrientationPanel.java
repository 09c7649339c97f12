/*
 * Builds the Swing view for tool orientation safety settings: a right-hand column holds two
 * card-bordered forms, and a 3D robot view fills the rest. The first form has the feature, safety
 * limit mode and deviation widgets; the second has the TCP selection and the spherical orientation
 * offset. The constructor builds the widgets and only then registers this panel with the
 * presenter. After that, the presenter pushes data and enabled states through the setter methods,
 * which forward to the widget fields. activate and deactivate switch the 3D panel on or off and
 * pass the call on to the presenter.
 */
package com.ur.safety.toolorientation.framework;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.UpdateZoomInCanvas;
import com.ur.polyscope.visualizer.camera.ViewBehaviorWrapper;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;
import com.ur.safety.toolorientation.externalapi.ToolOrientationBinder;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter;
import com.ur.safety.toolorientation.externalapi.ToolOrientationView;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.util.infrastructure.SelectFeature;
import com.ur.safety.util.infrastructure.SelectSafetyLimit;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.util.infrastructure.SetCoordinates;
import com.ur.safety.util.infrastructure.SetDeviation;
import com.ur.swing.FormBuilder;
import com.ur.swing.RenderingStrategy;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.view.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Concrete class for the Safety Tool Orientation view component.
 */
public class ToolOrientationPanel extends ActivatablePanel implements ToolOrientationView {

    /**
     * Every widget gets this presenter in its constructor, so user input flows to it, while the
     * presenter drives this view through the setters below.
     */
    private final ToolOrientationPresenter presenter;
    /**
     * Handed only to the deviation and offset coordinate widgets.
     */
    private final ToolOrientationBinder binder;
    private final ViewContext viewContext;
    private final SafetyTextResource text;
    /**
     * Placed in the center region of this panel; its active flag follows activate and deactivate.
     */
    private final Boundaries3DViewPanel view3DPanel;
    /**
     * These widget fields are not final because initComponents assigns them again each time it
     * runs.
     */
    private SelectFeature toolFeatures;
    private SelectSafetyLimit toolSafetyMode;
    private SetDeviation deviation;
    private SelectTCP tcpSelection;
    private SetCoordinates<SphericalAngleCoordinates> orientationOffsetCoordinates;
    private final HelpIdAssigner helpIdAssigner;
    private final RenderingStrategy strategy;
    /**
     * Given to the ViewBehaviorWrapper that the zoom renderer and the zoom update share.
     */
    private FeaturesLookup featuresLookup;

    @Inject
    public ToolOrientationPanel(ToolOrientationPresenter presenter,
                                ToolOrientationBinder binder,
                                ViewContext viewContext,
                                Boundaries3DViewPanel view3DPanel,
                                HelpIdAssigner helpIdAssigner,
                                @Named("tcp-renderer") RenderingStrategy strategy,
                                FeaturesLookup featuresLookup) {
        this.presenter = presenter;
        this.binder = binder;
        this.viewContext = viewContext;
        // The text resource is read before initComponents, which uses it for every label and card
        // title.
        this.text = viewContext.getTextResource(SafetyTextResource.class);
        this.view3DPanel = view3DPanel;
        this.helpIdAssigner = helpIdAssigner;
        this.strategy = strategy;
        this.featuresLookup = featuresLookup;

        // Widgets are created before setView, so the presenter can call the setters as soon as it
        // gets this view.
        initComponents(viewContext);
        presenter.setView(this);
    }


    @Override
    public void activate() {
        // In development mode, removeAll drops every child and initComponents rebuilds the forms,
        // replacing the widget fields the setters use.
        if (Settings.isRunningInDevelopmentMode()) {
            removeAll();
            initComponents(viewContext);
        }

        // The 3D panel is activated and handed to the presenter before presenter.activate, so the
        // presenter has its view when it starts.
        view3DPanel.setActive(true);
        presenter.set3DView(view3DPanel);
        presenter.activate();
    }

    @Override
    public void deactivate() {
        // Mirrors activate: the 3D panel is switched off before the presenter is deactivated.
        view3DPanel.setActive(false);
        presenter.deactivate();
    }

    private void initComponents(ViewContext viewContext) {
        // Uses the color shown between cards, so the gaps between the column and the 3D view match
        // the cards' surroundings.
        this.setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
        this.setBorder(BorderFactory.createEmptyBorder());

        // Uses 5 px gaps between the right-hand column in EAST and the 3D view in CENTER.
        this.setLayout(new BorderLayout(5, 5));

        // One factory is shared by the widgets built in this pass.
        WidgetFactory widgetFactory = viewContext.createWidgetFactory();

        // tool safety properties
        deviation = new SetDeviation(presenter, binder);
        toolFeatures = new SelectFeature(presenter, widgetFactory, text);
        // The mode choices are limited to the values SafetyLimitMode offers for tools.
        toolSafetyMode = new SelectSafetyLimit(presenter, widgetFactory, SafetyLimitMode.valuesForTool());

        // Builds the limit form from the three widgets, with header labels taken from the text
        // resource.
        JPanel limitProperties = viewContext.createFormBuilder()
                .components(toolFeatures)
                .label(text.safetyHeaderRestrictions())
                .end()
                .components(toolSafetyMode)
                .label(text.safetyHeaderDeviation())
                .end()
                .components(deviation)
                .getPanel();
        // Pads the form by 10 px on top, left and right, with no padding below.
        limitProperties.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // offset properties.
        tcpSelection = new SelectTCP(presenter, viewContext, strategy);
        // The coordinates widget is typed to spherical angle coordinates, the same type
        // setCoordinates accepts.
        orientationOffsetCoordinates = new SetCoordinates<>(SphericalAngleCoordinates.class, presenter, binder, widgetFactory);

        // Both offset rows span three form columns, so the TCP selector and the coordinates use
        // the full form width.
        JPanel offsetProperties = viewContext.createFormBuilder()
                .components(tcpSelection, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .label(text.editOrientation(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .end()
                .components(orientationOffsetCoordinates, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .getPanel();

        JPanel rightSideView = new JPanel(new BorderLayout(0, 5));
        // BorderLayout uses only the preferred width for the EAST region and stretches its height,
        // so the column stays 320 px wide and the -1 height is not used there.
        rightSideView.setMinimumSize(new Dimension(320, -1));
        rightSideView.setPreferredSize(new Dimension(320, -1));
        rightSideView.setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
        // Assigning the wrapped panels back to the locals means the help IDs below attach to the
        // card-bordered wrappers, not the inner forms.
        rightSideView.add(limitProperties = wrapWithCardBorder(limitProperties, text.limitProperties()), BorderLayout.CENTER);
        rightSideView.add(offsetProperties = wrapWithCardBorder(offsetProperties, text.toolProperties()), BorderLayout.SOUTH);

        // The renderer and the per-frame update get the same wrapper, so zoom state is shared
        // between them.
        final ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper(featuresLookup);

        RobotCanvas3D robotCanvas3D = view3DPanel.getRobotCanvas3D();
        // Turns on TCP display in the 3D canvas, which this view's TCP and orientation offset
        // settings relate to.
        robotCanvas3D.setShowTcp(true);

        robotCanvas3D.addJ3DComponent(new ZoomRenderer(robotCanvas3D.getComponent(), wrapper));
        // Registers the zoom update to run on the canvas through alwaysRun.
        robotCanvas3D.alwaysRun(new UpdateZoomInCanvas(wrapper));

        view3DPanel.setBorder(new CardBorder(text.Robot()));

        this.add(rightSideView, BorderLayout.EAST);
        this.add(view3DPanel, BorderLayout.CENTER);


        helpIdAssigner.assignHelpId(view3DPanel, "gui:installation_safety_boundaries_3d_view");
        helpIdAssigner.assignHelpId(limitProperties, "gui:installation_safety_tool_limit_properties");
        helpIdAssigner.assignHelpId(offsetProperties, "gui:installation_safety_tool_properties");
    }

    /**
     * Puts a form in a BorderLayout panel with a titled card border so the form fills the card;
     * both forms pass through here, despite the parameter name.
     */
    private JPanel wrapWithCardBorder(JPanel limitProperties, final String title) {
        JPanel limitPropertiesPanel = new JPanel(new BorderLayout());
        limitPropertiesPanel.setBorder(new CardBorder(title));
        limitPropertiesPanel.add(limitProperties, BorderLayout.CENTER);
        return limitPropertiesPanel;
    }

    @Override
    public void setAvailableFeatures(Iterable<SpatialFeature> features) {
        // The setters act on whichever widgets the last initComponents run created.
        toolFeatures.setFeatures(features);
    }

    @Override
    public void setLimitProperties(GeomFeature feature, SafetyLimitMode safetyLimitMode, double deviationValue) {
        // Feature, safety mode and deviation are set together in one call.
        toolFeatures.setSelection(feature);
        toolSafetyMode.setSafetyMode(safetyLimitMode);
        deviation.setValue(deviationValue);
    }

    @Override
    public void setSelectedFeatureState(ElementDefinitionState definitionState) {
        toolFeatures.setSelectedFeatureState(definitionState);
    }

    @Override
    public void setTCPList(Iterable<TCP> tcps) {
        tcpSelection.setTCPs(tcps);
    }

    /**
     * One overload selects by SelectTCP.Definition and the other by a TCP instance; both go to the
     * same selector.
     */
    @Override
    public void selectTCP(SelectTCP.Definition definition) {
        tcpSelection.setSelection(definition);
    }

    @Override
    public void selectTCP(TCP tcp) {
        tcpSelection.setSelection(tcp);
    }

    @Override
    public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> values) {
        this.orientationOffsetCoordinates.setCoordinate(values);
    }

    @Override
    public void setEnabledSelectFeature(boolean enabled) {
        this.toolFeatures.setEnabledSelection(enabled);
    }

    @Override
    public void setEnabledSynchronizeFeature(boolean enabled) {
        this.toolFeatures.setEnabledSynchronization(enabled);
    }

    @Override
    public void setEnabledSelectSafetyMode(boolean enabled) {
        this.toolSafetyMode.setEnabled(enabled);
    }

    @Override
    public void setEnabledChangeDeviation(boolean enabled) {
        this.deviation.setEnabled(enabled);
    }

    @Override
    public void setEnabledSelectTCP(boolean enabled) {
        this.tcpSelection.setEnabled(enabled);
    }

    @Override
    public void setTCPSynchronizationPossible(boolean enabled) {
        this.tcpSelection.setSynchronizationPossible(enabled);
    }

    @Override
    public void setEnabledSetCoordinates(boolean enabled) {
        this.orientationOffsetCoordinates.setEnabled(enabled);
    }
}
