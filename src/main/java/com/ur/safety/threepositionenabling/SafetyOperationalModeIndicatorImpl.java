/*
 * Menu bar indicator that shows the current operational mode as an icon. A fixed 30 by 30 panel
 * with a card layout holds an empty card and a card with one label. A listener registered with the
 * event manager switches card and icon on each OperationalModeListener event. createIndicator and
 * the menu contribution both hand out the same panel instance.
 */
package com.ur.safety.threepositionenabling;

import com.ur.polyscope.viewfacade.safety.SafetyOperationalModeIndicator;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventManager;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Extension("MenuBar")
public class SafetyOperationalModeIndicatorImpl implements SafetyOperationalModeIndicator, MenuExtension {
    private static final Icon RUNNING_MODE_INDICATOR = ImageResource.operationalModeRunning();
    private static final Icon PROGRAMMING_MODE_INDICATOR = ImageResource.operationalModeProgramming();
    
    private static final Dimension INDICATOR_SIZE = new Dimension(30, 30);
    
    private static final String INDICATOR_CARD = "INDICATOR_CARD";
    private static final String NO_INDICATOR_CARD = "NO_INDICATOR_CARD";
    
    /**
     * Built once in the constructor; the listener holds it only weakly.
     */
    private JPanel indicatorPanel;
    
    @Inject
    public SafetyOperationalModeIndicatorImpl(final EventManager eventManager, final HelpIdAssigner helpIdAssigner) {
        final JLabel indicatorLabel = new JLabel();
        indicatorLabel.setIconTextGap(0);

        final CardLayout indicatorPanelLayout = new CardLayout();
        
        indicatorPanel = new JPanel();
        indicatorPanel.setOpaque(false);
        indicatorPanel.setPreferredSize(INDICATOR_SIZE);
        indicatorPanel.setMaximumSize(INDICATOR_SIZE);
        indicatorPanel.setMinimumSize(INDICATOR_SIZE);
        // The negative top inset shifts the content up by two pixels inside the panel.
        indicatorPanel.setBorder(BorderFactory.createEmptyBorder(-2, 0, 0, 0));
        indicatorPanel.setLayout(indicatorPanelLayout);
        
        // Added first, so the empty card is the one CardLayout shows until the first mode event
        // arrives.
        indicatorPanel.add(createPanel(), NO_INDICATOR_CARD);
        indicatorPanel.add(createPanel(indicatorLabel), INDICATOR_CARD);
        
        helpIdAssigner.assignHelpId(indicatorLabel, "gui:installation_safety_3_position_switch");

        // Keyed on indicatorPanel; the listener reaches the panel only through a WeakReference and
        // skips updates once it is cleared.
        eventManager.addWeakListener(indicatorPanel, SafetyOperationalModeService.OperationalModeListener.class,
                new OperationalModeListenerImpl(new WeakReference<>(indicatorPanel), indicatorLabel, indicatorPanelLayout));
    }

    @Override
    public JComponent createIndicator() {
        return indicatorPanel;
    }

    /**
     * Varargs, so the same helper builds the empty card with no labels and the card holding the
     * label.
     */
    private static JPanel createPanel(JLabel ... label) {
        JPanel result = new JPanel();
        result.setOpaque(false);
        for (JLabel each : label) {
            result.add(each);
        }
        return result;
    }

    @Override
    public MenuContribution create() {
        // The menu component ignores the passed action and returns the shared indicatorPanel.
        return MenuContribution.locateBefore(2000, new MenuContribution(null, "PostFix") {
            @Override
            public JComponent createComponent(Action action) {
                return indicatorPanel;
            }
        });
    }

    private static class OperationalModeListenerImpl implements SafetyOperationalModeService.OperationalModeListener {

        private final WeakReference<JPanel> panelRef;
        private final JLabel label;
        private final CardLayout layout;

        private OperationalModeListenerImpl(WeakReference<JPanel> panelRef, JLabel label, CardLayout layout) {
            this.panelRef = panelRef;
            this.label = label;
            this.layout = layout;
        }

        @Override
        public void modeChanged(SafetyOperationalMode oldOperationalMode, SafetyOperationalMode newOperationalMode) {
            updateIndicator(newOperationalMode);
        }

        private void updateIndicator(SafetyOperationalMode operationalMode) {
            // A cleared reference means the panel was collected, so the event is ignored.
            final JPanel indicatorPanel = panelRef.get();
            if (indicatorPanel == null) {
                return;
            }

            // AUTOMATIC shows the running icon, MANUAL the programming icon, and NONE falls to
            // default and shows the empty card; the label keeps its last icon while hidden.
            switch (operationalMode) {
                case AUTOMATIC:
                    label.setIcon(RUNNING_MODE_INDICATOR);
                    layout.show(indicatorPanel, INDICATOR_CARD);
                    break;
                case MANUAL:
                    label.setIcon(PROGRAMMING_MODE_INDICATOR);
                    layout.show(indicatorPanel, INDICATOR_CARD);
                    break;
                default:
                    layout.show(indicatorPanel, NO_INDICATOR_CARD);
            }
        }
    }
}
