// Stand-in for the host program's CompletedListener: told when the user completes an entry in a
// number picker.
package com.ur.swing;

public interface CompletedListener {

    void requestApply();

    class Template implements CompletedListener {
        @Override
        public void requestApply() {
        }
    }
}
