// Stand-in for JCEF's CefResponse: the MIME type a resource handler answers with.
package org.cef.network;

public class CefResponse {
    private String mimeType;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
