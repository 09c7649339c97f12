// Stand-in for the host program's ConfirmationDialogCreator: the injected confirmation-dialog
// service (the bundle receives it but asks nothing of it).
package com.ur.swing.dialog;

public class ConfirmationDialogCreator {
}
