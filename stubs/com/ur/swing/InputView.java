// Stand-in for the host program's InputView: an input (a number field) a binder puts rules on.
package com.ur.swing;

public interface InputView {
}
