/*
 * Builds the safety installation screen: a bold title above a tabbed pane with general limits,
 * joint limits, boundaries, safety I/O and misc setup tabs, whose raw text keys are swapped for
 * translated JLabel headers after construction. The four limit, boundary and I/O panels share the
 * lock, view context, settings lookup and a ShowIcon callback that lets each panel set the icon on
 * its own tab header. Their error statuses are merged into one composite status, which this panel
 * reports. Entering the card activates the selected tab and starts listening for tab switches.
 * Exiting deactivates the four panels and stops listening.
 */
package com.ur.safety;

import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.resources.ImageResource;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.G3BoundariesPanel;
import com.ur.safety.generallimits.infrastructure.G3GeneralLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.io.G3SafetyIOPanel;
import com.ur.safety.io.SafetyIOPanel;
import com.ur.safety.jointlimits.G3JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.misc.G3MiscSetupPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.Activatable;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.CardPanel;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.help.HelpIdAssigner;

import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@Singleton
public class G3SafetyTabPanelCommon extends CardPanel implements Errorable {

  /**
   * Name given to the tabbed pane so that it can be located by component name.
   */
  public static final String TABBED_PANE_NAME = G3SafetyTabPanelCommon.class.getName() + ".tabbedPane";

  private final SafetyLock lock;
  private final SafetyTextResource safetyTextResource;
  private final SafetySettingsLookupService safetyProvider;
  private final FeaturesLookup featuresLookup;
  private final IOService ioService;
  private final ShowIcon showIcon;
  /**
   * Tab that was selected at the last switch. The change listener needs it so it can deactivate
   * the tab the user has just left.
   */
  private Component selectedTab;

  /**
   * Holds only the four panels added in the constructor; the misc setup tab adds nothing to the
   * reported status.
   */
  private final Errorable.CompositeErrorable allErrorables = new Errorable.CompositeErrorable();
  private final ViewContext viewContext;
  private final SafetyControlBoardVersionSite versionSite;

  private final Boundaries3DViewPanel view3DPanel;
  private final G3MiscSetupPanel miscSetupTab;

  private InstallationComponentLookup lookupService;

  private final RobotConfigurationProvider robot;

  private final HelpIdAssigner helpIdAssigner;

  private BoundariesPanel boundariesTab;
  private GeneralLimitsPanel generalLimitsTab;
  private SafetyIOPanel iOTab;
  private JointLimitsPanel jointLimitsTab;
  private JTabbedPane tabs;
  /**
   * Registered in enter and removed in exit, so tab switches activate panels only while this card
   * is shown.
   */
  private final ChangeListener changeListener = new ChangeListener() {
    @Override
    public void stateChanged(ChangeEvent evt) {
      handleTabSwitch();
    }

    private void handleTabSwitch() {
      // The newly selected tab is activated before the previous one is deactivated.
      Component newSelectedTab = tabs.getSelectedComponent();
      if (newSelectedTab instanceof Activatable) {
        ((Activatable) newSelectedTab).activate();
      }
      if (selectedTab instanceof Activatable) {
        ((Activatable) selectedTab).deactivate();
      }
      selectedTab = newSelectedTab;
    }
  };
  private JLabel titleLabel;
  private JPanel titlePanel;
  private JointConfigurationSettings jointConfigurationSettings;

  
  @Inject
  G3SafetyTabPanelCommon(SafetyLock lock, SafetySettingsLookupService safetyProvider, FeaturesLookup featuresLookup,
      IOService ioService, ViewContext viewContext, SafetyControlBoardVersionSite versionSite,
      Boundaries3DViewPanel view3DPanel, G3MiscSetupPanel miscSetupPanel, InstallationComponentLookup lookupService,
      RobotConfigurationProvider robot, JointConfigurationSettings jointConfigurationSettings) {
    this.lock = lock;
    this.safetyTextResource = viewContext.getTextResource(SafetyTextResource.class);
    this.safetyProvider = safetyProvider;
    this.featuresLookup = featuresLookup;
    this.ioService = ioService;
    this.viewContext = viewContext;
    this.versionSite = versionSite;
    this.view3DPanel = view3DPanel;
    this.miscSetupTab = miscSetupPanel;
    this.lookupService = lookupService;
    this.robot = robot;
    this.helpIdAssigner = viewContext.getHelpIdAssigner();
    this.jointConfigurationSettings = jointConfigurationSettings;
    // Passed to each panel so it can change its tab header icon. The JLabel cast holds because
    // replaceTabTitleWithTranslation installs a JLabel header for every tab. A component that is
    // not in the pane gives index -1 and is ignored.
    this.showIcon = new ShowIcon() {
      @Override
      public void show(Icon thisIcon, Component forChildComponent) {
        setIcon(forChildComponent, thisIcon);
      }

      @Override
      public void clearIcon(Component forChildComponent) {
        setIcon(forChildComponent, ImageResource.blank());
      }

      private void setIcon(Component forChildComponent, Icon thisIcon) {
        int indexOfComponent = tabs.indexOfComponent(forChildComponent);
        if (indexOfComponent > -1) {
          JLabel label = (JLabel) tabs.getTabComponentAt(indexOfComponent);
          label.setIcon(thisIcon);
        }
      }
    };
    // Must come first, because the registrations, selectedTab, the translation and the help ids
    // below all use tabs and panels that initComponents creates.
    initComponents();
    allErrorables.add(generalLimitsTab);
    allErrorables.add(jointLimitsTab);
    allErrorables.add(boundariesTab);
    allErrorables.add(iOTab);
    selectedTab = tabs.getSelectedComponent();
    // Replaces every header with a JLabel. The help id casts below depend on this, so it must run
    // before them.
    initialiseTabs();

    // misc setup tab is hidden by default
    enableMiscSetupTab(false);

    // Each tab's help id is attached to its header label, which is found by looking up the tab's
    // index.
    helpIdAssigner.assignHelpId(titlePanel, "gui:installation_safety_explained");
    helpIdAssigner.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(generalLimitsTab)),
        "gui:installation_safety_general_limits");
    helpIdAssigner.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(jointLimitsTab)),
        "gui:installation_safety_joint_limits");
    helpIdAssigner.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(boundariesTab)),
        "gui:installation_safety_boundaries");
    helpIdAssigner.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(iOTab)),
        "gui:installation_safety_safety_io");
  }

  private void initialiseTabs() {
    LanguagePack.translateJText(titleLabel);
    // Runs while the misc setup tab is still present, so its title is translated as well; the
    // constructor removes that tab right after this.
    for (int i = 0; i < tabs.getTabCount(); i++) {
      replaceTabTitleWithTranslation(i);
    }
  }

  private void replaceTabTitleWithTranslation(int index) {
    // The current title serves as the language key, such as "SAFETY_TAB_BOUNDARIES", so the tab
    // must still carry its untranslated key when this runs.
    String titleString = LanguagePack.getTextResource().get(tabs.getTitleAt(index));
    JLabel label = new JLabel(titleString);
    // Starts with the same blank icon that ShowIcon.clearIcon restores.
    label.setIcon(ImageResource.blank());
    tabs.setTabComponentAt(index, label);
    // The plain title also gets the translated text, because enableMiscSetupTab finds the misc tab
    // by comparing titles with translated text.
    tabs.setTitleAt(index, titleString);
  }

  private void updateCard() {
    // Activates the current tab without deactivating any other; exit is what deactivates.
    if (tabs.getSelectedComponent() instanceof Activatable) {
      ((Activatable) tabs.getSelectedComponent()).activate();
    }
  }

  @Override
  public void enter(Object data) {
    // The selected tab is activated before the listener is attached, so this first activation does
    // not go through handleTabSwitch.
    updateCard();
    tabs.addChangeListener(changeListener);
  }

  @Override
  public Object exit() {
    // All four panels are deactivated whichever one is selected; the misc setup tab is not
    // deactivated here.
    generalLimitsTab.deactivate();
    boundariesTab.deactivate();
    jointLimitsTab.deactivate();
    iOTab.deactivate();
    tabs.removeChangeListener(changeListener);
    return null;
  }
  
  //CHECKSTYLE:OFF
  // MagicNumber disabled for generated code
  public void enableMiscSetupTab(boolean enable) {

    // Linear search by translated title. If no misc tab is present, index ends equal to the tab
    // count.
    int index = 0;
    while (index < tabs.getTabCount() && (!tabs.getTitleAt(index).equals(safetyTextResource.safetyTabMiscSetup()))) {
      index++;
    }
    // Adds the tab only when it is absent, so it is never added twice. The tab is appended, so
    // index is its new position; for example, with four tabs, index 4 is searched and the new tab
    // lands at 4.
    if (enable && index == tabs.getTabCount()) {
      tabs.addTab("SAFETY_TAB_MISC_SETUP", miscSetupTab);
      replaceTabTitleWithTranslation(index);
    } else if (!enable && index < tabs.getTabCount()) {
      // Enabling an already shown tab or disabling a hidden one changes nothing.
      tabs.removeTabAt(index);
    }
  }

  private void initComponents() {

    titlePanel = new JPanel();
    titleLabel = new JLabel();
    JPanel mainPanel = new JPanel();
    tabs = new JTabbedPane();
    tabs.setName(TABBED_PANE_NAME);
    // All four panels receive showIcon, which the constructor built before calling this method;
    // showIcon reads tabs only when it is called.
    generalLimitsTab = new G3GeneralLimitsPanel(lock, viewContext, showIcon, safetyProvider, robot);
    jointLimitsTab = new G3JointLimitsPanel(lock, viewContext, showIcon, safetyProvider, robot, jointConfigurationSettings);
    boundariesTab = new G3BoundariesPanel(lock, viewContext, showIcon, safetyProvider, featuresLookup, view3DPanel,
        lookupService);
    iOTab = new G3SafetyIOPanel(lock, viewContext, showIcon, safetyProvider, ioService, versionSite);

    setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

    titlePanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

    titleLabel.setFont(viewContext.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD,
        URFontFactory.Size.MAIN_HEADING_SIZE));
    titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // Raw key; initialiseTabs later replaces it with its translation.
    titleLabel.setText("INSTALLATION_SAFETY_TITLE_PLAIN"); // NOI18N
    titlePanel.add(titleLabel);

    add(titlePanel);

    mainPanel.setPreferredSize(new Dimension(509, 743));
    mainPanel.setLayout(new BorderLayout());

    tabs.setRequestFocusEnabled(false);
    // Titles are language keys that initialiseTabs translates later. The order of these calls sets
    // the order in which the tabs appear.
    tabs.addTab("SAFETY_TAB_GENERAL_LIMITS", generalLimitsTab);
    tabs.addTab("SAFETY_TAB_JOINT_LIMITS", jointLimitsTab);
    tabs.addTab("SAFETY_TAB_BOUNDARIES", boundariesTab);
    tabs.addTab("SAFETY_TAB_IO_SETUP", iOTab);
    // Added here so the initial translation pass covers it; the constructor then removes it, which
    // hides it by default.
    tabs.addTab("SAFETY_TAB_MISC_SETUP", miscSetupTab);

    mainPanel.add(tabs, BorderLayout.CENTER);

    add(mainPanel);
  }
//CHECKSTYLE:ON

@Override
public Status getStatus() {
	// Aggregated status of the general limits, joint limits, boundaries and I/O panels.
	return allErrorables.getStatus();
}

@Override
public void addStatusListener(StatusListener listener) {
	// The listener is registered on the composite, so a status change in any of the four panels
	// reaches it.
	allErrorables.addStatusListener(listener);
}

public void removeStatusListener(StatusListener listener) {
	allErrorables.removeStatusListener(listener);
}
}
