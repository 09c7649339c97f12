// Stand-in for the host program's type: told before a file is loaded and asked to wait until its
// load has taken effect.
package com.ur.view.installation;

public interface LoadFileCompleted {

    void preparingToLoad(String fileName);

    void completed() throws Exception;

    void dispose();
}
