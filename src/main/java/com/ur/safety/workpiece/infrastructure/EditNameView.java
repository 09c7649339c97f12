/*
 * Shows an editable name as a label beside an edit button, and clicking either one opens a
 * TextPicker input panel just below the label, checked by the given validation strategy. The
 * picker reads the current label text through a TextHolder. Any text it writes back through that
 * holder goes to the subclass's updateName, while setName only changes what is shown. setEnabled
 * switches both entry points on or off together.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.WidgetFactory;
import com.ur.swing.text.TextHolder;
import com.ur.swing.text.TextPicker;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.ArrayUtils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public abstract class EditNameView extends MouseAdapter {

   public static final String EDITNAME = "rename.EditNameView";

   private ValidationStrategy nameValidationStrategy;
   public final JPanel panel;
   private final JButton editNameButton;
   private final JLabel innerLabel;

   public EditNameView(WidgetFactory widgetFactory, ValidationStrategy nameValidationStrategy) {
      this.nameValidationStrategy = nameValidationStrategy;

      innerLabel = widgetFactory.createLabel("##rename##");
      innerLabel.addMouseListener(this);

      // Wraps the border the factory gave the label with a 10-pixel left inset, keeping that
      // border while spacing the text away from the button.
      innerLabel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), innerLabel.getBorder()));

      editNameButton = widgetFactory.createButton(new AbstractActionDefinition() {
         {
            putValue("SmallIcon", ImageResource.rename());
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
            putValue("InternalName", EDITNAME);
         }

         @Override
         public void actionPerformed(ActionEvent e) {
            // The button reuses the label's click handling, and passing null is fine because
            // mouseClicked never reads its event.
            mouseClicked(null);
         }
      });

      panel = widgetFactory.horizontalPanel(new JComponent[]{editNameButton, innerLabel});
   }

   public void setName(String name) {
      innerLabel.setText(name);
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      TextHolder textHolder = new TextHolder() {

         @Override
         public String getText() {
            return innerLabel.getText();
         }

         @Override
         public void setText(String text) {
            updateName(text);
         }
      };

      TextPicker picker = new TextPicker(textHolder);
      picker.setValidationStrategy(nameValidationStrategy);
      // Screen y coordinate of the label's bottom edge, so the input panel opens directly under
      // the name.
      int position = innerLabel.getLocationOnScreen().y + innerLabel.getHeight();
      picker.showInputPanelAt(innerLabel, position);
   }

   protected abstract void updateName(String text);

   public void setEnabled(boolean enabled) {
      editNameButton.setEnabled(enabled);

      if (enabled) {
         // Prevents registering this listener twice after repeated enabling, which would run
         // mouseClicked twice and open two pickers per click.
         if (!ArrayUtils.contains(this, innerLabel.getMouseListeners())) {
            innerLabel.addMouseListener(this);
         }
      } else {
         // Swing's removeMouseListener ignores a listener that is not registered, so disabling
         // twice is harmless.
         innerLabel.removeMouseListener(this);
      }

   }
}
