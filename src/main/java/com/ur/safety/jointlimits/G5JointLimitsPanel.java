/*
 * Builds the joint-limits safety panel, which stacks a position-range table above a speed-limit
 * table and merges their validation results into one status. The constructor first builds the
 * components, then the status trackers, and only then binds validation, because binding hands
 * those trackers to the tables. Each table reports to a shared combined tracker that shows an
 * error or warning icon to the parent and notifies status listeners. It also reports to a
 * per-table tracker that sets the icon on that table's state label. Safety-loaded, tolerance and
 * reduced-mode events all lead back to rebinding validation.
 */
package com.ur.safety.jointlimits;

import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotTool;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.RebindWhenReducedAndNonReducedModeAvailable;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.domain.UpdateParentWithFormState;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.validation.FormValidation;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

@SuppressWarnings("serial")
public class G5JointLimitsPanel extends JointLimitsPanel implements Errorable {
  /**
   * Attached to the safety setup on every successful bind, so reduced-mode changes trigger a
   * rebind through its callback.
   */
  private final RebindWhenReducedAndNonReducedModeAvailable reducedModeAvailablelistener;

  /**
   * Combined state of both tables, exposed through getStatus and the status-listener methods.
   */
  private final UpdateParentWithCombinedFormState statusOfForm;
  /**
   * Shows the position table's state as an icon on postionRangeStateLabel.
   */
  private final UpdateParentWithFormState statusOfPositionLimits;
  private final UpdateParentWithFormState statusOfSpeedLimits;
  private final SafetyLock safetyLock;

  private ViewContext viewContext;
  private final SafetyTextResource textResource;
  private final SafetySettingsLookupService safetySettingsLookupService;

  private JLabel explanationOfJointLimits;
  private JLabel maxSpeedStateLabel;
  private G5JointSpeedLimitsPanel maxSpeedTable;

  private G5JointPositionRangePanel rangePositionTable;
  private JLabel postionRangeStateLabel;

  private final RobotTool robotTool;

  private final HelpIdAssigner helpIdAssigner;
  private final JointConfigurationSettings jointConfigurationSettings;

  @Inject
  public G5JointLimitsPanel(SafetyLock lock, ViewContext viewContext, @Safety ShowIcon showIconForParent, SafetySettingsLookupService safetySettingsProvider, RobotConfigurationProvider robot, JointConfigurationSettings jointConfigurationSettings) {
    this.safetyLock = lock;
    this.viewContext = viewContext;
    this.textResource = viewContext.getTextResource(SafetyTextResource.class);
    this.safetySettingsLookupService = safetySettingsProvider;
    this.jointConfigurationSettings = jointConfigurationSettings;
    viewContext.getFontFactory();
    robotTool = robot.getRobotTool();
    helpIdAssigner = viewContext.getHelpIdAssigner();

    reducedModeAvailablelistener = new BindAgainWhenReducedModeStateHasChanged(safetySettingsLookupService);
    // Icon target for the two per-table trackers. It casts the component to JLabel, so it only
    // works with the state labels passed to it below.
    ShowIcon showIconForSubPanel = new ShowIcon() {
      @Override
      public void show(Icon thisIcon, Component forChildComponent) {
        this.setIcon(forChildComponent, thisIcon);
      }

      @Override
      public void clearIcon(Component forChildComponent) {
        // Clearing sets the blank image resource instead of removing the icon.
        this.setIcon(forChildComponent, ImageResource.blank());
      }

      private void setIcon(Component forChildComponent, Icon thisIcon) {
        JLabel thisComponent = (JLabel)forChildComponent;
        thisComponent.setIcon(thisIcon);
      }
    };
    // The listener's callbacks are posted to the Swing thread with invokeLater, so they run after
    // this constructor returns.
    EventNotificationService.register(this, SafetyChangeListener.class, new JointLimitsChangeListener());

    // Must come before the trackers below, which take the state labels; called earlier, they would
    // receive null labels.
    initComponents();

    this.statusOfForm = new UpdateParentWithCombinedFormState(showIconForParent, this);
    this.statusOfPositionLimits = new UpdateParentWithFormState(showIconForSubPanel, postionRangeStateLabel);
    this.statusOfSpeedLimits = new UpdateParentWithFormState(showIconForSubPanel, maxSpeedStateLabel);
    initHelpIds();

    // Does nothing if no safety setup is available yet; safetyLoaded binds again later through
    // activate.
    this.bindFormValidation();
  }

  private void initHelpIds() {
    helpIdAssigner.assignHelpId(explanationOfJointLimits, "gui:installation_safety_joint_limits");
    helpIdAssigner.assignHelpId(maxSpeedTable, "gui:installation_safety_joint_limits_maximum_speed");
    helpIdAssigner.assignHelpId(rangePositionTable, "gui:installation_safety_joint_limits_position_range");
  }

  @Override
  public void activate() {
    // Rebinds before activating the tables so they start with the current safety setup.
    bindFormValidation();

    maxSpeedTable.activate();
    rangePositionTable.activate();
  }

  @Override
  public void deactivate() {
    maxSpeedTable.deactivate();
    rangePositionTable.deactivate();
  }

  /**
   * Synchronized because it is reached from activate, the tolerance callback and the reduced-mode
   * listener. With a null setup, neither table is bound and no listener is attached.
   */
  protected synchronized void bindFormValidation() {
    SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
    if (safetySetup != null) {
      maxSpeedTable.bindFormValidation(statusOfForm, statusOfSpeedLimits);
      rangePositionTable.bindFormValidation(statusOfForm, statusOfPositionLimits);

      safetySetup.addPropertyChangeListener(reducedModeAvailablelistener);
    }
  }

  @Override
  public Status getStatus() {
    return statusOfForm.getOverallStatus();
  }

  @Override
  public void addStatusListener(StatusListener listener) {
    statusOfForm.addStatusListener(listener);
  }

  @Override
  public void removeStatusListener(StatusListener listener) {
    statusOfForm.removeStatusListener(listener);
  }

  /**
   * Only the two tables are added to this panel, position range first and speed limits second. The
   * state labels and explanation label are created here for icon display and help-id assignment.
   */
  private void initComponents() {
    maxSpeedStateLabel = new JLabel();
    postionRangeStateLabel = new JLabel();

    maxSpeedTable = fixCompoundBorder(new G5JointSpeedLimitsPanel(viewContext, safetySettingsLookupService, safetyLock, jointConfigurationSettings));
    rangePositionTable = fixCompoundBorder(new G5JointPositionRangePanel(this, viewContext, safetySettingsLookupService, safetyLock, robotTool, jointConfigurationSettings));

    setLayout(new VerticalLayout(5));
    this.setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

    maxSpeedStateLabel.setText(" ");
    postionRangeStateLabel.setText(" ");

    explanationOfJointLimits = new JLabel(textResource.safetyLimitsExplainJointLimits());
    add(rangePositionTable);
    add(maxSpeedTable);

  }

  /**
   * Requires the panel's existing border to be a CompoundBorder, otherwise the cast throws
   * ClassCastException. It keeps the outer border and replaces the inner one with padding of 8
   * top, 10 left, 4 bottom and 10 right.
   */
  private <T extends JPanel> T fixCompoundBorder(T panel) {
     CompoundBorder border = (CompoundBorder)panel.getBorder();
     panel.setBorder(new CompoundBorder(border.getOutsideBorder(), new EmptyBorder(8, 10, 4, 10)));
     return panel;
  }

  /**
   * Reacts to safety events, which may arrive off the Swing thread, by queuing the work on it.
   */
  private class JointLimitsChangeListener extends SafetyChangeListener.Template {


    @Override
    public void safetyLoaded(SafetySetup setup) {
      SwingUtil.invokeLater(new Runnable() {
          public void run() {
            // Refreshes the reduced-mode capability before activate rebinds, so the rebind sees
            // the newly loaded setup.
            reducedModeAvailablelistener.initReducedModeCapable();
            activate();
          }
      });
    }

    @Override
    public void safetyTolerancesReceived(final SafetyComplianceTolerances tolerances) {
      SwingUtil.invokeLater(new Runnable() {
          public void run() {
            bindFormValidation();
          }
      });
    }
  }

  /**
   * Turns reduced-mode changes detected by the superclass into a rebind of this panel's
   * validation.
   */
  private class BindAgainWhenReducedModeStateHasChanged extends RebindWhenReducedAndNonReducedModeAvailable {

    BindAgainWhenReducedModeStateHasChanged(SafetySettingsLookupService safetySettingsLookupService) {
      super(safetySettingsLookupService);
    }

    @Override
    protected void rebindFormValidation() {
      G5JointLimitsPanel.this.bindFormValidation();
    }
  }

  /**
   * Merges per-validation results into one status. A validation gets a slot in status by the order
   * in which it first reports, using equals via contains and indexOf.
   */
  private static class UpdateParentWithCombinedFormState implements FormValidation.FormListener<JComponent> {
    private final ShowIcon showIconForParent;
    private final G5JointLimitsPanel panel;

    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();
    private final List<FormValidation<JComponent>> validations = new ArrayList<FormValidation<JComponent>>();
    /**
     * Three slots, so at most three distinct validations can report. Slots never reported stay OK
     * and do not affect the overall result.
     */
    private final Status[] status = { Status.OK, Status.OK, Status.OK };

    UpdateParentWithCombinedFormState(ShowIcon showIconForParent, G5JointLimitsPanel panel) {
      this.showIconForParent = showIconForParent;
      this.panel = panel;
    }

    public void formHasError(FormValidation<JComponent> validation) {
      // The first report from a validation registers it. Later reports reuse its index.
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.Error;
      updatePanel();
    }

    public void formHasWarning(FormValidation<JComponent> validation) {
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.Warning;
      updatePanel();
    }

    public void formIsOK(FormValidation<JComponent> validation) {
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.OK;
      updatePanel();
    }

    /**
     * Recomputes from all slots on every report and notifies listeners even when the overall
     * status is unchanged.
     */
    private void updatePanel() {
      Status overallStatus = getOverallStatus();
      showActiveStatus(overallStatus);

      for(StatusListener each: statusListeners) {
        each.statusChanged(overallStatus);
      }
    }

    /**
     * Error takes precedence and ends the scan, and any Warning outranks OK. For example,
     * {Warning, OK, Error} gives Error, {OK, Warning, OK} gives Warning, and all OK gives OK.
     */
    Status getOverallStatus() {
      Status overallStatus = Status.OK;
      for (Status each: status) {
        if (each == Status.Error) {
          overallStatus = Status.Error;
          break;
        } else if (each == Status.Warning) {
          overallStatus = Status.Warning;
        }
      }

      return overallStatus;
    }

    /**
     * OK clears the parent's icon for this panel; Warning and Error show the matching form image.
     */
    private void showActiveStatus(Status overallStatus) {
      switch (overallStatus) {
      case OK:
        showIconForParent.clearIcon(panel);
        break;
      case Warning:
        showIconForParent.show(ImageResource.formWarning(), panel);
        break;
      case Error:
        showIconForParent.show(ImageResource.formError(), panel);
        break;
      }
    }

    /**
     * A listener already in the list is not added a second time, so each one is notified once per
     * update.
     */
    public void addStatusListener(StatusListener listener) {
      if (!statusListeners.contains(listener)) {
        statusListeners.add(listener);
      }
    }

    public void removeStatusListener(StatusListener listener) {
      statusListeners.remove(listener);
    }
  }

}
