// Stand-in for JCEF's CefRequest: a page's request for a URL.
package org.cef.network;

public record CefRequest(String getURL) {
}
