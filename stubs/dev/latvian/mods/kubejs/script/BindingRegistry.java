// Stand-in for KubeJS's BindingRegistry: puts each binding into the Rhino scope that scripts run in; a class is
// bound as its static members.
package dev.latvian.mods.kubejs.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public record BindingRegistry(Scriptable scope) {
    public void add(String name, Object value) {
        ScriptableObject.putProperty(scope, name, value instanceof Class<?> type ? new NativeJavaClass(scope, type) : Context.javaToJS(value, scope));
    }
}
