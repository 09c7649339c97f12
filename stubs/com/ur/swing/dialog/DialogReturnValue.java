// Stand-in for the host program's DialogReturnValue: which button closed a dialog.
package com.ur.swing.dialog;

public enum DialogReturnValue { OK, CANCEL }
