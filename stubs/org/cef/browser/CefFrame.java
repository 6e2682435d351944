// Stand-in for JCEF's CefFrame: a frame of a page, as the handlers receive it (the host passes none).
package org.cef.browser;

public interface CefFrame {
}
