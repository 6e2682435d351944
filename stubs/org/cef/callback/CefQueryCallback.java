// Stand-in for JCEF's CefQueryCallback: holds the answer a handler gives to a page's query.
package org.cef.callback;

public class CefQueryCallback {
    public String response;

    /**
     * JCEF's callback also has failure(code, message); this one only success.
     */
    public void success(String response) {
        this.response = response;
    }
}
