package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.geomfeature.BaseSpatialFeature;
import com.ur.polyscope.geomfeature.PlaneSpatialFeature;
import com.ur.polyscope.geomfeature.PoseSpatialFeature;
import com.ur.polyscope.geomfeature.ToolSpatialFeature;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.resources.ImageResource;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.impl.JTextFieldValidatorWithStrategy;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.Activatable;
import com.ur.safety.util.domain.ComboBoxUtils;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.domain.UpdateParentWithFormState;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;

import gui.polyscope.setup.safety.FeatureIconAndLabelProvider;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Activatable supplies activate and deactivate, which refresh the combo models, tolerance texts
 * and selection when the panel is shown and drop field bindings when it is hidden. Errorable
 * reports the form state collected by formStatus.
 */
public class G3BoundariesPanel extends BoundariesPanel implements Activatable, Errorable {

    public static final Icon COPY_FEATURE_ICON = ImageResource.featureCopy();
    public static final Icon SOURCE_FEATURE_CHANGED_WARNING_ICON = ImageResource.formWarning();
    /**
     * Used only by displacementTextField, so the displacement is edited and shown with no fraction
     * digits and no grouping separator.
     */
    private static final NumberFormat FORMAT = new DecimalFormat("###");
    /**
     * Used for the deviation field, where at least one integer digit is always printed, so a value
     * that rounds to zero shows as "0".
     */
    private static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("##0");
    /**
     * Static, so every instance of the panel shares whichever text the latest activate() call
     * wrote; updateBoundaryPlaneToleranceLabel picks between this and the trigger text by the
     * plane's mode.
     */
    private static String boundaryPlanePostionTolerance = ""; //Assigned in activate()
    private static String triggerPlanePostionTolerance = ""; //Assigned in activate()
    /**
     * Holds the single validator for the tool deviation field; formStatus is added as its form
     * listener, so its result is what getStatus reports.
     */
    private final SwingFormValidation safetyFormValidation = new SwingFormValidation();
    /**
     * Holds the validators for plane displacement and plane name (width limit and non-empty),
     * rebuilt by bindBoundaryPlaneFormValidation.
     */
    private final SwingFormValidation nonSafetyFormValidation = new SwingFormValidation();
    private final UpdateParentWithFormState formStatus;
    private final URFontFactory fontFactory;
    /**
     * Indexes 0 to 7 map to boundaryPlanePanel1 to boundaryPlanePanel8; entries stay null until
     * initBoundaryPlanePanels runs, so any loop over this array must come after that call.
     */
    private final BoundaryPlanePanel boundaryPlanePanels[] = new BoundaryPlanePanel[8];
    private final SafetySettingsLookupService safetyProvider;
    private final SafetyLock lock;
    private final SafetyTextResource textResource;
    private final Boundaries3DViewPanel view3DPanel;
    private final HelpIdAssigner helpIdAssigner;
    /**
     * Both change registrations start as NULL_REGISTRATION so the bind methods can call
     * removeRegistration on them unconditionally the first time, whereas the two field-validator
     * registrations below start null and are null-checked before removal.
     */
    private BindingRegistration validateDeviationOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
    private BindingRegistration validateNonSafetyOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
    private BindingRegistration displacementBindingRegistration;
    private BindingRegistration deviationAmountBindingRegistration;
    private InstallationComponentLookup installationLookupService;
    /**
     * At most one of selectedBoundaryPlane and selectedBoundaryTool is meant to be set at once:
     * each mouse handler deselects the other kind before selecting its own.
     */
    private BoundaryPlanePanel selectedBoundaryPlane = null;
    private BoundaryToolOrientationLimitPanel selectedBoundaryTool = null;
    /**
     * Set true only around ComboBoxUtils.selectItem calls; the combo action handlers read it to
     * tell a programmatic selection (show state only) from a user choice (copy the feature into
     * the model).
     */
    private boolean initializingFeatuesCombobox = false;
    /**
     * Owns the bindings from the editor fields to the currently selected plane or tool; null
     * whenever nothing is bound.
     */
    private BindingRegistration textFieldsRegistrations;
    private JButton applyBoundaryPlaneFeature;
    private JButton applyToolOrientationFeature;
    private JPanel boundaryListPanel;
    private JPanel boundaryOrientationSettingsPanel;
    private BoundaryPlanePanel boundaryPlanePanel1;
    private BoundaryPlanePanel boundaryPlanePanel2;
    private BoundaryPlanePanel boundaryPlanePanel3;
    private BoundaryPlanePanel boundaryPlanePanel4;
    private BoundaryPlanePanel boundaryPlanePanel5;
    private BoundaryPlanePanel boundaryPlanePanel6;
    private BoundaryPlanePanel boundaryPlanePanel7;
    private BoundaryPlanePanel boundaryPlanePanel8;
    private JPanel boundaryPlaneSettingsPanel;
    private JTextField deviationAmount;
    private JLabel deviationLabel;
    private JLabel deviationUnitLabel;
    private JLabel displacementHeader;
    private JFormattedTextField displacementTextField;
    private JLabel displacementUnit;
    private JComboBox featuresForOrientationTool;
    private JComboBox featuresForSafetyPlanes;
    private JLabel modeSelection;
    private JLabel modeSelectionForTool;
    private JLabel nameHeader;
    private JTextField nameTextField;
    private JPanel propertiesPanel;
    private JComboBox selectSafetyModeForPlane;
    private JComboBox selectSafetyModeForTool;
    private JLabel sourceFeatureHeaderBoundaryPlane;
    private JLabel sourceFeatureHeaderToolBoundary;
    private BoundaryToolOrientationLimitPanel toolBoundary;
    /**
     * One-element array recording whether the last source feature chosen in either combo box is a
     * ToolSpatialFeature; it is reset to false on deselection and whenever the undefined entry is
     * chosen.
     */
    private final boolean whenToolIsSelected[] = new boolean[1];
    private final FeaturesLookup featuresLookup;

    /**
     * Construction order matters: initComponents must create the controls first, the plane and
     * tool panels need a non-null safety setup because setBoundaryPlane and
     * setToolOrientationLimit dereference it without a check, and validation is bound only after
     * the number pickers are attached to their fields.
     */
    @Inject
    public G3BoundariesPanel(SafetyLock lock,
                             ViewContext viewContext,
                             @Safety ShowIcon showIconForParent,
                             SafetySettingsLookupService safetyProvider,
                             FeaturesLookup featuresLookup,
                             Boundaries3DViewPanel view3DPanel,
                             InstallationComponentLookup installationLookupService) {
        this.lock = lock;
        this.textResource = viewContext.getTextResource(SafetyTextResource.class);
        this.safetyProvider = safetyProvider;
        this.featuresLookup = featuresLookup;
        formStatus = new UpdateParentWithFormState(showIconForParent, this);
        fontFactory = viewContext.getFontFactory();
        this.view3DPanel = view3DPanel;
        this.installationLookupService = installationLookupService;
        helpIdAssigner = viewContext.getHelpIdAssigner();

        initComponents();

        //We want to hide border labels for settings panels
        ((TitledBorder) boundaryPlaneSettingsPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));
        ((TitledBorder) boundaryListPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));
        ((TitledBorder) boundaryOrientationSettingsPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));
        // The tool card starts hidden; CardLayout.show makes it visible again when
        // boundaryToolSelected switches to the "ToolBoundary" card.
        boundaryOrientationSettingsPanel.setVisible(false);
        // Seeds the deviation field with the maximum allowed deviation, written in whole degrees,
        // before any tool is selected or bound.
        resetDeviationTextField();
        initBoundaryPlanePanels();
        initToolOrientationPanel();
        initComponentNames();
        initHelpIds();
        // With no selection yet, both enable calls disable every editor control, and the plane
        // call also resets the plane feature combo to index 0.
        enableBoundaryPlaneSettingsPanel(false);
        enableBoundaryToolSettingsPanel(false);
        // The picker reads and writes nameTextField directly and applies the same 32-width limit
        // that bindBoundaryPlaneFormValidation enforces on the form.
        TextFieldUtils.bindTextPicker(nameTextField, new TextHolder() {
            @Override
            public String getText() {
                return nameTextField.getText();
            }

            @Override
            public void setText(String text) {
                nameTextField.setText(text);
            }
        }, ValidationFactory.getTextWidthLimitValidator(32));
        // Displacement accepts negative whole numbers because the plane may be shifted either way,
        // while the deviation field below accepts only positive whole numbers.
        NumberFieldUtils.bindNumberPicker(displacementTextField, Mode.WholeNumbers);
        ComboBoxUtils.setIconAndTextRenderer(selectSafetyModeForPlane, new SafetyModeIconAndTextProvider(), null);
        ComboBoxUtils.setIconProvider(featuresForSafetyPlanes, new FeatureIconAndLabelProvider());
        NumberFieldUtils.bindNumberPicker(deviationAmount, Mode.PositiveWholeNumbers);
        bindFormValidation();

        ComboBoxUtils.setIconAndTextRenderer(selectSafetyModeForTool, new SafetyModeIconAndTextProvider(), null);
        ComboBoxUtils.setIconProvider(featuresForOrientationTool, new FeatureIconAndLabelProvider());
        lock.addSafetyLockListener(new SafetyLockListenerImpl());

        // Every plane starts with its safety plane hidden in the 3D view, which is what
        // getNumberOfSafetyPlanesShowing counts.
        for (BoundaryPlanePanel each : boundaryPlanePanels) {
            each.setSafetyPlaneVisible(false);
        }
        toolBoundary.setToolOrientationLimitVisible(false);
        // Registers for safety load and tolerance events, handled by BoundariesChangeListener, so
        // the panels and validators follow a newly loaded setup.
        EventNotificationService.register(this, SafetyChangeListener.class, new BoundariesChangeListener());
        TextFieldUtils.resetValueOnError(displacementTextField);
    }

    /**
     * Returns the larger of the fixed minimum deviation and the controller's orientation
     * tolerance, in the same units that activate later passes to Math.toDegrees. For example, with
     * a fixed minimum of 0.02 and a tolerance of 0.05, the result is 0.05, so the tolerance sets
     * the lower bound.
     */
    private double getMimumAllowedDeviationValue() {
        SafetyComplianceTolerances st = safetyProvider.getSafetyComplianceTolerances();
        return Math.max(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MINIMUM, st.getToolOrientationTolerance());
    }

    /**
     * Synchronized because it is reached from the constructor and from safety event callbacks;
     * with no safety setup loaded it binds nothing and leaves the previous validators in place.
     */
    private synchronized void bindFormValidation() {
        if (safetyProvider.getSafetySetup() != null) {
            bindBoundaryPlaneFormValidation();
            bindBoundaryToolFormValidation();
        }
    }

    /**
     * Rebuilds the deviation validation from scratch: the old change listener and field validator
     * are removed first, so repeated calls after every load or tolerance event never stack
     * duplicate listeners.
     */
    private void bindBoundaryToolFormValidation() {
        validateDeviationOnChangeRegistration.removeRegistration();
        if (deviationAmountBindingRegistration != null) {
            deviationAmountBindingRegistration.removeRegistration();
            deviationAmountBindingRegistration = null;
        }

        safetyFormValidation.clearForm();
        safetyFormValidation.addFormListener(formStatus);

        // The lower bound comes from current tolerances, which is why this method has to run again
        // when safetyTolerancesReceived fires.
        ValidationStrategy validationStrategy =
                ValidationFactory.getRangeValidator(getMimumAllowedDeviationValue(),
                        ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM,
                        Units.getDegreesConverter());

        deviationAmountBindingRegistration =
                NumberFieldUtils.bindErrorValidator(deviationAmount, validationStrategy);
        FormValidation.Validator validator = new JTextFieldValidatorWithStrategy(deviationAmount,
                validationStrategy,
                FormValidation.ValidationLevel.Error);
        safetyFormValidation.addErrorValidation(deviationAmount, validator);

        validateDeviationOnChangeRegistration =
                TextFieldUtils.bindChangeListenersToForm(safetyFormValidation, deviationAmount);
        // Validates at once so formStatus gets the current state of the deviation field without
        // waiting for an edit.
        safetyFormValidation.validate();
    }

    /**
     * Rebuilds the displacement and name validation in the same remove-then-add order as the tool
     * version, keeping a single set of listeners on these fields.
     */
    private void bindBoundaryPlaneFormValidation() {
        validateNonSafetyOnChangeRegistration.removeRegistration();
        nonSafetyFormValidation.clearForm();
        if (displacementBindingRegistration != null) {
            displacementBindingRegistration.removeRegistration();
            displacementBindingRegistration = null;
        }

        UnitsConverter converter = Units.getMetersConverter();
        // The range is ±5.0 in model units, converted to the display unit before it is used.
        double min = converter.convertFrom(-5.0);
        double max = converter.convertFrom(5.0);

        //Round the values off as to not display decimals
        double displayedMin = Math.ceil(min);
        double displayedMax = Math.floor(max);
        String message = textResource.valueOutOfRange(displayedMin, converter.getUnit(), displayedMax);

        ValidationStrategy validateDisplacementStrategy = ValidationFactory.getRangeValidator(min, max, message);
        FormValidation.Validator validator = new JTextFieldValidatorWithStrategy(displacementTextField,
                validateDisplacementStrategy,
                FormValidation.ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(displacementTextField, validator);

        //Add a field-level range validator
        displacementBindingRegistration = NumberFieldUtils.bindErrorValidator(displacementTextField,
                validateDisplacementStrategy);

        // The name field gets two error validators, a width limit of 32 and a non-empty check, and
        // both must pass for the form to be valid.
        validator = new JTextFieldValidatorWithStrategy(nameTextField,
                ValidationFactory.getTextWidthLimitValidator(32),
                FormValidation.ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(nameTextField, validator);

        validator = new JTextFieldValidatorWithStrategy(nameTextField,
                ValidationFactory.getCannotBeEmptyValidator(),
                FormValidation.ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(nameTextField, validator);

        validateNonSafetyOnChangeRegistration = TextFieldUtils.bindChangeListenersToForm(nonSafetyFormValidation, displacementTextField, nameTextField);
    }

    private void initHelpIds() {
        // Context help ids for the list, the 3D view and the two settings panels.
        helpIdAssigner.assignHelpId(boundaryListPanel, "gui:installation_safety_boundaries_select_boundary");
        helpIdAssigner.assignHelpId(view3DPanel, "gui:installation_safety_boundaries_3d_view");
        helpIdAssigner.assignHelpId(boundaryPlaneSettingsPanel, "gui:installation_safety_safety_plane_configuration");
        helpIdAssigner.assignHelpId(boundaryOrientationSettingsPanel, "gui:installation_safety_tool_boundary_configuration");
    }

    /**
     * Links each generated panel to its array slot and to the model plane with the same index.
     * Plane names are 1-based, so slot 0 gets the default name for plane 1 and slot 7 the one for
     * plane 8.
     */
    private void initBoundaryPlanePanels() {
        boundaryPlanePanels[0] = boundaryPlanePanel1;
        boundaryPlanePanels[1] = boundaryPlanePanel2;
        boundaryPlanePanels[2] = boundaryPlanePanel3;
        boundaryPlanePanels[3] = boundaryPlanePanel4;
        boundaryPlanePanels[4] = boundaryPlanePanel5;
        boundaryPlanePanels[5] = boundaryPlanePanel6;
        boundaryPlanePanels[6] = boundaryPlanePanel7;
        boundaryPlanePanels[7] = boundaryPlanePanel8;

        //And then initialize them
        for (int i = 0; i < boundaryPlanePanels.length; i++) {
            boundaryPlanePanels[i].assignIndex(i);
            boundaryPlanePanels[i].assign3dView(view3DPanel);
            setBoundaryPlane(i);
            boundaryPlanePanels[i].setPlaneNameLabel(SafetyBoundaries.getDefaultPlaneName(i + 1));

            // Each plane panel gets its own click handler, which carries out the selection logic
            // in SafetyBoundaryEnablement.
            boundaryPlanePanels[i].addMouseListener(new SafetyBoundaryEnablement(boundaryPlanePanels[i]));
            boundaryPlanePanels[i].setViewSelectionListener(new BoundaryPlanePanel.ViewSelectionListener() {
                @Override
                public void onViewSelectionChanged(BoundaryPlanePanel sourceBoundaryPlane) {
                    if (selectedBoundaryPlane != null && !selectedBoundaryPlane.equals(sourceBoundaryPlane)) {
                        // refresh the selected plane when another plane's view selection changes
                        selectedBoundaryPlane.updateVisualization();
                    }
                }
            });
        }
    }

    /**
     * Points panel i at model plane i of the current SafetyBoundaries; called again after every
     * load so the panels stop referring to planes of a replaced setup.
     */
    private void setBoundaryPlane(int i) {
        boundaryPlanePanels[i].setBoundaryPlane(safetyProvider.getSafetySetup().getComponent(SafetyBoundaries.class).getBoundaryPlane(i));
    }

    private void setBoundaryPlanes() {
        for (int i = 0; i < boundaryPlanePanels.length; i++) {
            setBoundaryPlane(i);
        }
    }


    /**
     * The tool panel is bound to the model limit and shares the same 3D view as the planes, with
     * its own click handler for selection.
     */
    private void initToolOrientationPanel() {
        setToolOrientationLimit();
        toolBoundary.assign3dView(view3DPanel);
        toolBoundary.addMouseListener(new ToolBoundaryEnablement(toolBoundary));
    }


    private void setToolOrientationLimit() {
        toolBoundary.setToolOrientationLimit(safetyProvider.getSafetySetup().getComponent(SafetyBoundaries.class).getToolOrientationLimit());
    }

    /**
     * Gives the list panel its title text and sets fixed component names that other code can use
     * to look these controls up by name.
     */
    private void initComponentNames() {
        ((TitledBorder) boundaryListPanel.getBorder()).setTitle(textResource.safetySafetyBoundaries());
        applyBoundaryPlaneFeature.setName("applyPlaneFeature.BoundariesPanel");
        applyToolOrientationFeature.setName("applyToolBoundaryFeature.BoundariesPanel");
        featuresForSafetyPlanes.setName("planeFeaturesCombobox.BoundariesPanel");
        selectSafetyModeForPlane.setName("planeSafetyModeCombobox.BoundariesPanel");
        selectSafetyModeForTool.setName("toolBoundarySafetyModeCombobox.BoundariesPanel");
        deviationAmount.setName("toolBoundaryDeaviationInputField.BoundariesPanel");
        toolBoundary.setName("toolBoundaryPanel.BoundariesPanel");
    }

    //Activates or deactivates the different fields in boundaryPlaneSettingsPanel
    private void enableBoundaryPlaneSettingsPanel(boolean enable) {
        // The lock always wins: a true argument still disables everything while the safety lock is
        // held.
        enable = enable && !lock.isLocked();
        nameHeader.setEnabled(enable);
        nameTextField.setEnabled(enable);
        sourceFeatureHeaderBoundaryPlane.setEnabled(enable);
        modeSelection.setEnabled(enable);
        modeSelection.setEnabled(enable);
        selectSafetyModeForPlane.setEnabled(enable);
        displacementHeader.setEnabled(enable);
        displacementTextField.setEnabled(enable);
        featuresForSafetyPlanes.setEnabled(enable);
        applyBoundaryPlaneFeature.setEnabled(enable);

        // Old bindings go first, so edits in the shared fields can never write into the previously
        // selected plane or tool.
        clearTextFieldRegistrations();
        if (selectedBoundaryPlane != null) {
            // Bindings are made even when enable is false, so a locked panel still shows the
            // selected plane's current values.
            BindingRegistration updateName = TextFieldUtils.bindToField(nameTextField, selectedBoundaryPlane, "PlaneName");
            BindingRegistration revertOnFocusLostName = TextFieldUtils.bindSetDefaultOnFocusLost(nameTextField, selectedBoundaryPlane.getPlaneName());
            updateBoundaryPlaneToleranceLabel(selectedBoundaryPlane.getMode());
            BindingRegistration updateDisplacement = TextFieldUtils.bindToField(displacementTextField, selectedBoundaryPlane, "Displacement", new ValueConverter.SimpleDoubleConverter(Units.getMetersConverter()));
            BindingRegistration selectSafetyBinding = ComboBoxUtils.bindToField(selectSafetyModeForPlane, selectedBoundaryPlane, "mode");
            // The focus-lost fallback is captured once here from the plane's current displacement,
            // converted to the display unit.
            BindingRegistration revertDisplacementOnFocusLost = TextFieldUtils.bindSetDefaultOnFocusLost(displacementTextField, new ValueConverter.DoubleConverter(Units.getMetersConverter()).fromModel(selectedBoundaryPlane.getDisplacement()));
            // This selection fires featuresForSafetyPlanesActionPerformed, which disables the
            // apply button; the button is therefore set again just below, and moving that line
            // above the selection would leave it always disabled.
            GeomFeature feature = getSelectedCopyFeature();
            selectCopyFeature(feature);
            boolean sourceFeatureChanged = selectedBoundaryPlane.getBoundaryPlane().hasFeatureSourceChanged(feature);
            // The apply button is offered only when the plane's copy no longer matches its source
            // feature and editing is allowed.
            applyBoundaryPlaneFeature.setEnabled(enable && sourceFeatureChanged);
            // Collected into one registration so clearTextFieldRegistrations can drop all five
            // bindings with a single call.
            textFieldsRegistrations = new CompoundRegistration(updateName, revertOnFocusLostName, selectSafetyBinding, updateDisplacement, revertDisplacementOnFocusLost);
        } else {
            // With no plane selected, index 0 is chosen; after activate that is the undefined
            // entry, and the action handler then only disables the apply button because
            // selectedBoundaryPlane is null.
            featuresForSafetyPlanes.setSelectedIndex(0);
        }
        // Clears shown errors and drops the field-level error validators for displacement and
        // deviation; they are bound again only by the next bindFormValidation call, while the
        // form-level validators stay and run in the validate call.
        nonSafetyFormValidation.clearValidation();
        if (displacementBindingRegistration != null) {
            displacementBindingRegistration.removeRegistration();
            displacementBindingRegistration = null;
        }
        if (deviationAmountBindingRegistration != null) {
            deviationAmountBindingRegistration.removeRegistration();
            deviationAmountBindingRegistration = null;
        }
        nonSafetyFormValidation.validate();
    }

    /**
     * Requires a selected plane; looks up the feature whose id the plane stored as its copy
     * source.
     */
    private GeomFeature getSelectedCopyFeature() {
        return featuresLookup.getFeatureByUUID(selectedBoundaryPlane.getBoundaryPlane().getSourceFeatureId());
    }

    /**
     * The flag is set around the selection so the combo's action handler only updates the warning
     * icon and enablement instead of copying the feature into the plane again.
     */
    private void selectCopyFeature(GeomFeature feature) {
        initializingFeatuesCombobox = true;
        ComboBoxUtils.selectItem(featuresForSafetyPlanes, feature);
        initializingFeatuesCombobox = false;
    }

    /**
     * Tool counterpart of enableBoundaryPlaneSettingsPanel; unlike it, this method leaves the form
     * validations untouched.
     */
    private void enableBoundaryToolSettingsPanel(boolean enable) {
        enable = enable && !lock.isLocked();
        deviationLabel.setEnabled(enable);
        deviationAmount.setEnabled(enable);
        modeSelectionForTool.setEnabled(enable);
        selectSafetyModeForTool.setEnabled(enable);
        featuresForOrientationTool.setEnabled(enable);
        applyToolOrientationFeature.setEnabled(enable);
        sourceFeatureHeaderToolBoundary.setEnabled(enable);
        clearTextFieldRegistrations();

        if (selectedBoundaryTool != null) {
            // Deviation is shown in degrees with WHOLE_NUMBER_FORMAT, while the focus-lost
            // fallback below is computed without that format.
            BindingRegistration updateDeviation = TextFieldUtils.bindToField(deviationAmount, selectedBoundaryTool, "ToolOrientationDeviation", new ValueConverter.DoubleConverter(Units.getDegreesConverter(), WHOLE_NUMBER_FORMAT));
            BindingRegistration selectSafetyBinding = ComboBoxUtils.bindToField(selectSafetyModeForTool, selectedBoundaryTool, "mode");
            BindingRegistration revertOnFocusLost = TextFieldUtils.bindSetDefaultOnFocusLost(deviationAmount, new ValueConverter.DoubleConverter(Units.getDegreesConverter()).fromModel(selectedBoundaryTool.getToolOrientationDeviation()));
            GeomFeature feature = featuresLookup.getFeatureByUUID(selectedBoundaryTool.getFeatureId());
            initializingFeatuesCombobox = true;
            // As with planes, this selection fires the combo action handler, which disables the
            // apply button, so applyToolOrientationFeature.setEnabled must come after it.
            ComboBoxUtils.selectItem(featuresForOrientationTool, feature);
            initializingFeatuesCombobox = false;
            boolean sourceFeatureChanged = selectedBoundaryTool.getToolOrientationLimit().hasFeatureSourceChanged(feature);
            applyToolOrientationFeature.setEnabled(enable && sourceFeatureChanged);
            textFieldsRegistrations = new CompoundRegistration(updateDeviation, revertOnFocusLost, selectSafetyBinding);
        } else {
            featuresForOrientationTool.setSelectedIndex(0);
        }
    }

    /**
     * The border is still a TitledBorder after the constructor swaps its inner border for an empty
     * one, so only the title text changes here.
     */
    private void setPlaneSettingsPanelTitle(boolean selected) {
        Border boundaryPlanePanelBorder = boundaryPlaneSettingsPanel.getBorder();
        if (boundaryPlanePanelBorder instanceof TitledBorder) {
            String title = (selected ? textResource.safetySafetyPlaneProperties() : textResource.safetyPleaseSelectASafetyBoundary());
            ((TitledBorder) boundaryPlanePanelBorder).setTitle(title);
            boundaryPlaneSettingsPanel.repaint();
        }
    }

    private void setOrientationSettingsPanelTitle(boolean selected) {
        Border boundaryOrientationPanelBorder = boundaryOrientationSettingsPanel.getBorder();
        if (boundaryOrientationPanelBorder instanceof TitledBorder) {
            String title = (selected ? textResource.safetyOrientationProperties() : textResource.safetyPleaseSelectASafetyBoundary());
            ((TitledBorder) boundaryOrientationPanelBorder).setTitle(title);
            boundaryOrientationSettingsPanel.repaint();
        }
    }

    /**
     * A warning icon on the copy-from header means the source feature changed after its geometry
     * was copied; null removes it.
     */
    private void setSourceFeatureHeaderIcon(JLabel headerLabel, boolean sourceFeatureChanged) {
        headerLabel.setIcon(sourceFeatureChanged ? SOURCE_FEATURE_CHANGED_WARNING_ICON : null);
    }

    /**
     * UI management method for plane property section. Called when plane selection event occurs.
     *
     * @param newPlaneSelection the BoundaryPlane for which we want to show properties
     */
    private void boundaryPlaneSelected(BoundaryPlanePanel newPlaneSelection) {
        // The old plane is unhighlighted and redrawn before the field is reassigned, otherwise its
        // highlight would stay in the 3D view.
        if (selectedBoundaryPlane != null) {
            selectedBoundaryPlane.setHighlighted(false);
            selectedBoundaryPlane.updateVisualization();
        }
        selectedBoundaryPlane = newPlaneSelection;
        if (newPlaneSelection != null) {
            selectedBoundaryPlane.setHighlighted(true);
            selectedBoundaryPlane.updateVisualization();
            enableBoundaryPlaneSettingsPanel(true);
            setPlaneSettingsPanelTitle(true);
            updateBoundaryPlaneToleranceLabel(selectedBoundaryPlane.getMode());
            boundaryPlaneSettingsPanel.repaint();
            ((CardLayout) propertiesPanel.getLayout()).show(propertiesPanel, "SafetyPlane");
        } else {
            // Deselecting a plane does not switch cards; the plane card stays on screen with its
            // controls disabled and the placeholder title.
            whenToolIsSelected[0] = false;
            setPlaneSettingsPanelTitle(false);
            enableBoundaryPlaneSettingsPanel(false);
        }
        // The deviation form is revalidated on every plane selection change so the status reported
        // to the parent stays current.
        safetyFormValidation.clearValidation();
        safetyFormValidation.validate();
    }

    /**
     * Method for managing UI when ToolOrientationlimit is selected or unselected
     *
     * @param toolSelected the object for which we're managing selections. If null, the current tool selection is deselected.
     */
    private void boundaryToolSelected(BoundaryToolOrientationLimitPanel toolSelected) {
        // With a null argument and no tool selected, the method only unhighlights nothing and
        // returns without changing any controls.
        if (selectedBoundaryTool != null) {
            selectedBoundaryTool.highlight(false);
            selectedBoundaryTool.updateVisualization();
        }
        if (toolSelected != null) {
            selectedBoundaryTool = toolSelected;
            selectedBoundaryTool.highlight(true);
            selectedBoundaryTool.updateVisualization();
            enableBoundaryToolSettingsPanel(true);
            setOrientationSettingsPanelTitle(true);
            boundaryOrientationSettingsPanel.repaint();
            ((CardLayout) propertiesPanel.getLayout()).show(propertiesPanel, "ToolBoundary");
        } else if (selectedBoundaryTool != null) {
            // Only this branch clears the selection, so boundaryToolSelected(null) is harmless to
            // call whenever a plane is clicked.
            selectedBoundaryTool = null;
            whenToolIsSelected[0] = false;
            enableBoundaryToolSettingsPanel(false);
            setOrientationSettingsPanelTitle(false);
        }
    }

    /**
     * Does not consult the lock; callers check lock.isLocked or run only when the apply button,
     * itself disabled under the lock, was pressed.
     */
    private void enableToolOrientationLimitConfiguration(boolean allowUserToConfigureLimit) {
        deviationAmount.setEnabled(allowUserToConfigureLimit);
        selectSafetyModeForTool.setEnabled(allowUserToConfigureLimit);
    }

    private void enableBoundaryPlaneLimitConfiguration(boolean allowUserToConfigureLimit) {
        displacementTextField.setEnabled(allowUserToConfigureLimit);
        selectSafetyModeForPlane.setEnabled(allowUserToConfigureLimit);
    }

    /**
     * Writes the maximum deviation, converted to whole degrees, straight into the field without
     * touching any binding.
     */
    private void resetDeviationTextField() {
        setAmountTextField(deviationAmount, Units.getDegreesConverter(), ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM);
    }

    /**
     * A JFormattedTextField needs its value set, not just its text, so this goes through
     * TextFieldUtils.setValueOrText.
     */
    private void setAmountFormattedTextField(JFormattedTextField textField, UnitsConverter converter, double amountModel) {
        TextFieldUtils.setValueOrText(textField, new ValueConverter.SimpleDoubleConverter(converter).fromModel(amountModel));
    }

    /**
     * Plain JTextField variant: converts the model value to degrees or meters and formats it as a
     * whole number.
     */
    private void setAmountTextField(JTextField textField, UnitsConverter converter, double amountModel) {
        textField.setText(new ValueConverter.DoubleConverter(converter, WHOLE_NUMBER_FORMAT).fromModel(amountModel));
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    private void clearTextFieldRegistrations() {
        if (getTextFieldsRegistrations() != null) {
            getTextFieldsRegistrations().removeRegistration();
            textFieldsRegistrations = null;
        }
    }

    BindingRegistration getTextFieldsRegistrations() {
        return textFieldsRegistrations;
    }

    /**
     * The first entry is always a String label for the undefined choice; the action handlers tell
     * it apart from real features with instanceof String. A feature is added once if it is an
     * instance of any supported type, thanks to the break, and installation order is kept; with no
     * types given, the model holds only the label.
     */
    protected DefaultComboBoxModel getFeaturesComboBoxModel(Class<?>... supportedTypes) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement("<" + textResource.Undefined() + ">");
        for (GeomFeature geomFeature : installationLookupService.getComponent(SetupFeatureContainerNode.class).getAllDefinedGeomFeatures()) {
            for (Class<?> each : supportedTypes) {
                if (each.isInstance(geomFeature)) {
                    model.addElement(geomFeature);
                    break;
                }
            }
        }
        return model;
    }

    @Override
    public int getNumberOfSafetyPlanesShowing() {
        // Counts panels whose safety plane is currently drawn in the 3D view, from 0 to 8.
        int count = 0;
        for (BoundaryPlanePanel each : boundaryPlanePanels) {
            if (each.isSafetyPlaneVisualized()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void activate() {
        // Tolerances can change between activations, so the label texts are rebuilt each time the
        // panel is shown.
        SafetyComplianceTolerances st = safetyProvider.getSafetyComplianceTolerances();
        UnitsConverter displacementConverter = Units.getMetersConverter();
        UnitsConverter degreesConverter = Units.getDegreesConverter();

        boundaryPlanePostionTolerance = textResource.minusToleranceNoDecimals(displacementConverter.convertFrom(st.getToolPositionTolerance()), displacementConverter.getUnit());
        triggerPlanePostionTolerance = textResource.minusToleranceNoDecimals( displacementConverter.convertFrom(st.getTriggerToolPositionTolerance()), displacementConverter.getUnit());

        // The minimum is rounded up to a whole degree and the maximum truncated by the long cast.
        // For example, a minimum of 0.05 radians is about 2.86 degrees and shows as 3.
        String minimumAndMaximum = textResource.minimumAndMaximumValue((long) Math.ceil(Math.toDegrees(getMimumAllowedDeviationValue())),
                (long) Math.toDegrees(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM),
                ", ");
        String tolerance = textResource.minusToleranceOneDecimal( degreesConverter.convertFrom(st.getToolOrientationTolerance()), degreesConverter.getUnit());
        deviationUnitLabel.setText(minimumAndMaximum + tolerance);
        // Both combo models are rebuilt here so they list the installation's current features;
        // they replace the single placeholder entry set in initComponents.
        featuresForSafetyPlanes.setModel(getFeaturesComboBoxModel(BaseSpatialFeature.class, PoseSpatialFeature.class, PlaneSpatialFeature.class));
        featuresForOrientationTool.setModel(getFeaturesComboBoxModel(BaseSpatialFeature.class, PoseSpatialFeature.class, PlaneSpatialFeature.class));
        setBoundaryPlanes();
        setToolOrientationLimit();
        // A selected tool takes precedence; otherwise the last selected plane is restored, or
        // plane 1 is selected when nothing was selected, so the panel always opens with an item
        // bound.
        if (selectedBoundaryTool != null) {
            enableBoundaryToolSettingsPanel(true);
        } else {
            if (selectedBoundaryPlane == null) {
                boundaryPlaneSelected(boundaryPlanePanel1);
            } else {
                boundaryPlaneSelected(selectedBoundaryPlane);
                // The combo is resynced to the plane's stored source feature after the rebuilt
                // model replaced its items.
                GeomFeature feature = getSelectedCopyFeature();
                selectCopyFeature(feature);
            }
        }
        activateView3DPanel();
    }

    /**
     * Protected so a subclass can change how the 3D view is switched on during activation.
     */
    protected void activateView3DPanel() {
        view3DPanel.setActive(true);
    }

    /**
     * Dropping the bindings means nothing edited while hidden reaches the model; activate rebinds
     * through the selection methods.
     */
    @Override
    public void deactivate() {
        view3DPanel.setActive(false);
        clearTextFieldRegistrations();
    }

    /**
     * TRIGGER planes show the trigger tolerance text, and every other mode shows the boundary
     * tolerance text, both taken from the last activate.
     */
    @Override
    public void updateBoundaryPlaneToleranceLabel(SafetyLimitMode mode) {
        if (mode == SafetyLimitMode.TRIGGER) {
            displacementUnit.setText(triggerPlanePostionTolerance);
        } else {
            displacementUnit.setText(boundaryPlanePostionTolerance);
        }
    }

    @Override
    public Errorable.Status getStatus() {
        // Reports OK when formStatus is not set; otherwise the combined state collected by
        // UpdateParentWithFormState.
        return formStatus == null ? Errorable.Status.OK : formStatus.getOverallStatus();
    }

    @Override
    public void addStatusListener(Errorable.StatusListener listener) {
        formStatus.addStatusListener(listener);

    }

    @Override
    public void removeStatusListener(Errorable.StatusListener listener) {
        formStatus.removeStatusListener(listener);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every control before any property is set, because the layouts below refer to all
        // of them.
        JCheckBox jCheckBox2 = new JCheckBox();
        JPanel jPanel1 = new JPanel();
        boundaryListPanel = new JPanel();
        // Each plane panel is given this panel as its owner at construction time.
        boundaryPlanePanel1 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel2 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel3 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel4 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel5 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel6 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel7 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        boundaryPlanePanel8 = new com.ur.safety.boundaries.infrastructure.BoundaryPlanePanel(this);
        JSeparator jSeparator1 = new JSeparator();
        toolBoundary = new BoundaryToolOrientationLimitPanel(textResource);
        propertiesPanel = new JPanel();
        boundaryPlaneSettingsPanel = new JPanel();
        nameTextField = new JTextField();
        featuresForSafetyPlanes = new JComboBox<>();
        displacementTextField = new JFormattedTextField(FORMAT);
        nameHeader = new JLabel();
        sourceFeatureHeaderBoundaryPlane = new JLabel();
        modeSelection = new JLabel();
        displacementUnit = new JLabel();
        selectSafetyModeForPlane = new JComboBox<>();
        displacementHeader = new JLabel();
        applyBoundaryPlaneFeature = new JButton();
        boundaryOrientationSettingsPanel = new JPanel();
        deviationLabel = new JLabel();
        deviationAmount = new JTextField();
        modeSelectionForTool = new JLabel();
        selectSafetyModeForTool = new JComboBox<>();
        featuresForOrientationTool = new JComboBox<>();
        sourceFeatureHeaderToolBoundary = new JLabel();
        deviationUnitLabel = new JLabel();
        applyToolOrientationFeature = new JButton();

        jCheckBox2.setText("jCheckBox2");

        setMaximumSize(new Dimension(600, 372));
        setPreferredSize(new Dimension(600, 372));
        setLayout(new BorderLayout());

        jPanel1.setMaximumSize(new Dimension(700, 380));
        jPanel1.setMinimumSize(new Dimension(235, 53));
        jPanel1.setPreferredSize(new Dimension(235, 261));

        // The empty title is filled in by initComponentNames, and the constructor replaces the
        // inner border so only the title text remains.
        boundaryListPanel.setBorder(BorderFactory.createTitledBorder(""));
        boundaryListPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryListPanel.setMaximumSize(new Dimension(300, 20));
        boundaryListPanel.setMinimumSize(new Dimension(290, 20));
        boundaryListPanel.setOpaque(false);
        boundaryListPanel.setPreferredSize(new Dimension(236, 275));
        // Left-aligned flow with gaps of 5 and 3 holds the eight planes, then a separator, then
        // the tool panel, in that order.
        boundaryListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        boundaryListPanel.add(boundaryPlanePanel1);
        boundaryListPanel.add(boundaryPlanePanel2);
        boundaryListPanel.add(boundaryPlanePanel3);
        boundaryListPanel.add(boundaryPlanePanel4);
        boundaryListPanel.add(boundaryPlanePanel5);
        boundaryListPanel.add(boundaryPlanePanel6);
        boundaryListPanel.add(boundaryPlanePanel7);
        boundaryListPanel.add(boundaryPlanePanel8);

        jSeparator1.setForeground(UIManager.getDefaults().getColor("Button.shadow"));
        jSeparator1.setPreferredSize(new Dimension(220, 3));
        jSeparator1.setRequestFocusEnabled(false);
        boundaryListPanel.add(jSeparator1);

        boundaryListPanel.add(toolBoundary);

        jPanel1.add(boundaryListPanel);

        view3DPanel.setBorder(BorderFactory.createTitledBorder(textResource.safety3dView()));
        view3DPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        view3DPanel.setMaximumSize(new Dimension(100, 20));
        view3DPanel.setPreferredSize(new Dimension(362, 275));
        jPanel1.add(view3DPanel);

        add(jPanel1, BorderLayout.CENTER);

        // Two cards are added below, "SafetyPlane" and "ToolBoundary"; the names must match the
        // CardLayout.show calls in the selection methods.
        propertiesPanel.setLayout(new CardLayout());

        boundaryPlaneSettingsPanel.setBorder(BorderFactory.createTitledBorder(textResource.safetyPleaseSelectASafetyBoundary()));
        boundaryPlaneSettingsPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryPlaneSettingsPanel.setPreferredSize(new Dimension(539, 145));

        nameTextField.setFont(fontFactory.getDefaultFont());
        nameTextField.setPreferredSize(new Dimension(170, 30));

        // A placeholder model only; activate replaces it with the feature list from
        // getFeaturesComboBoxModel.
        featuresForSafetyPlanes.setModel(new DefaultComboBoxModel<>(new String[] {"<Feature>" }));
        featuresForSafetyPlanes.setPreferredSize(new Dimension(230, 30));
        featuresForSafetyPlanes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                featuresForSafetyPlanesActionPerformed();
            }
        });

        displacementTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The displacement starts at zero converted to the display unit until a plane is bound.
        TextFieldUtils.setValueOrText(displacementTextField, Units.getMetersConverter().convertFrom(0.0));
        displacementTextField.setPreferredSize(new Dimension(88, 30));

        nameHeader.setText(textResource.safetyHeaderName());
        nameHeader.setPreferredSize(new Dimension(200, 17));
        nameHeader.setMinimumSize(new Dimension(200, 17));
        nameHeader.setMaximumSize(new Dimension(200, 17));

        sourceFeatureHeaderBoundaryPlane.setText(textResource.safetyHeaderCopyFrom());
        sourceFeatureHeaderBoundaryPlane.setHorizontalTextPosition(SwingConstants.LEFT);
        sourceFeatureHeaderBoundaryPlane.setPreferredSize(new Dimension(200, 17));
        sourceFeatureHeaderBoundaryPlane.setMinimumSize(new Dimension(200, 17));
        sourceFeatureHeaderBoundaryPlane.setMaximumSize(new Dimension(200, 17));

        modeSelection.setText(textResource.selectSafetyMode());
        modeSelection.setPreferredSize(new Dimension(200, 17));
        modeSelection.setMinimumSize(new Dimension(200, 17));
        modeSelection.setMaximumSize(new Dimension(200, 17));

        // This text is replaced by updateBoundaryPlaneToleranceLabel as soon as a plane is
        // selected.
        displacementUnit.setText("+30mm");

        // Planes may use every SafetyLimitMode, while the tool combo further down is limited to
        // SafetyLimitMode.valuesForTool().
        selectSafetyModeForPlane.setModel(new DefaultComboBoxModel<>(SafetyLimitMode.values()));
        selectSafetyModeForPlane.setPreferredSize(new Dimension(41, 30));

        displacementHeader.setText(textResource.safetyHeaderDisplacement());
        displacementHeader.setPreferredSize(new Dimension(200, 17));
        displacementHeader.setMinimumSize(new Dimension(200, 17));
        displacementHeader.setMaximumSize(new Dimension(200, 17));

        applyBoundaryPlaneFeature.setIcon(COPY_FEATURE_ICON);
        applyBoundaryPlaneFeature.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyBoundaryPlaneFeatureActionPerformed();
            }
        });

        // Two columns: name and copy-from controls on the left, mode and displacement on the
        // right, separated by a gap that is at least 96 and may stretch.
        GroupLayout boundaryPlaneSettingsPanelLayout = new GroupLayout(boundaryPlaneSettingsPanel);
        boundaryPlaneSettingsPanel.setLayout(boundaryPlaneSettingsPanelLayout);
        boundaryPlaneSettingsPanelLayout.setHorizontalGroup(
            boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(nameHeader)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sourceFeatureHeaderBoundaryPlane)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                        .addComponent(featuresForSafetyPlanes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(applyBoundaryPlaneFeature)))
                .addPreferredGap(ComponentPlacement.RELATED, 96, Short.MAX_VALUE)
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(modeSelection)
                    .addComponent(selectSafetyModeForPlane, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                    .addComponent(displacementHeader)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                        .addComponent(displacementTextField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(displacementUnit)))
                .addContainerGap())
        );
        // Rows pair name with mode and copy-from with displacement; the last row is
        // baseline-aligned so the combo, field, unit label and apply button line up.
        boundaryPlaneSettingsPanelLayout.setVerticalGroup(
            boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(modeSelection)
                    .addComponent(nameHeader))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(selectSafetyModeForPlane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(displacementHeader)
                    .addComponent(sourceFeatureHeaderBoundaryPlane))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(featuresForSafetyPlanes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(displacementTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(displacementUnit, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(applyBoundaryPlaneFeature))
                .addGap(8, 8, 8))
        );

        propertiesPanel.add(boundaryPlaneSettingsPanel, "SafetyPlane");

        boundaryOrientationSettingsPanel.setBorder(BorderFactory.createTitledBorder(textResource.safetyOrientationProperties()));
        boundaryOrientationSettingsPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryOrientationSettingsPanel.setPreferredSize(new Dimension(539, 145));

        deviationLabel.setText(textResource.safetyHeaderDeviation());

        deviationAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        deviationAmount.setText("0");
        deviationAmount.setPreferredSize(new Dimension(120, 30));

        modeSelectionForTool.setText(textResource.selectSafetyMode());

        selectSafetyModeForTool.setModel(new DefaultComboBoxModel<>(SafetyLimitMode.valuesForTool()));
        selectSafetyModeForTool.setMinimumSize(new Dimension(41, 30));

        featuresForOrientationTool.setModel(new DefaultComboBoxModel<>(new String[] {"<Feature>" }));
        featuresForOrientationTool.setPreferredSize(new Dimension(230, 30));
        featuresForOrientationTool.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                featuresForOrientationToolActionPerformed();
            }
        });

        sourceFeatureHeaderToolBoundary.setText(textResource.safetyHeaderCopyFrom());
        sourceFeatureHeaderToolBoundary.setHorizontalTextPosition(SwingConstants.LEFT);

        // Replaced in activate by the allowed range and tolerance text.
        deviationUnitLabel.setText("UNIT_degrees");

        applyToolOrientationFeature.setIcon(COPY_FEATURE_ICON);
        applyToolOrientationFeature.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyToolOrientationFeatureActionPerformed();
            }
        });

        // The deviation field, its unit label and the tool mode combo share the first row, and the
        // source feature combo with its apply button sits on the last row.
        GroupLayout boundaryOrientationSettingsPanelLayout = new GroupLayout(boundaryOrientationSettingsPanel);
        boundaryOrientationSettingsPanel.setLayout(boundaryOrientationSettingsPanelLayout);
        boundaryOrientationSettingsPanelLayout.setHorizontalGroup(
            boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                        .addComponent(sourceFeatureHeaderToolBoundary)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                        .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(deviationLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(deviationAmount, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(deviationUnitLabel)
                                .addPreferredGap(ComponentPlacement.RELATED, 183, Short.MAX_VALUE)
                                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(selectSafetyModeForTool, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(modeSelectionForTool)))
                            .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                                .addComponent(featuresForOrientationTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(applyToolOrientationFeature)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        boundaryOrientationSettingsPanelLayout.setVerticalGroup(
            boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(modeSelectionForTool)
                    .addComponent(deviationLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(selectSafetyModeForTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deviationAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deviationUnitLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(sourceFeatureHeaderToolBoundary)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(featuresForOrientationTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(applyToolOrientationFeature))
                .addContainerGap())
        );

        // The tool card joins the plane card in the same CardLayout container.
        propertiesPanel.add(boundaryOrientationSettingsPanel, "ToolBoundary");

        // The properties area sits at the line end of the panel, beside the list and 3D view.
        add(propertiesPanel, BorderLayout.LINE_END);
    }// </editor-fold>


    /**
     * A real feature is copied into the plane only for a user choice, never during a programmatic
     * selection. Choosing the undefined entry by hand clears the copy and refreshes the
     * displacement text from the model. For that entry, enable is true only during a programmatic
     * selection on a defined plane, so a manual undefined choice disables mode and displacement,
     * and a defined plane without a current source keeps them editable and shows the warning icon.
     */
    private void featuresForSafetyPlanesActionPerformed() {
        if (selectedBoundaryPlane != null) {
            Object selectedFeatureObj = featuresForSafetyPlanes.getSelectedItem();
            if (selectedFeatureObj instanceof GeomFeature) {
                GeomFeature feature = (GeomFeature) selectedFeatureObj;

                if (!initializingFeatuesCombobox) {
                    selectedBoundaryPlane.copyFeature(feature);
                }
                setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane,
                        selectedBoundaryPlane.getBoundaryPlane().hasFeatureSourceChanged(feature));
                if (!lock.isLocked()) {
                    enableBoundaryPlaneLimitConfiguration(true);
                }
                // Marks the selection as a tool feature, which the plane editor records but does
                // not act on here.
                if ((Object) feature instanceof ToolSpatialFeature) {
                    whenToolIsSelected[0] = true;
                } else {
                    whenToolIsSelected[0] = false;
                }
            }

            if (selectedFeatureObj instanceof String) {
                if (!initializingFeatuesCombobox) {
                    selectedBoundaryPlane.copyFeature(null);
                    setAmountFormattedTextField(displacementTextField, Units.getMetersConverter(), selectedBoundaryPlane.getDisplacement());
                }
                whenToolIsSelected[0] = false;
                boolean enable = !lock.isLocked() && initializingFeatuesCombobox && !selectedBoundaryPlane.getBoundaryPlane().isUndefined();
                enableBoundaryPlaneLimitConfiguration(enable);
                setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane, enable);

                // An undefined plane is forced to the DISABLED mode by matching the combo item's
                // label.
                if (selectedBoundaryPlane.getBoundaryPlane().isUndefined()) {
                    ComboBoxUtils.selectWithLabel(selectSafetyModeForPlane, SafetyLimitMode.DISABLED.getName());
                }
            }
        }
        // Runs after every combo change, user or programmatic, so callers that want the apply
        // button on must set it after selecting an item.
        applyBoundaryPlaneFeature.setEnabled(false);
    }

    /**
     * Tool counterpart of the plane handler, with the same rules: copy only for user choices, and
     * for the undefined entry keep editing only when a defined limit is loaded programmatically.
     */
    private void featuresForOrientationToolActionPerformed() {
        if (selectedBoundaryTool != null) {
            Object selectedFeatureObj = featuresForOrientationTool.getSelectedItem();
            if (selectedFeatureObj instanceof GeomFeature) {

                GeomFeature feature = (GeomFeature) selectedFeatureObj;
                if (!initializingFeatuesCombobox) {
                    selectedBoundaryTool.copyFeature(feature);
                }
                setSourceFeatureHeaderIcon(sourceFeatureHeaderToolBoundary,
                        selectedBoundaryTool.getToolOrientationLimit().hasFeatureSourceChanged(feature));
                if (!lock.isLocked()) {
                    enableToolOrientationLimitConfiguration(true);
                }
                if ((Object) feature instanceof ToolSpatialFeature) {
                    whenToolIsSelected[0] = true;
                } else {
                    whenToolIsSelected[0] = false;
                }
            } else if(selectedFeatureObj instanceof String) {
                if (!initializingFeatuesCombobox) {
                    selectedBoundaryTool.copyFeature(null);
                    setAmountTextField(deviationAmount, Units.getDegreesConverter(), selectedBoundaryTool.getToolOrientationDeviation());
                }
                whenToolIsSelected[0] = false;
                boolean enable = !lock.isLocked() && initializingFeatuesCombobox && !selectedBoundaryTool.getToolOrientationLimit().isUndefined();
                setSourceFeatureHeaderIcon(sourceFeatureHeaderToolBoundary, enable);
                enableToolOrientationLimitConfiguration(enable);

                if (selectedBoundaryTool.getToolOrientationLimit().isUndefined()) {
                    ComboBoxUtils.selectWithLabel(selectSafetyModeForTool, SafetyLimitMode.DISABLED.getName());
                }
            }
        }
        applyToolOrientationFeature.setEnabled(false);
    }

    /**
     * Re-copies geometry from the currently chosen source, which is how a plane picks up changes
     * made to that feature after the first copy. The cast is valid because the combo model holds
     * only the String label and GeomFeature items.
     */
    private void applyBoundaryPlaneFeatureActionPerformed() {
        if (selectedBoundaryPlane == null) {
            return;
        }
        Object selectedFeatureObj = featuresForSafetyPlanes.getSelectedItem();
        if (selectedFeatureObj instanceof String) {
            selectedBoundaryPlane.copyFeature(null);
            enableBoundaryPlaneLimitConfiguration(false);
            setAmountFormattedTextField(displacementTextField, Units.getMetersConverter(), selectedBoundaryPlane.getDisplacement());
        } else {
            GeomFeature feature = (GeomFeature) selectedFeatureObj;
            selectedBoundaryPlane.copyFeature(feature);
            enableBoundaryPlaneLimitConfiguration(true);
        }
        // After applying, the copy matches its source, so the warning icon and the apply button
        // are both cleared.
        setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane, false);
        applyBoundaryPlaneFeature.setEnabled(false);
    }

    private void applyToolOrientationFeatureActionPerformed() {
        if (selectedBoundaryTool == null) {
            return;
        }
        Object selectedFeatureObj = featuresForOrientationTool.getSelectedItem();
        if (selectedFeatureObj instanceof String) {
            selectedBoundaryTool.copyFeature(null);
            enableToolOrientationLimitConfiguration(false);
            // toolBoundary and selectedBoundaryTool are the same object here, because the only
            // tool panel with a click handler is toolBoundary.
            setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
        } else {
            GeomFeature feature = (GeomFeature) selectedFeatureObj;
            selectedBoundaryTool.copyFeature(feature);
            enableToolOrientationLimitConfiguration(true);
        }
        setSourceFeatureHeaderIcon(sourceFeatureHeaderToolBoundary, false);
        applyToolOrientationFeature.setEnabled(false);
    }

    /**
     * Keeps the editor in step with setup events from the safety service, rebinding fields only
     * when the panel is on screen.
     */
    private class BoundariesChangeListener extends SafetyChangeListener.Template {

        @Override
        public void safetyLoaded(SafetySetup setup) {
            // Bindings to objects of the old setup are dropped before the panels are pointed at
            // the new setup's planes and limit.
            clearTextFieldRegistrations();
            setBoundaryPlanes();
            setToolOrientationLimit();
            // Reselecting rebinds the fields to the new model objects; when hidden, rebinding is
            // left to activate.
            if (isShowing() && selectedBoundaryPlane != null) {
                boundaryPlaneSelected(selectedBoundaryPlane);
            }

            if (isShowing() && selectedBoundaryTool != null) {
                boundaryToolSelected(selectedBoundaryTool);
            } else {
                // With no tool binding to write it, the deviation text is refreshed straight from
                // the tool panel's current value.
                setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
            }
            bindFormValidation();
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            clearTextFieldRegistrations();
            //The minimum and maximum values of deviation depend on tolerances, which are only received afterwards.
            setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
            bindFormValidation();
            // clearTextFieldRegistrations removed the live bindings, so when visible the current
            // selections are reselected to bind them again.
            if (isShowing()) {
                if (selectedBoundaryPlane != null) {
                    boundaryPlaneSelected(selectedBoundaryPlane);
                }
                if (selectedBoundaryTool != null) {
                    boundaryToolSelected(selectedBoundaryTool);
                }
            }
        }
    }

    @SuppressWarnings("FinalClass")
    private class SafetyLockListenerImpl implements SafetyLock.SafetyLockListener {

        /**
         * Re-enables only the settings of the current selection, checking the plane first and then
         * the tool.
         */
        @Override
        public void doUnlock() {
            if (selectedBoundaryPlane != null) {
                enableBoundaryPlaneSettingsPanel(true);
            } else if (selectedBoundaryTool != null) {
                enableBoundaryToolSettingsPanel(true);
            }
        }

        @Override
        public void doLock() {
            enableBoundaryPlaneSettingsPanel(false);
            enableBoundaryToolSettingsPanel(false);
        }
    }

    @SuppressWarnings("FinalClass")
    private class SafetyBoundaryEnablement extends MouseAdapter {

        private final BoundaryPlanePanel each;

        public SafetyBoundaryEnablement(BoundaryPlanePanel each) {
            this.each = each;
        }

        /**
         * A click on any plane first deselects the tool. Ctrl-click deselects the plane; a plain
         * click on the already selected plane returns early so its bindings are not rebuilt.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            boundaryToolSelected(null);
            if (e.isControlDown()) {
                boundaryPlaneSelected(null);
            } else {
                if (selectedBoundaryPlane == each) {
                    return;
                }
                boundaryPlaneSelected(each);
            }
        }
    }

    @SuppressWarnings("FinalClass")
    private class ToolBoundaryEnablement extends MouseAdapter {

        private final BoundaryToolOrientationLimitPanel each;

        public ToolBoundaryEnablement(BoundaryToolOrientationLimitPanel each) {
            this.each = each;
        }

        /**
         * A plain click on the already selected tool returns before anything changes. Otherwise
         * any selected plane is deselected first, then ctrl-click clears the tool selection and a
         * plain click selects the tool.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            if (!e.isControlDown() && selectedBoundaryTool == each) {
                return;
            }
            boundaryPlaneSelected(null);
            if (e.isControlDown()) {
                boundaryToolSelected(null);
            } else {
                boundaryToolSelected(each);
            }
        }
    }

}
