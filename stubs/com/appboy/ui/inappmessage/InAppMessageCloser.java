// Stand-in for Appboy's InAppMessageCloser: closes the in-app message it was handed with.
package com.appboy.ui.inappmessage;

public class InAppMessageCloser {

    private boolean closed;

    public void close(boolean animate) {
        closed = true;
    }
}
