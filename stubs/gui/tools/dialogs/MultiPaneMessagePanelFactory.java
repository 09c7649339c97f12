// Stand-in for the host program's MultiPaneMessagePanelFactory: builds the body of a multi-pane
// dialog: a list of pane titles on the left and the chosen pane on the right.
package gui.tools.dialogs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultiPaneMessagePanelFactory {

    /** One page of a multi-pane dialog. */
    public static class Pane {
        private final String title;
        private final JComponent content;

        public Pane(String title, JComponent content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public JComponent getContent() {
            return content;
        }
    }

    /** The panes in their order; the first is shown first. */
    public JComponent createPanel(Iterable<Pane> panes) {
        final CardLayout cards = new CardLayout();
        final JPanel content = new JPanel(cards);
        final DefaultListModel<String> titles = new DefaultListModel<String>();
        final List<String> keys = new ArrayList<String>();
        for (Pane each : panes) {
            String key = String.valueOf(keys.size());
            keys.add(key);
            titles.addElement(each.getTitle());
            content.add(new JScrollPane(each.getContent()), key);
        }
        final JList<String> list = new JList<String>(titles);
        list.setName("panes");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    cards.show(content, keys.get(list.getSelectedIndex()));
                }
            }
        });
        if (!keys.isEmpty()) {
            list.setSelectedIndex(0);
        }
        JPanel result = new JPanel(new BorderLayout(5, 5));
        result.add(new JScrollPane(list), BorderLayout.WEST);
        result.add(content, BorderLayout.CENTER);
        result.setPreferredSize(new Dimension(900, 500));
        return result;
    }
}
