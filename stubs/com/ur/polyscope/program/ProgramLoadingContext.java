// Stand-in for the host program's type: tells whether a program is being loaded.
package com.ur.polyscope.program;

import javax.inject.Singleton;

@Singleton
public class ProgramLoadingContext {

    private volatile boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
