package gui.main;

import com.ur.injection.Builder;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;

/**
 * Stand-in for the host program's main view: a panel of cards. Its switch support shows a card,
 * made by the injector, and keeps the card it replaced on a stack.
 */
@Singleton
public class MainView extends JPanel {

    private final Builder builder;
    private final SwitchSupport switchSupport = new SwitchSupport();

    @Inject
    MainView(Builder builder) {
        super(new CardLayout());
        this.builder = builder;
    }

    public SwitchSupport getSwitchSupport() {
        return switchSupport;
    }

    public final class SwitchSupport {
        private final Deque<String> stackedCards = new ArrayDeque<String>();
        private String currentCard;

        public void stackCurrentCardAndSwitchTo(Class<? extends Component> cardClass) {
            String name = cardClass.getName();
            if (currentCard != null) {
                stackedCards.push(currentCard);
            }
            boolean present = false;
            for (Component each : getComponents()) {
                present |= name.equals(each.getName());
            }
            if (!present) {
                Component card = builder.get(cardClass);
                card.setName(name);
                add(card, name);
            }
            ((CardLayout) getLayout()).show(MainView.this, name);
            currentCard = name;
        }
    }
}
