package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.swing.IconAndLabelProvider;

import java.awt.Color;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * This panel is used for configuring a single TCP orientation limit used in the
 * safety boundaries.
 */
public class BoundaryToolOrientationLimitPanel extends javax.swing.JPanel {

    private static final Color DEFAULT_BACKGROUND_COLOR = UIManager.getDefaults().getColor("Panel.background");
    private static final Color HIGHLIGHT_BACKGROUND_COLOR = UIManager.getDefaults().getColor("textHighlight");

    private static final Icon VISIBLE = ImageResource.safetyBoundaryVisible();
    private static final Icon HIDDEN = ImageResource.safetyBoundaryHidden();

    private final SafetyTextResource textResource;
    private final IconAndLabelProvider<SafetyLimitMode> safetyModeIconProvider;

    private ToolOrientationLimit tcpOrientationLimit;
    private Boundaries3DViewPanel view3dPanel;

    /**
     * Creates new form BoundaryToolOrientationLimitPanel
     */
    public BoundaryToolOrientationLimitPanel(SafetyTextResource textResource) {
        this.textResource = textResource;
        initComponents();

        // The panel starts with the hidden icon and a grey name until a defined limit is assigned.
        enabledToggleButton.setIcon(HIDDEN);
        enabledToggleButton.setName("toolVisibilityToggle.BoundariesPanel");
        nameLabel.setForeground(Color.gray);
        safetyModeIconProvider = new SafetyModeIconAndTextProvider();
    }

    public void assign3dView(Boundaries3DViewPanel view3dPanel) {
        this.view3dPanel = view3dPanel;
    }

    /**
     * Sets the feature for this TCP orientation limit.
     */
    public void copyFeature(GeomFeature feature) {
        // setToolOrientationLimit must have been called first. The limit is changed in place, so
        // the caller's object sees the new feature.
        tcpOrientationLimit.copyFromGeomFeature(feature);

        // An undefined limit shows the DISABLED icon and a grey name, whatever mode is stored.
        if (tcpOrientationLimit.isUndefined()) {
            typeLabel.setIcon(safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED));
            nameLabel.setForeground(Color.gray);
        } else {
            typeLabel.setIcon(safetyModeIconProvider.getIcon(tcpOrientationLimit.getSafetyMode()));
            nameLabel.setForeground(Color.black);
        }

        updateVisualization();
    }

    public void updateVisualization() {
        // Until assign3dView is called, no drawing or clearing takes place.
        if (view3dPanel != null) {
            // The limit is drawn when the toggle is on or the panel is highlighted, and only when
            // it is defined. Otherwise any earlier drawing is cleared.
            if ((isToolLimitVisible() || isHighlighted()) && isOrientationLimitDefined()) {
                view3dPanel.visualizeToolOrientationLimit(getToolOrientationLimit());
            } else {
                view3dPanel.clearToolOrientationLimitVisualization();
            }
        }
    }

    /**
     * Returns the source geometrical feature ID.
     */
    public UUID getFeatureId() {
        return tcpOrientationLimit.getSourceFeatureId();
    }

    /**
     * Obtains the safety mode for this limit.
     */
    public SafetyLimitMode getMode() {
        return tcpOrientationLimit.getSafetyMode();
    }

    /**
     * Sets the safety mode for this limit.
     */
    public void setMode(SafetyLimitMode safetyMode) {
        tcpOrientationLimit.setSafetyMode(safetyMode);
        updateMode(safetyMode);
    }

    /**
     * Returns the TCP orientation limit.
     */
    public ToolOrientationLimit getToolOrientationLimit() {
        return tcpOrientationLimit;
    }

    /**
     * Sets the tool orientation limit.
     */
    public void setToolOrientationLimit(ToolOrientationLimit tcpOrientationLimits) {
        // The reference is stored, not copied, so later edits through this panel change the
        // caller's object.
        tcpOrientationLimit = tcpOrientationLimits;
        updateMode(tcpOrientationLimits.getSafetyMode());
    }

    /**
     * Obtains the maximum TCP orientation deviation allowed.
     */
    public double getToolOrientationDeviation() {
        // The reported deviation is capped at TOOL_ORIENTATION_DEVIATION_MAXIMUM even when the
        // limit holds a larger value.
        return Math.min(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM, tcpOrientationLimit.getMaximumTcpOrientationDeviation());
    }

    /**
     * Sets the maximum TCP orientation deviation allowed.
     */
    public void setToolOrientationDeviation(double deviation) {
        tcpOrientationLimit.setMaximumTcpOrientationDeviation(deviation);
        updateVisualization();
    }

    /**
     * Sets the visualization status for this limit.
     */
    public void setToolOrientationLimitVisible(boolean enabled) {
        // The icon and the selected state change together, and the visualization is updated
        // once a limit has been set.
        enabledToggleButton.setSelected(enabled);
        if (enabled) {
            enabledToggleButton.setIcon(VISIBLE);
        } else {
            enabledToggleButton.setIcon(HIDDEN);
        }
        if (tcpOrientationLimit != null) {
            updateVisualization();
        }
    }

    /**
     * Returns if the panel is highlighted.
     */
    public boolean isHighlighted() {
        // This compares by reference, so only a background set through highlight(true) counts as
        // highlighted.
        return getBackground() == HIGHLIGHT_BACKGROUND_COLOR;
    }

    /**
     * Sets the highlighted status for the panel.
     */
    public void highlight(boolean highlight) {
        if (highlight) {
            setBackground(HIGHLIGHT_BACKGROUND_COLOR);
        } else {
            setBackground(DEFAULT_BACKGROUND_COLOR);
        }
    }

    public boolean isToolLimitVisible() {
        return enabledToggleButton.isSelected();
    }

    /**
     * Updates the safety mode icon and the name label based on the selected safety
     * mode and the selected feature.
     */
    private void updateMode(SafetyLimitMode safetyMode) {
        typeLabel.setIcon(tcpOrientationLimit.isUndefined()
                ? safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED)
                : safetyModeIconProvider.getIcon(safetyMode));

        // The name only ever turns black here. Graying happens in the constructor and in
        // copyFeature.
        if (safetyMode != SafetyLimitMode.DISABLED && isOrientationLimitDefined()) {
            nameLabel.setForeground(Color.black);
        }

        updateVisualization();
    }

    /**
     * Checks if the tool orientation limit defined.
     */
    private boolean isOrientationLimitDefined() {
        return !(tcpOrientationLimit.isUndefined());
    }

    /**
     * This method is called from within the constructor to initialize the form
     * WARNING: Do NOT modify this code. The content of this method is always regenerated
     * by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        typeLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        enabledToggleButton = new javax.swing.JToggleButton();

        setMaximumSize(new java.awt.Dimension(220, 30));
        setMinimumSize(new java.awt.Dimension(220, 30));
        setPreferredSize(new java.awt.Dimension(220, 24));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        typeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        typeLabel.setIcon(ImageResource.safetyLimitModeNormal());
        add(typeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(167, 0, -1, -1));

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nameLabel.setText(textResource.safetyToolBoundary());
        add(nameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 165, 25));
        nameLabel.getAccessibleContext().setAccessibleName("");

        enabledToggleButton.setFocusPainted(false);
        enabledToggleButton.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        enabledToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        enabledToggleButton.setMargin(new java.awt.Insets(0, 1, 0, 1));
        enabledToggleButton.setPreferredSize(new java.awt.Dimension(22, 22));
        enabledToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledToggleButtonActionPerformed();
            }
        });
        add(enabledToggleButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(192, 1, 28, -1));
    }// </editor-fold>//GEN-END:initComponents

    private void enabledToggleButtonActionPerformed() {//GEN-FIRST:event_enabledToggleButtonActionPerformed
        // The icon records the visibility state shown to the user, while updateVisualization reads
        // the button's selected state.
        if (enabledToggleButton.getIcon() == HIDDEN) {
            enabledToggleButton.setIcon(VISIBLE);
        } else {
            enabledToggleButton.setIcon(HIDDEN);
        }
        
        updateVisualization();
    }//GEN-LAST:event_enabledToggleButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JToggleButton enabledToggleButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel typeLabel;
    // End of variables declaration//GEN-END:variables
}
