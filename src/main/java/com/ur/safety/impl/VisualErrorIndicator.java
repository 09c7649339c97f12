/*
 * Contract for showing and removing a per-source validation message with its level, reading the
 * current message, and clearing it.
 */
package com.ur.safety.impl;

import com.ur.swing.validation.FormValidation;

@SuppressWarnings("UnusedDeclaration")
public interface VisualErrorIndicator<T> {
  void showErrorMessage(T source, String message, FormValidation.ValidationLevel level);
  void removeErrorMessage(T source);

  String getCurrentMessage();
  void clear();
}
