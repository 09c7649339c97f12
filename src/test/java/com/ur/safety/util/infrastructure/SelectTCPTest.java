package com.ur.safety.util.infrastructure;

import static org.junit.Assert.assertEquals;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.safety.LocalSetups;
import com.ur.safety.util.externalapi.SelectTCPPresenter;

import java.util.Collections;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

public class SelectTCPTest {

    @Test
    public void aTcpMissingFromTheListShowsAsCustom() {
        SelectTCP select = new SelectTCP(new SelectTCPPresenter() {
            public void selectTCP(TCP tcp) {
            }

            public void selectDefaultTCP() {
            }

            public void synchronizeTCP() {
            }
        }, LocalSetups.viewContext(), String::valueOf);
        // The combo box is looked up by name in a built form, so the selector must be placed in
        // one.
        JPanel panel = LocalSetups.viewContext().createFormBuilder().components(select).getPanel();
        select.setTCPs(Collections.singletonList(new TCP(UUID.randomUUID(), "Gripper", new Pose6d())));

        // This TCP has a fresh id that is not in the list, so the box shows CUSTOM instead of
        // keeping "Gripper" selected.
        select.setSelection(new TCP(UUID.randomUUID(), "Removed", new Pose6d()));
        assertEquals(SelectTCP.Definition.CUSTOM, LocalSetups.find(panel, "tcpComboBox.WorkpiecePanel", JComboBox.class).getSelectedItem());
    }
}
