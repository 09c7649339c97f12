/*
 * Reports one combined error status for its card panels: each added card that is Errorable joins a
 * composite, and status queries and listener registrations are forwarded to that composite.
 */
package com.ur.safety;

import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.swing.CardPanel;
import com.ur.swing.flippable.FlippablePanel;

import javax.inject.Singleton;

@Singleton
public class ErrorablePanel extends FlippablePanel implements Errorable {

  private final Errorable.CompositeErrorable allErrorables = new CompositeErrorable();

  @Override
  public Status getStatus() {
    return allErrorables.getStatus();
  }

  @Override
  public void addStatusListener(StatusListener statusListener) {
    allErrorables.addStatusListener(statusListener);
  }

  public void removeStatusListener(StatusListener statusListener) {
    allErrorables.removeStatusListener(statusListener);
  }

  @Override
  public void addCardPanel(CardPanel cardPanel) {
    super.addCardPanel(cardPanel);
    // Cards that are not Errorable are still added but do not affect the status.
    if (cardPanel instanceof Errorable) {
      allErrorables.add((Errorable)cardPanel);
    }
  }

}
