// Stand-in for the host program's FormBuilder: lays out a form row by row on a GridBagLayout.
// Each call adds one cell to the current row; PanelConstraints set a cell's column and row span,
// indent and alignment; end() starts the next row.
package com.ur.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.ur.swing.g5.CardBorder;

public class FormBuilder {

    public enum PanelConstraints {
        SPAN_1_COLUMN, SPAN_2_COLUMNS, SPAN_3_COLUMNS, SPAN_4_COLUMNS, SPAN_5_COLUMNS, SPAN_6_COLUMNS,
        SPAN_9_COLUMNS, SPAN_COLUMNS, SPAN_2_ROWS, FILL_ROWS, INDENT, CENTER, LEFT_ALIGN, BUTTON_ROW;

        void applyTo(GridBagConstraints c) {
            switch (this) {
                case SPAN_1_COLUMN: c.gridwidth = 1; break;
                case SPAN_2_COLUMNS: c.gridwidth = 2; break;
                case SPAN_3_COLUMNS: c.gridwidth = 3; break;
                case SPAN_4_COLUMNS: c.gridwidth = 4; break;
                case SPAN_5_COLUMNS: c.gridwidth = 5; break;
                case SPAN_6_COLUMNS: c.gridwidth = 6; break;
                case SPAN_9_COLUMNS: c.gridwidth = 9; break;
                case SPAN_COLUMNS: c.gridwidth = GridBagConstraints.REMAINDER; break;
                case SPAN_2_ROWS: c.gridheight = 2; break;
                case FILL_ROWS: c.gridheight = GridBagConstraints.REMAINDER; break;
                case INDENT: c.insets = new Insets(c.insets.top, c.insets.left + 20, c.insets.bottom, c.insets.right); break;
                case CENTER: c.anchor = GridBagConstraints.CENTER; break;
                case LEFT_ALIGN: c.anchor = GridBagConstraints.WEST; break;
                case BUTTON_ROW: c.fill = GridBagConstraints.NONE; c.gridwidth = GridBagConstraints.REMAINDER; break;
                default: break;
            }
        }
    }

    /** Something that adds its own cells to a form. */
    public interface Components {
        void addTo(FormBuilder formBuilder, PanelConstraints... constraints);
    }

    private final JPanel panel;
    private int row;
    private int column;

    public FormBuilder() {
        this(new JPanel());
    }

    private FormBuilder(JPanel panel) {
        this.panel = panel;
        panel.setLayout(new GridBagLayout());
    }

    public FormBuilder label(String text, PanelConstraints... constraints) {
        return component(new JLabel(text), constraints);
    }

    public FormBuilder label(JLabel label, PanelConstraints... constraints) {
        return component(label, constraints);
    }

    public FormBuilder label(Icon icon, String text, PanelConstraints... constraints) {
        return component(new JLabel(text, icon, JLabel.LEADING), constraints);
    }

    public FormBuilder columnTitle(String text, PanelConstraints... constraints) {
        JLabel title = new JLabel(text);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        return component(title, constraints);
    }

    /** A text spanning its cells, top-aligned (for longer explanations). */
    public FormBuilder description(String text, PanelConstraints... constraints) {
        JLabel description = new JLabel(text);
        description.setVerticalAlignment(JLabel.TOP);
        return component(description, constraints);
    }

    public FormBuilder buttonRow(JComponent component, PanelConstraints... constraints) {
        return component(component, constraints);
    }

    public FormBuilder component(JComponent component, PanelConstraints... constraints) {
        add(component, constraints);
        return this;
    }

    public FormBuilder components(Components components, PanelConstraints... constraints) {
        components.addTo(this, constraints);
        return this;
    }

    public FormBuilder spacer() {
        return spacer(1);
    }

    public FormBuilder spacer(int columns) {
        GridBagConstraints c = constraints();
        c.gridwidth = columns;
        c.weightx = 1.0;
        panel.add(Box.createHorizontalStrut(10), c);
        column += columns;
        return this;
    }

    /** Ends the current row. */
    public FormBuilder end() {
        return end(1);
    }

    /** Ends the current row, which is the given number of rows high. */
    public FormBuilder end(int rows) {
        row += rows;
        column = 0;
        return this;
    }

    /** Gives the given columns the same share of extra width. */
    public FormBuilder groupColumns(int... columns) {
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        int max = 0;
        for (int each : columns) {
            max = Math.max(max, each);
        }
        double[] weights = new double[max + 1];
        for (int each : columns) {
            weights[each] = 1.0;
        }
        layout.columnWeights = weights;
        return this;
    }

    public JPanel getPanel() {
        return panel;
    }

    /** The form on a card with the given title. */
    public JPanel getCardPanel(String title) {
        panel.setBorder(new CardBorder(title));
        return panel;
    }

    /** Moves the cells built so far onto the given panel (which then shows the form). */
    public FormBuilder setOnPanel(JPanel target) {
        target.setLayout(panel.getLayout());
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        for (Component each : panel.getComponents()) {
            GridBagConstraints c = layout.getConstraints(each);
            target.add(each, c);
        }
        return this;
    }

    private void add(JComponent component, PanelConstraints... constraints) {
        GridBagConstraints c = constraints();
        if (constraints != null) {
            for (PanelConstraints each : constraints) {
                each.applyTo(c);
            }
        }
        panel.add(component, c);
        column += c.gridwidth > 0 ? c.gridwidth : 1;
    }

    private GridBagConstraints constraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 4, 4, 4);
        return c;
    }
}
