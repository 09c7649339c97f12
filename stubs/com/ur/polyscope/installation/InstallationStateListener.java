package com.ur.polyscope.installation;

/**
 * Stand-in for the host program's listener to the current installation being saved or changed.
 */
public interface InstallationStateListener {

    void installationSaved();

    void installationModified();

    /** Does nothing; listeners override what they need. */
    class Template implements InstallationStateListener {
        @Override
        public void installationSaved() {
        }

        @Override
        public void installationModified() {
        }
    }
}
