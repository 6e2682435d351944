// Stand-in for JCEF's CefCallback: a resource handler's signal to go on or stop; nothing waits on it here.
package org.cef.callback;

public class CefCallback {
    public void Continue() {
    }

    public void cancel() {
    }
}
