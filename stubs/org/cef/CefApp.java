// Stand-in for JCEF's CefApp: the browser process's scheme handler factories; serves a page's resource requests.
package org.cef;

import java.util.HashMap;
import java.util.Map;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefCallback;
import org.cef.callback.CefSchemeHandlerFactory;
import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public class CefApp {
    private static final CefApp INSTANCE = new CefApp();
    private final Map<String, CefSchemeHandlerFactory> factories = new HashMap<>();

    public static CefApp getInstance() {
        return INSTANCE;
    }

    /**
     * domainName is ignored here and true is always returned, unlike JCEF, which also filters
     * requests by domain.
     */
    public boolean registerSchemeHandlerFactory(String schemeName, String domainName, CefSchemeHandlerFactory factory) {
        factories.put(schemeName, factory);
        return true;
    }

    /**
     * The page requests url: the handler made by its scheme's factory answers. Returns "<size> bytes, <MIME type>"
     * or why nothing came.
     */
    public String request(CefBrowser browser, String url) {
        String scheme = url.contains(":") ? url.substring(0, url.indexOf(':')) : "";
        CefSchemeHandlerFactory factory = factories.get(scheme);
        if (factory == null) return "no handler for scheme '" + scheme + "'";
        CefRequest request = new CefRequest(url);
        CefResourceHandler handler = factory.create(browser, null, scheme, request);
        CefCallback callback = new CefCallback();
        if (handler == null || !handler.processRequest(request, callback)) return "not found";
        CefResponse response = new CefResponse();
        handler.getResponseHeaders(response, new IntRef(), new StringRef());
        byte[] buffer = new byte[4096];
        IntRef read = new IntRef();
        int size = 0;
        while (handler.readResponse(buffer, buffer.length, read, callback)) size += read.get();
        handler.cancel();
        return size + " bytes, " + response.getMimeType();
    }
}
