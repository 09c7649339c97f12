/*
 * Swing panel with a password field and Unlock and Lock buttons that drives a SafetyLock. Unlock
 * checks the typed text against the safety password through PasswordManager and either unlocks, or
 * forces a lock and shows an error; Lock locks directly. The panel listens to the lock itself, so
 * its widgets follow the lock state whichever code changes it. Subclasses supply only the message
 * for an undefined password.
 */
package com.ur.safety.security;

import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class SafetyPasswordPanel extends JPanel {

  /**
   * Used as both minimum and maximum size, fixing both buttons' size.
   */
  private static final Dimension BUTTON_DIMENSIONS = new Dimension(95, 26);
  private static final Dimension INPUT_FIELD_DIMENSIONS = new Dimension(165, 26);

  private final JLabel label;
  private final JPasswordField passwordField;
  private final JButton lockButton;
  private final JButton unLockButton;

  protected final SafetyTextResource textResource;

  /**
   * Each name is a prefix plus the simple class name, e.g. UNLOCK is "unlock.SafetyPasswordPanel",
   * also in subclasses, because the class literal is fixed.
   */
  public static final String UNLOCK = "unlock." + SafetyPasswordPanel.class.getSimpleName();
  public static final String LOCK = "lock." + SafetyPasswordPanel.class.getSimpleName();
  public static final String PASSWORD_FIELD = "field." + SafetyPasswordPanel.class.getSimpleName();
  public static final String SAFETY_PASSWORD_PANEL = "safetyPasswordPanel." + SafetyPasswordPanel.class.getSimpleName();

  protected abstract String getPasswordNotDefinedMessage();

  public SafetyPasswordPanel(final PasswordManager passwordManager, final SafetyLock lock, HelpIdAssigner helpIdAssigner,
      SafetyTextResource textResource) {

    this.textResource = textResource;
    label = new JLabel(textResource.safetyPassword());
    // The unlock button must exist before the field, which binds Enter and the text picker to it;
    // the button's listener reads passwordField only when clicked, after construction.
    unLockButton = createUnLockButton(passwordManager, lock);
    passwordField = createPasswordField(unLockButton);
    lockButton = createLockButton(lock);

    add(label);
    add(passwordField);
    add(unLockButton);
    add(lockButton);
    add(createSpacerLabel());

    // Keeps the widgets in step with the lock whatever triggers the change.
    lock.addSafetyLockListener(new SafetyLock.SafetyLockListener() {
      @Override
      public void doUnlock() {
        setUnlocked();
      }

      @Override
      public void doLock() {
        setLocked();
      }
    });

    setName(SAFETY_PASSWORD_PANEL);
    helpIdAssigner.assignHelpId(this, "gui:installation_safety_locking");
  }

  // Trailing spacer after the buttons; it is shortened when the localized label text
  // is longer than maxWordSizeAtMaxSpacingSize characters.
  private JLabel createSpacerLabel() {
    JLabel spacerLabel = new JLabel("         ");//standard size
    final int maxSpacingSize = 9;
    final int maxWordSizeAtMaxSpacingSize = 15;
    // A label of 15 characters or fewer keeps the default spacer unchanged.
    int spaceCountToRemove = label.getText().length() - maxWordSizeAtMaxSpacingSize;
    if (spaceCountToRemove > 0) {
      int spacerTextLength = spaceCountToRemove > maxSpacingSize ? 1 : spaceCountToRemove;
      spacerLabel.setText(spacerLabel.getText().substring(0, spacerTextLength - 1));
    }
    return spacerLabel;
  }

  private JPasswordField createPasswordField(JButton unLockButton) {
    final JPasswordField result = new JPasswordField();
    result.setPreferredSize(INPUT_FIELD_DIMENSIONS);
    result.setName(PASSWORD_FIELD);

    TextFieldUtils.bindEnterEventToButton(result, unLockButton);
    // Reports an empty current text instead of the field's contents; a value set through the
    // picker is put into the field and immediately clicks Unlock, so picking submits it.
    TextFieldUtils.bindTextPicker(result, new TextHolder() {
      @Override
      public String getText() {
        return "";
      }

      @Override
      public void setText(String s) {
        result.setText(s);
        unLockButton.doClick();
      }
    });

    // As soon as the field holds any characters, resets the error background to white and drops
    // the message registered on the field by a failed unlock.
    result.getDocument().addDocumentListener(new DocumentUpdateListener() {
      @Override
      public void update() {
        if (!new String(result.getPassword()).equals("")) {
          result.setBackground(Color.white);
          DisplayMessageFactory.removeRegistration(result);
        }
      }
    });

    return result;
  }

  private JButton createUnLockButton(final PasswordManager passwordManager, final SafetyLock lock) {
    final JButton result = new JButton();
    result.setText(textResource.unlock());

    result.setMaximumSize(BUTTON_DIMENSIONS);
    result.setMinimumSize(BUTTON_DIMENSIONS);
    result.setName(UNLOCK);
    result.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // Without a defined safety password, only the subclass message is shown; the lock state is
        // left as it is.
        if (!passwordManager.isPasswordDefined(PasswordManager.Lock.SAFETY)) {
          DisplayMessageFactory.error(passwordField, getPasswordNotDefinedMessage());
        } else {
          if (passwordManager.verifyPassword(PasswordManager.Lock.SAFETY, new String(passwordField.getPassword()))) {
            lock.unlockSafety();
          } else {
            // A wrong password actively locks, which runs the pre-action and, through this panel's
            // listener, empties the field before the error is shown.
            lock.lockSafety();
            DisplayMessageFactory.error(passwordField, textResource.incorrectSafetyPassword());
          }
        }
      }
    });
    return result;
  }

  private JButton createLockButton(final SafetyLock lock) {
    final JButton result = new JButton();
    result.setText(textResource.lock());
    result.setMaximumSize(BUTTON_DIMENSIONS);
    result.setMinimumSize(BUTTON_DIMENSIONS);
    result.setName(LOCK);

    //Initial state is the locked state.
    result.setEnabled(false);

    result.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        lock.lockSafety();
      }
    });

    return result;
  }

  /**
   * Locked: input and Unlock enabled, Lock disabled; both states empty the field.
   */
  private void setLocked() {
    label.setEnabled(true);
    passwordField.setEnabled(true);
    passwordField.setText("");
    unLockButton.setEnabled(true);
    lockButton.setEnabled(false);
  }

  private void setUnlocked() {
    label.setEnabled(false);
    passwordField.setEnabled(false);
    passwordField.setText("");
    unLockButton.setEnabled(false);
    lockButton.setEnabled(true);
  }

}
