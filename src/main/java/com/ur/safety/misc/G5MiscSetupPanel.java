/*
 * Builds and runs a singleton Swing panel where the user picks the teach pendant type and the
 * injection molding machine interface type, both stored on the SafetyMiscConfiguration fetched
 * from the lookup service. The constructor creates the two combo boxes, assigns help to the
 * interface box and registers both boxes with a safety-lock listener. update() rebuilds both combo
 * models from the stored configuration and selects the stored values; it runs during construction,
 * on activate() and on reset(). Action listeners write each new selection back into the
 * configuration, and they are attached only after the first update().
 */
package com.ur.safety.misc;

import com.ur.resources.ImageResource;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.Settings;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.swing.EnumComboBoxModel;
import com.ur.swing.EnumListCellRenderer;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Singleton
public class G5MiscSetupPanel extends ActivatablePanel implements ReloadOnSafetyLoaded {
    public static final String SHOW_HARDWARE_SCREEN_ACTION = "showHardware." + G5MiscSetupPanel.class.getSimpleName();
    /**
     * Component names for the two combo boxes, built from the class's simple name, so the teach
     * pendant box is named "TPCombobox.G5MiscSetupPanel".
     */
    public static final String TP_COMBOBOX = "TPCombobox." + G5MiscSetupPanel.class.getSimpleName();
    public static final String IMMI_COMBOBOX = "ImmiCombobox." + G5MiscSetupPanel.class.getSimpleName();

    private final ViewContext viewContext;
    /**
     * The combo boxes and the label are created in initComponents() and stay null until the
     * constructor has called it.
     */
    private JComboBox tpTypeComboBox;
    private JComboBox immiComboBox;
    private JLabel immiLabel;
    /**
     * The configuration is never cached; getConfiguration() asks this service on each read and
     * write.
     */
    private final SafetySettingsLookupService provider;

    @Inject
    public G5MiscSetupPanel(SafetyLock safetyLock, SafetySettingsLookupService provider, ViewContext viewContext) {
        this.provider = provider;
        this.viewContext = viewContext;

        // Order matters: initHelp() and bindToSafetyLock() use the combo boxes that
        // initComponents() creates, and would receive null if run first.
        initComponents();
        initHelp();
        bindToSafetyLock(safetyLock, provider);
    }

    private void initHelp() {
        viewContext.getHelpIdAssigner().assignHelpId(immiComboBox, "gui:immi_hardware");
    }

    private void initComponents() {
        final SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);

        tpTypeComboBox = new JComboBox();
        tpTypeComboBox.setName(TP_COMBOBOX);
        immiComboBox = new JComboBox();
        immiComboBox.setName(IMMI_COMBOBOX);
        immiLabel = new JLabel(textResource.injectionMoldingMachineInterface());

        // This first model depends only on the global setting; the update() call below rebuilds it
        // once the stored configuration is known.
        initTPComboBox(Settings.enable3PETP());
        initImmiComboBox();

        final FormBuilder formBuilder = viewContext.createFormBuilder()
                .label(ImageResource.formWarning(), textResource.teachPendantAndEuromap67Description(),
                        FormBuilder.PanelConstraints.SPAN_3_COLUMNS).end().end();
        // Each end() closes a form row: teach pendant label and box, then interface label and box,
        // then a spacer.
        formBuilder.component(new JLabel(textResource.TeachPendant())).component(tpTypeComboBox).end()
                .component(immiLabel).component(immiComboBox).end()
                .spacer().end();

        JPanel hardwarePanel = formBuilder.getCardPanel(textResource.teachPendantAndEuromap67Label());

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setAlignmentX(LEFT_ALIGNMENT);
        add(hardwarePanel);

        // The stored values are selected before the listeners below exist, so the selection made
        // during construction is not written back to the configuration.
        update();

        tpTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                // The model holds TPType values, so the selected item can be cast directly.
                getConfiguration().setTeachPendant((TPType) tpTypeComboBox.getSelectedItem());
            }
        });

        immiComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                getConfiguration().setImmiType((ImmiType) immiComboBox.getSelectedItem());
            }
        });


    }

    /**
     * With the flag set, every TPType is listed and STANDARD reads as "standard"; without it,
     * THREE_POSITION_ENABLING is left out of the model and STANDARD reads as "Yes", so the list is
     * just No/Yes.
     */
    private void initTPComboBox(boolean enable3PETP) {
        final SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);
        final Map<TPType, String> texts = new EnumMap<>(TPType.class);
        texts.put(TPType.NONE, textResource.No());

        ComboBoxModel comboBoxModel;
        if (enable3PETP) {
            texts.put(TPType.STANDARD, textResource.standard());
            texts.put(TPType.THREE_POSITION_ENABLING, textResource.threePositionEnabled());

            comboBoxModel = new EnumComboBoxModel<>(TPType.class);
        } else {
            texts.put(TPType.STANDARD, textResource.Yes());

            comboBoxModel = new EnumComboBoxModel<>(TPType.class, TPType.THREE_POSITION_ENABLING);
        }

        tpTypeComboBox.setModel(comboBoxModel);
        tpTypeComboBox.setRenderer(new EnumListCellRenderer<>(texts));
    }

    private void initImmiComboBox() {
        immiComboBox.setModel(createImmiModel());
        immiComboBox.setRenderer(createImmiCellRenderer());
    }

    /**
     * E12 and SPI_AN_116 are left out of the default interface list; update() adds one back when
     * it is the stored type.
     */
    private EnumComboBoxModel<ImmiType> createImmiModel() {
        return new EnumComboBoxModel<>(ImmiType.class, ImmiType.E12, ImmiType.SPI_AN_116);
    }

    /**
     * Labels are given for all five interface types, including the two hidden by default, so a
     * stored hidden type still renders with its name.
     */
    private EnumListCellRenderer<ImmiType> createImmiCellRenderer() {
        SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);
        final Map<ImmiType, String> texts = new EnumMap<>(ImmiType.class);
        texts.put(ImmiType.NOT_PRESENT, textResource.None());
        texts.put(ImmiType.E67, textResource.euromap67());
        texts.put(ImmiType.E12, textResource.euromap12());
        texts.put(ImmiType.SPI_AN_146, textResource.spiAn146());
        texts.put(ImmiType.SPI_AN_116, textResource.spiAn116());
        return new EnumListCellRenderer<>(texts);
    }

    /**
     * The listener is told about both combo boxes and is then registered on the lock, so lock
     * changes reach both controls.
     */
    private void bindToSafetyLock(SafetyLock lock, SafetySettingsLookupService provider) {
        final EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);
        safetyLockListener.addComponent(tpTypeComboBox);
        safetyLockListener.addComponent(immiComboBox);

        lock.addSafetyLockListener(safetyLockListener);
    }

    /**
     * Fetched fresh on every call, so the listeners write to whatever configuration the service
     * holds at that moment.
     */
    private SafetyMiscConfiguration getConfiguration() {
        return provider.getSafetyComponent(SafetyMiscConfiguration.class);
    }

    private void update() {
        final SafetyMiscConfiguration configuration = getConfiguration();

        // A stored THREE_POSITION_ENABLING forces the full list even when the setting is off. For
        // example, setting off and stored type THREE_POSITION_ENABLING gives true, so the value is
        // listed and can be selected.
        initTPComboBox(configuration.getTeachPendant() == TPType.THREE_POSITION_ENABLING || Settings.enable3PETP());
        tpTypeComboBox.setSelectedItem(configuration.getTeachPendant());
        initImmiComboBox();
        final ImmiType immiType = configuration.getImmiType();
        // Example: stored E12 gives a model that omits only SPI_AN_116. Any other stored type
        // keeps the default model from initImmiComboBox().
        if (immiType == ImmiType.E12 || immiType == ImmiType.SPI_AN_116) {
            // A stored type that is normally left out of the list is added back so it can be shown.
            immiComboBox.setModel(new EnumComboBoxModel<>(ImmiType.class,
                    immiType == ImmiType.E12 ? ImmiType.SPI_AN_116 : ImmiType.E12));
        }
        // Selection must come after the model swap above, or a hidden stored type would not be in
        // the list to select.
        immiComboBox.setSelectedItem(immiType);
    }

    /**
     * Get TP Type combo box
     *
     * @return teach pendant combo box
     */
    JComboBox getTpTypeComboBox() {
        return tpTypeComboBox;
    }

    /**
     * Get IMMI type combo box
     *
     * @return {@link JComboBox} containing IMMI type
     */
    JComboBox getImmiComboBox() {
        return immiComboBox;
    }

    @Override
    public void activate() {
        // Reloads from the current configuration each time the panel is activated.
        update();
    }

    @Override
    public void deactivate() {
        //nothing to do here
    }

    @Override
    public void reset() {
        // Reset discards what is shown and reloads both selections from the configuration.
        update();
    }

}
