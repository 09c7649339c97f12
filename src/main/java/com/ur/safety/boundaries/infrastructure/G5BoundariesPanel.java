/*
 * Swing view for editing safety boundary planes: a plane list, a properties form (name, feature,
 * safety mode, displacement, elbow restriction) and a 3D robot view that includes the elbow
 * sphere. User actions in the widgets are forwarded to BoundariesPresenter, and the presenter
 * pushes state back through the BoundariesView methods, which only update widgets. The constructor
 * builds every widget before handing itself to the presenter. activate marks the 3D panel active
 * and gives it to the presenter before activating the presenter, and deactivate reverses this.
 * Form status is tracked by an UpdateParentWithFormState that wraps the parent icon callback.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.UpdateZoomInCanvas;
import com.ur.polyscope.visualizer.camera.ViewBehaviorWrapper;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.Safety;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;
import com.ur.safety.boundaries.externalapi.BoundariesView;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinder;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.domain.UpdateParentWithFormState;
import com.ur.safety.util.infrastructure.SelectFeature;
import com.ur.safety.util.infrastructure.SelectSafetyLimit;
import com.ur.safety.workpiece.infrastructure.EditNameView;
import com.ur.safety.workpiece.infrastructure.NameLengthValidationStrategy;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

@Singleton
public class G5BoundariesPanel
    extends BoundariesPanel
    implements BoundariesView {

    /**
     * Names given to components with setName, so each component can be found by name; each is
     * suffixed with the class's simple name.
     */
    public static final String PLANES_PANEL = "PlanesPanel." + G5BoundariesPanel.class.getSimpleName();
    public static final String SAFETY_PLANES_LIST = "SafetyPlanesList." + G5BoundariesPanel.class.getSimpleName();
    public static final String FEATURES_COMBO_BOX = "FeaturesComboBox." + G5BoundariesPanel.class.getSimpleName();
    public static final String DEVIATION_INPUT = "DeviationInputText." + G5BoundariesPanel.class.getSimpleName();
    public static final String SAFETY_MODES_COMBO_BOX = "SafetyModesComboBox." + G5BoundariesPanel.class.getSimpleName();
    public static final String DISPLACEMENT_FIELD = "DISPLACEMENT." + G5BoundariesPanel.class.getSimpleName();
    public static final String G5_BOUNDARIES_PANEL = "G5BoundariesPanel" + G5BoundariesPanel.class.getSimpleName();
    public static final String SHOW_BOUNDARY_LIMITS_ACTION = "ShowBoundaryLimitsAction." + G5BoundariesPanel.class.getSimpleName();
    /**
     * Background shared by this panel and the right-hand column, showing between the bordered
     * cards.
     */
    public static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    /**
     * Backs getStatus and the status listener methods, which delegate to it.
     */
    private final UpdateParentWithFormState formStatus;
    private final BoundariesPresenter presenter;
    private final BoundaryInputBinder binder;
    private final SafetyTextResource text;
    private final BoundaryPlaneRenderer planeRenderer;
    private final Boundaries3DViewPanel view3DPanel;
    private final ElbowSphereVisualizer elbowSphereVisualizer;
    /**
     * These widget holders are created in initComponents and are null until it runs.
     */
    private RenamePlane renamePlane;
    private SafetyPlanes safetyPlanes;
    private SelectFeature planeFeatures;
    private SelectSafetyLimit planeSafetyMode;
    private SetDisplacement displacement;
    private JCheckBox checkElbow;
    private JPanel planesPanel;
    private final HelpIdAssigner helpIdAssigner;
    private FeaturesLookup featuresLookup;

    /**
     * The text resource, renderer and visualizer are stored before initComponents, which uses
     * them, and setView comes last so the presenter receives a panel whose widgets already exist.
     */
    @Inject
    public G5BoundariesPanel( BoundariesPresenter presenter,
                              BoundaryInputBinder binder,
                              ViewContext view,
                              @Safety ShowIcon showIconForParent,
                              BoundaryPlaneRenderer planeRenderer,
                              Boundaries3DViewPanel view3DPanel,
                              ElbowSphereVisualizer elbowSphereVisualizer,
                              FeaturesLookup featuresLookup
    ) {
        super();
        this.presenter = presenter;
        this.binder = binder;
        text = view.getTextResource( SafetyTextResource.class );
        this.planeRenderer = planeRenderer;
        formStatus = new UpdateParentWithFormState( showIconForParent, this );
        this.view3DPanel = view3DPanel;
        this.elbowSphereVisualizer = elbowSphereVisualizer;
        helpIdAssigner = view.getHelpIdAssigner();
        this.featuresLookup = featuresLookup;
        setName( G5_BOUNDARIES_PANEL );
        initComponents( view );

        presenter.setView( this );
    }

    /**
     * The presenter gets the 3D view before activate is called on it.
     */
    @Override
    public void activate() {
        view3DPanel.setActive( true );
        presenter.set3DView( view3DPanel );
        presenter.activate();
    }

    @Override
    public void deactivate() {
        view3DPanel.setActive( false );
        presenter.deactivate();
    }

    /**
     * Layout: the right column (plane list in the center, properties card below it) sits EAST and
     * the 3D view fills the CENTER; the sphere, zoom behaviour and help ids are wired here as
     * well.
     */
    private void initComponents( ViewContext view ) {
        WidgetFactory widgetFactory = view.createWidgetFactory();
        setBackground( BETWEEN_CARD_COLOR );
        setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        setLayout( new BorderLayout( 5, 5 ) );
        //widgets
        safetyPlanes = new SafetyPlanes( widgetFactory );
        renamePlane = new RenamePlane( widgetFactory, text );
        planeFeatures = new SelectFeature( presenter, widgetFactory, text );
        // Offers only the safety modes that valuesForPlane returns.
        planeSafetyMode = new SelectSafetyLimit( presenter, widgetFactory, SafetyLimitMode.valuesForPlane() );
        // The displacement field starts bound for planes and holds 0.0 until setPlaneProperties
        // runs.
        displacement = new SetDisplacement( binder );
        checkElbow = widgetFactory.createCheckBox( text.safetyHeaderRestrictElbow() );
        checkElbow.addActionListener( RestrictElbowListener() );
        //build boundary plane properties panel
        JPanel boundaryPlaneProperties = view.createFormBuilder()
                .component( renamePlane.panel, new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .end()
                .end()
                .components( planeFeatures, new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .end()
                .label( text.safetyHeaderRestrictions(), new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .end()
                .components( planeSafetyMode, new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .label( text.safetyHeaderDisplacement(), new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .end()
                .component( displacement.field, new FormBuilder.PanelConstraints[ 0 ] )
                .end()
                .component( checkElbow, new FormBuilder.PanelConstraints[]{ FormBuilder.PanelConstraints.SPAN_2_COLUMNS } )
                .end().getPanel();
        // Empty border on top, left and right; none at the bottom.
        boundaryPlaneProperties.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );
        //--list
        planesPanel = new JPanel( new BorderLayout() );
        planesPanel.add( safetyPlanes.list );
        planesPanel.setName( PLANES_PANEL );
        planesPanel.setBorder( new CardBorder( text.safetyTabPlanes() ) );

        //--properties panel
        JPanel propertiesPanel = new JPanel( new BorderLayout() );
        propertiesPanel.add( boundaryPlaneProperties, BorderLayout.CENTER );
        propertiesPanel.setBorder( new CardBorder( text.properties() ) );
        // Fixed preferred size keeps the properties card from being squeezed by the list above it.
        propertiesPanel.setPreferredSize( new Dimension( 320, 350 ) );

        //right side: planes list above properties
        JPanel rightSideView = new JPanel( new BorderLayout( 0, 5 ) );
        rightSideView.setMinimumSize( new Dimension( 320, -1 ) );
        // The column width is fixed at 320 through both its minimum and preferred sizes.
        rightSideView.setPreferredSize( new Dimension( 320, -1 ) );
        rightSideView.setBackground( BETWEEN_CARD_COLOR );
        rightSideView.add( planesPanel, BorderLayout.CENTER );
        rightSideView.add( propertiesPanel, BorderLayout.SOUTH );
        add( rightSideView, BorderLayout.EAST );

        //-- Elbow sphere
        final RobotCanvas3D canvas3D = view3DPanel.getRobotCanvas3D();
        canvas3D.setShowTcp( true );
        // The sphere node is added to the scene only when the canvas reports it is the actual
        // canvas, while the update runnable below is registered in every case.
        if( canvas3D.isActualCanvas() )
        {
            canvas3D.addNodeToScene( elbowSphereVisualizer.getElementNode() );
        }
        // run update() every frame
        canvas3D.alwaysRun( new ElbowSphereVisualizer.Update( elbowSphereVisualizer ) );
        // Also hands the visualizer to the 3D panel as its element visualizer, so proximity and
        // clear calls reach it.
        view3DPanel.setElementVisualizers( elbowSphereVisualizer );
        //-- add canvas
        add(view3DPanel, BorderLayout.CENTER);

        // Zoom behavior and correction upon feature changes.
        final ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper(featuresLookup);
        // The same wrapper feeds both the zoom renderer and the per-frame zoom update, so both
        // work from one shared state.
        canvas3D.addJ3DComponent(new ZoomRenderer(canvas3D.getComponent(), wrapper));
        canvas3D.alwaysRun(new UpdateZoomInCanvas(wrapper));

        view3DPanel.setBorder( new CardBorder( text.Robot() ) );
        // Help ids attach context help to each card.
        helpIdAssigner.assignHelpId( planesPanel, "gui:installation_safety_boundaries_select_boundary" );
        helpIdAssigner.assignHelpId( view3DPanel, "gui:installation_safety_boundaries_3d_view" );
        helpIdAssigner.assignHelpId( propertiesPanel, "gui:installation_safety_safety_plane_configuration" );
    }

    //NOCHECKSTYLE:AnonInnerLengthCheck FOR 20 LINES
    private ActionListener RestrictElbowListener() {
        // Sends the checkbox state to the presenter on each click; the checkbox itself is set back
        // through setPlaneProperties.
        return new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                presenter.setElbowRestricted( G5BoundariesPanel.this.checkElbow.isSelected() );
            }
        };
    }

    @Override
    public void setBoundariesList(Iterable<BoundariesPresenter.UIBoundary> safetyPlanes) {
        // Replaces the whole list, then refreshes the count in the card title.
        this.safetyPlanes.setAvailablePlanes( safetyPlanes );
        updatePlanesCounter();
    }

    @Override
    public void addSafetyPlane( BoundariesPresenter.UIBoundary safetyPlane ) {
        safetyPlanes.addSafetyPlane( safetyPlane );
        updatePlanesCounter();
    }

    @Override
    public void setSelectedSafetyPlane( BoundariesPresenter.UIBoundary selectedUIBoundary ) {
        // Only the list selection changes here; the presenter is not notified again.
        safetyPlanes.setSelectSafetyPlane( selectedUIBoundary );
        updatePlanesCounter();
    }

    /**
     * The count comes from the presenter, not the list model, so the add entry is never counted;
     * with three planes the title becomes the planes text followed by " (3 of 8)".
     */
    private void updatePlanesCounter() {
        int countOfPlanes = safetyPlanes.getSafetyPlaneCount();
        planesPanel.setBorder( new CardBorder( text.safetyTabPlanes() + " (" + countOfPlanes + " of 8)" ) );
    }

    @Override
    public void updateBoundaryPlaneToleranceLabel(final SafetyLimitMode safetyMode) {
        //NO OP
    }

    /**
     * Gives per-field component names.
     */
    public static enum SetCoordinates {

        NUMBER_FIELD;

        public <E extends Enum> String componentNameFor( E type ) {
            // Example: a constant named X gives "Edit.X.G5BoundariesPanel"; a null type gets a
            // fresh random UUID, so each such call returns a different name.
            return "Edit." + ( type != null ? type.name() : UUID.randomUUID().toString() ) + '.' + G5BoundariesPanel.class.getSimpleName();
        }
    }

    @Override
    public int getNumberOfSafetyPlanesShowing() {
        //TODO : fix. 
        return 0;
    }

    @Override
    public void setPlaneProperties( String name,
                                    GeomFeature featureByUUID,
                                    SafetyLimitMode safetyLimitMode,
                                    double displacementValue,
                                    boolean elbowChecked ) {
        //sets display only, no other persistance
        renamePlane.setName( name );
        this.planeFeatures.setSelection( featureByUUID );
        this.planeSafetyMode.setSafetyMode( safetyLimitMode );
        this.displacement.setValue( displacementValue );
        // TRIGGER mode binds the field for trigger displacement, and every other mode binds it for
        // plane displacement.
        displacement.setBoundaryDisplacement( ( safetyLimitMode != SafetyLimitMode.TRIGGER ) );
        // setSelected does not fire the checkbox's action listener, so this does not loop back to
        // the presenter.
        checkElbow.setSelected( elbowChecked );
        this.planesPanel.repaint();
    }

    /**
     * Name editor with length validation; each accepted name is passed straight to the presenter.
     */
    private class RenamePlane
            extends EditNameView {

        public RenamePlane( WidgetFactory widgetFactory, SafetyTextResource text ) {
            super( widgetFactory, new NameLengthValidationStrategy( text ) );
        }

        @Override
        protected void updateName( String text ) {
            presenter.setName( text );
        }
    }

    /**
     * Wraps the plane list and handles its clicks. The model holds UIBoundary items plus, while
     * adding is allowed, one ADD_PLANE entry kept last.
     */
    private class SafetyPlanes
            extends MouseAdapter {

        final JList list;
        private final DefaultListModel model;
        /**
         * Index of the row this class last treated as selected, -1 when none; it tells a first
         * click on a row apart from a repeated one.
         */
        private int selectedIndex = -1;
        /**
         * Set through setEnabled; it decides together with the presenter whether the add entry is
         * shown.
         */
        private boolean enabledForEdit;

        public SafetyPlanes( WidgetFactory widgetFactory ) {
            this.list = widgetFactory.createList();
            list.setName( SAFETY_PLANES_LIST );
            list.setCellRenderer( planeRenderer );
            list.setModel( this.model = new DefaultListModel<>() );
            list.addMouseListener( this );
            list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        }

        /**
         * Rebuilds the model from scratch, then appends the add entry if allowed and reads the
         * selection back from the list.
         */
        void setAvailablePlanes( Iterable<BoundariesPresenter.UIBoundary> planes ) {
            model.removeAllElements();
            for ( BoundariesPresenter.UIBoundary each : planes ) {
                model.addElement( each );
            }
            showAddPlaneOption();
            selectedIndex = list.getSelectedIndex();
        }

        /**
         * Expects the add entry to be last: with [A, B, ADD] the new plane C goes in at index 2,
         * giving [A, B, C, ADD], and index 2 (C) is selected.
         */
        public void addSafetyPlane( BoundariesPresenter.UIBoundary safetyPlane ) {
            model.insertElementAt( safetyPlane, model.getSize() - 1 );
            list.setSelectedIndex( model.getSize() - 2 );
            selectedIndex = model.getSize() - 2;
            // Run after the insert, so the add entry is removed once the presenter reports no more
            // can be added.
            showAddPlaneOption();
        }

        @Override
        public void mouseReleased( MouseEvent e ) {
            // With an empty model locationToIndex would return -1, so the click is ignored.
            if ( model.isEmpty() ) {
                return;
            }
            // locationToIndex returns the nearest row, so a click below the last row counts as a
            // click on it.
            int index = list.locationToIndex( e.getPoint() );
            Object selection = list.getModel().getElementAt( index );
            if ( selection == BoundaryPlaneRenderer.ADD_PLANE ) {
                presenter.addSafetyPlane();
            } else {
                // The first click on a row selects it; only a click on the show area also toggles
                // visibility.
                if ( selectedIndex != index ) {
                    BoundariesPresenter.UIBoundary selectPlane = ( BoundariesPresenter.UIBoundary ) selection;
                    presenter.selectSafetyPlane( selectPlane );
                    selectedIndex = index;
                    // toggleVisible takes no plane, so it runs after selectSafetyPlane has made
                    // this row the presenter's selection.
                    if ( planeRenderer.getAction( e.getPoint() ) == BoundaryPlaneRenderer.Action.SHOW )
                    {
                        presenter.toggleVisible();
                    }
                } else {
                    // Further clicks on the selected row act by the area hit: show toggles
                    // visibility, delete removes the plane, and select re-sends the selection.
                    if ( selection instanceof BoundariesPresenter.UIBoundary ) {
                        BoundariesPresenter.UIBoundary selectPlane = ( BoundariesPresenter.UIBoundary ) selection;
                        switch(planeRenderer.getAction( e.getPoint() )) {
                            case SHOW:
                                presenter.toggleVisible();
                                break;
                            case DELETE_SAFETY_PLANE:
                                // removeSafetyPlane takes no argument and acts on the row already
                                // selected, since selectedIndex equals index here.
                                presenter.removeSafetyPlane();
                                break;
                            case SELECT:
                                selectedIndex = index;
                                presenter.selectSafetyPlane( selectPlane );
                                break;
                        }
                    }
                }
            }
        }

        public void setSelectSafetyPlane( BoundariesPresenter.UIBoundary selectUIBoundary ) {
            // indexOf returns -1 when the plane is not in the model; setSelectedValue with true
            // also scrolls the row into view.
            this.selectedIndex = model.indexOf( selectUIBoundary );
            list.setSelectedValue( selectUIBoundary, true );
        }

        public void setEnabled( boolean enabled ) {
            this.enabledForEdit = enabled;
            // Re-evaluated at once, so the add entry appears or disappears when editing is
            // toggled.
            showAddPlaneOption();
        }

        /**
         * Shows the add option only while editing is enabled and more planes can be added.
         */
        private void showAddPlaneOption() {
            if ( !( enabledForEdit && presenter.canAddMore() ) ) {
                model.removeElement( BoundaryPlaneRenderer.ADD_PLANE );
            } else {
                // The contains check keeps a single add entry, and addElement puts it last, as
                // addSafetyPlane requires.
                if ( !model.contains( BoundaryPlaneRenderer.ADD_PLANE ) ) {
                    model.addElement( BoundaryPlaneRenderer.ADD_PLANE );
                }
            }
        }

        public boolean isSelected( BoundariesPresenter.UIBoundary plane ) {
            // Compares by identity, so only the same instance that the list holds matches.
            return list.getSelectedValue() == plane;
        }

        private int getSafetyPlaneCount() {
            return presenter.getSafetyPlaneCount();
        }
    }

    /**
     * Displacement number field: the binder decides which input support it gets, and pressing
     * enter sends its text to the presenter.
     */
    private class SetDisplacement
            implements ActionListener {

        private final BoundaryInputBinder binder;
        final NumberField field;

        public SetDisplacement( BoundaryInputBinder binder ) {
            this.binder = binder;
            this.field = new NumberField();
            this.field.setUnitWidth( 70 );
            this.field.addActionListener( this );
            field.setName( DISPLACEMENT_FIELD );
            // Binds plane displacement support at creation; setBoundaryDisplacement can rebind it
            // later.
            binder.bindPlaneDisplacementSupport( this.field );
            setValue( 0.0 );
        }
        public void setBoundaryDisplacement( boolean isBoundary ) {
            if ( isBoundary ) {
                binder.bindPlaneDisplacementSupport( this.field );
            } else {
                binder.bindTriggerDisplacementSupport( this.field );
            }
        }
        public void setValue( double value ) {
            // Uses plain string conversion: 0.0 shows as "0.0" and 12.5 as "12.5".
            field.setText( value + "" );
        }
        @Override
        public void actionPerformed( ActionEvent e ) {
            // The raw text is forwarded, so the presenter parses it.
            presenter.setOffset( field.getText() );
        }
        public void setEnabled( boolean enabled ) {
            this.field.setEnabled( enabled );
        }
    }

    @Override
    public void setAvailableFeatures(Iterable<SpatialFeature> availableFeatures ) {
        planeFeatures.setFeatures( availableFeatures );
    }

    @Override
    public void setSelectedFeatureState( ElementDefinitionState definedState ) {
        planeFeatures.setSelectedFeatureState( definedState );
    }

    @Override
    public void setShowElbowSphere(boolean showElbowSphere)
    {
        // Only sets the flag; the sphere changes on the visualizer's next update.
        elbowSphereVisualizer.setVisible( showElbowSphere );
    }

    @Override
    public void setEnabledAddRemovePlanes( boolean enableState ) {
        // Both the list's add entry and the renderer's edit actions follow the flag, and the title
        // is refreshed.
        safetyPlanes.setEnabled( enableState );
        planeRenderer.setEnabled( enableState );
        updatePlanesCounter();
    }

    @Override
    public void setEnabledRenamePlane( boolean enabled ) {
        renamePlane.setEnabled( enabled );
    }

    @Override
    public void setEnabledSelectFeature(boolean enabled)
    {
        planeFeatures.setEnabledSelection( enabled );
    }

    @Override
    public void setEnabledSynchronizeFeature(boolean enabled)
    {
        planeFeatures.setEnabledSynchronization( enabled );
    }

    @Override
    public void setEnabledSelectSafetyMode( boolean enabled ) {
        planeSafetyMode.setEnabled( enabled );
    }

    @Override
    public void setEnabledChangeOffset( boolean enabled ) {
        displacement.setEnabled( enabled );
    }

    @Override
    public void setEnabledElbowRestriction(boolean enabled)
    {
        checkElbow.setEnabled( enabled );
    }

    @Override
    public Errorable.Status getStatus() {
        return formStatus.getOverallStatus();
    }

    @Override
    public void addStatusListener( Errorable.StatusListener listener ) {
        formStatus.addStatusListener( listener );
    }

    @Override
    public void removeStatusListener( Errorable.StatusListener listener ) {
        formStatus.removeStatusListener( listener );
    }

}
