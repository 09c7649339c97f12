package gui.main;

import com.ur.injection.Builder;
import com.ur.swing.CardPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;

/**
 * Stand-in for the host program's main view: the main window's panel of cards. {@link #show} shows
 * a card, made by the injector the first time: the card left gets exit(), the card shown enter(data)
 * (a card shown again with other data only gets enter(data)).
 * Its switch support does the same and keeps the card it replaced on a stack.
 */
@Singleton
public class MainView extends JPanel {

    private final Builder builder;
    private final SwitchSupport switchSupport = new SwitchSupport();
    private Component currentCard;

    @Inject
    MainView(Builder builder) {
        super(new CardLayout());
        this.builder = builder;
    }

    public SwitchSupport getSwitchSupport() {
        return switchSupport;
    }

    /** True when the card of the given class is the one shown. */
    public boolean isShown(Class<? extends Component> cardClass) {
        return currentCard != null && cardClass.getName().equals(currentCard.getName());
    }

    /** Shows the card of the given class, entered with the data. */
    public void show(Class<? extends Component> cardClass, Object data) {
        String name = cardClass.getName();
        Component card = null;
        for (Component each : getComponents()) {
            card = name.equals(each.getName()) ? each : card;
        }
        if (card == null) {
            card = builder.get(cardClass);
            card.setName(name);
            add(card, name);
        }
        if (currentCard instanceof CardPanel && currentCard != card) {
            ((CardPanel) currentCard).exit();
        }
        currentCard = card;
        ((CardLayout) getLayout()).show(this, name);
        revalidate();
        if (card instanceof CardPanel) {
            ((CardPanel) card).enter(data);
        }
    }

    public final class SwitchSupport {
        private final Deque<String> stackedCards = new ArrayDeque<String>();

        public void stackCurrentCardAndSwitchTo(Class<? extends Component> cardClass) {
            if (currentCard != null) {
                stackedCards.push(currentCard.getName());
            }
            show(cardClass, null);
        }
    }
}
