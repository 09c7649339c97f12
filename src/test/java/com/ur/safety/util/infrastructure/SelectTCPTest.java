/*
 * Builds a SelectTCP whose presenter records each selectTCP or selectDefaultTCP call in a list. It
 * lists one TCP, sets selections from code and reads the combo box found by its name.
 */
package com.ur.safety.util.infrastructure;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.safety.LocalSetups;
import com.ur.safety.util.externalapi.SelectTCPPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

public class SelectTCPTest {

    @Test
    public void aTcpMissingFromTheListShowsAsCustom() {
        List<Object> reported = new ArrayList<Object>();
        // synchronizeTCP records nothing, so only the two selection callbacks can fill reported.
        SelectTCP select = new SelectTCP(new SelectTCPPresenter() {
            public void selectTCP(TCP tcp) {
                reported.add(tcp);
            }

            public void selectDefaultTCP() {
                reported.add(SelectTCP.Definition.ORIGIN);
            }

            public void synchronizeTCP() {
            }
        }, LocalSetups.viewContext(), String::valueOf);
        // The panel exists only so the combo box can be found by name.
        JPanel panel = LocalSetups.viewContext().createFormBuilder().components(select).getPanel();
        TCP gripper = new TCP(UUID.randomUUID(), "Gripper", new Pose6d());
        select.setTCPs(Collections.singletonList(gripper));

        // A fresh UUID makes this TCP absent from the list, so the box shows CUSTOM.
        select.setSelection(new TCP(UUID.randomUUID(), "Removed", new Pose6d()));
        JComboBox<?> combo = LocalSetups.find(panel, "tcpComboBox.WorkpiecePanel", JComboBox.class);
        assertEquals(SelectTCP.Definition.CUSTOM, combo.getSelectedItem());

        // Selecting a listed TCP from code takes CUSTOM away without reporting anything.
        select.setSelection(gripper);
        assertEquals(gripper, combo.getSelectedItem());
        assertEquals(Collections.emptyList(), reported);
    }
}
