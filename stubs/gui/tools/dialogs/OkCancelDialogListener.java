// Stand-in for the host program's OkCancelDialogListener: told how a dialog was closed (OK, Cancel,
// or closed without either).
package gui.tools.dialogs;

public interface OkCancelDialogListener {
    void onOkClicked();

    void onCancelClicked();

    void onRejected();
}
