// Stand-in for JCEF's CefClient: the message routers that answer a page's window.mcefQuery calls.
package org.cef;

import java.util.ArrayList;
import java.util.List;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefMessageRouter;
import org.cef.callback.CefQueryCallback;

public class CefClient {
    private final List<CefMessageRouter> routers = new ArrayList<>();
    private long queries;

    public void addMessageRouter(CefMessageRouter router) {
        routers.add(router);
    }

    public void removeMessageRouter(CefMessageRouter router) {
        routers.remove(router);
    }

    /**
     * The page calls window.mcefQuery(request): each router's handler is offered it until one takes it. Returns
     * the callback with its answer, or null when no handler took it.
     */
    public CefQueryCallback query(CefBrowser browser, String request) {
        CefQueryCallback callback = new CefQueryCallback();
        for (CefMessageRouter router : List.copyOf(routers)) {
            if (router.handler().onQuery(browser, null, ++queries, request, false, callback)) return callback;
        }
        return null;
    }
}
