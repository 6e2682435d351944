// Stand-in for JCEF's CefMessageRouter: routes a page's queries to one handler.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

public record CefMessageRouter(CefMessageRouterHandler handler) {
    public static CefMessageRouter create(CefMessageRouterHandler handler) {
        return new CefMessageRouter(handler);
    }
}
