// Stand-in for the host program's type: refuses an operation and carries the message shown to the user.
package gui.program;

import com.ur.swing.dialog.ErrorMessage;

public class ErrorMessageException extends RuntimeException {

    private final ErrorMessage errorMessage;

    public ErrorMessageException(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
