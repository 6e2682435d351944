// Stand-in for JCEF's CefBrowser: a browser, as the handlers receive it.
package org.cef.browser;

public class CefBrowser {
}
