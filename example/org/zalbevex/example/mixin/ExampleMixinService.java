// Example host part: the Mixin service of the example host (class provider, bytecode provider, audit trail, transformer).
package org.zalbevex.example.mixin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Serves Mixin as class provider, bytecode provider and audit trail in one object. The launcher
 * takes its transformer and class path from it, and the mixin class loader reports back through
 * confirm after each transform.
 */
public final class ExampleMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IMixinAuditTrail {

    /**
     * Loader of the host's own classes; findAgentClass, getResourceAsStream and getClassNode read
     * only from it, even after a game loader is set.
     */
    private final ClassLoader ownLoader = ExampleMixinService.class.getClassLoader();
    private IMixinTransformerFactory factory;
    private IMixinTransformer transformer;
    /**
     * Volatile because findClass may run on a different thread from setGameLoader; null until the
     * launcher builds the first mixin class loader.
     */
    private volatile ClassLoader gameLoader;
    /**
     * Mixin names reported by onApply, keyed by target class, waiting for confirm to keep or drop
     * them.
     */
    private final Map<String, List<String>> pending = new HashMap<>();
    /**
     * Confirmed mixin names in first-seen order; the set drops a name reported again for another
     * class.
     */
    private final Set<String> applied = new LinkedHashSet<>();

    @Override public String getName() { return "ExampleHost"; }
    @Override public boolean isValid() { return true; }

    @Override
    public void offer(IMixinInternal internal) {
        // Keeps the transformer factory, then passes every offer on to the superclass;
        // transformer() can only build once this has happened.
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }

    /** The one transformer of this JVM, built from the factory Mixin offered. */
    synchronized IMixinTransformer transformer() {
        // Built lazily and only once, so later calls, including those from newLoader, share the
        // instance; synchronized so two threads cannot each create one.
        if (transformer == null) {
            if (factory == null) throw new IllegalStateException("Mixin offered no IMixinTransformerFactory");
            transformer = factory.createTransformer();
        }
        return transformer;
    }

    void setGameLoader(ClassLoader loader) { gameLoader = loader; }

    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return this; }
    /**
     * ClientSideAgent is the only platform agent, so the side Mixin sees comes from it.
     */
    @Override public Collection<String> getPlatformAgents() { return List.of(ClientSideAgent.class.getName()); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return ownLoader.getResourceAsStream(name); }

    /** Mixin's INFO/DEBUG chatter would mix into the host's output: only WARN and worse, to stderr. */
    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name) {
            @Override public void log(Level level, String message, Object... params) {
                // Level constants run from most to least severe, so a compareTo result of zero or
                // below keeps WARN and the more severe levels and drops the rest.
                if (level.compareTo(Level.WARN) <= 0) super.log(level, message, params);
            }
            @Override public void log(Level level, String message, Throwable t) {
                if (level.compareTo(Level.WARN) <= 0) super.log(level, message, t);
            }
        };
    }

    // IClassProvider: game classes come from the child-first loader once it exists
    @Override @SuppressWarnings("deprecation")
    public URL[] getClassPath() {  // the launcher's own loader's URLs if it has them (exec:java, isolated surefire), else java.class.path
        // A URLClassLoader hands over its URLs directly; otherwise java.class.path is split on the
        // platform separator, e.g. "a.jar:classes" on Unix gives two file URLs.
        if (ownLoader instanceof URLClassLoader u) return u.getURLs();
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Empty entries, as from a trailing separator, are skipped instead of becoming the
            // working directory.
            if (entry.isEmpty()) continue;
            // One malformed entry aborts the whole lookup.
            try { urls.add(new File(entry).toURI().toURL()); } catch (MalformedURLException e) { throw new IllegalStateException(e); }
        }
        return urls.toArray(URL[]::new);
    }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        // Before setGameLoader this resolves through the host's own loader; afterwards through the
        // latest game loader, so each newLoader call redirects every later lookup.
        return Class.forName(name, initialize, gameLoader != null ? gameLoader : ownLoader);
    }
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        // Agent classes always come from the host's loader, never from a game loader.
        return Class.forName(name, initialize, ownLoader);
    }

    // IClassBytecodeProvider: class nodes read from the class path resources with ASM
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    /**
     * Both shorter overloads pass reader flags 0, so ASM reads code, debug info and frames in
     * full.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        // Dotted name to resource path, e.g. "a.b.C" becomes "a/b/C.class".
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = ownLoader.getResourceAsStream(path)) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            // runTransformers is not consulted: the node is always built from the untransformed
            // bytes.
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    // IMixinAuditTrail: Mixin reports each mixin before it applies it; the loader confirms once the class changed
    @Override public synchronized void onApply(String className, String mixinName) {
        // A class can collect several mixin names before it is confirmed.
        pending.computeIfAbsent(className, k -> new ArrayList<>()).add(mixinName);
    }
    @Override public void onPostProcess(String className) { }
    @Override public void onGenerate(String className, String generatorName) { }

    synchronized void confirm(String className, boolean changed) {
        // Removing the entry means each report is handled once; a class with no pending names
        // changes nothing.
        List<String> mixins = pending.remove(className);
        // If the transformer handed back the same bytes, the reported names are dropped without
        // being recorded.
        if (changed && mixins != null) {
            for (String m : mixins) {   // "config.json:Name from mod x" -> "Name"
                int colon = m.indexOf(':'), from = m.indexOf(" from mod");
                // Trace: "cfg.json:CameraMixin from mod x" gives colon 8 and from at " from mod",
                // so "CameraMixin" is kept; with no colon indexOf is -1 and the substring starts
                // at 0.
                applied.add(m.substring(colon + 1, from < 0 ? m.length() : from));
            }
        }
    }

    /**
     * Returns an immutable snapshot, so callers can neither change the set nor see later
     * additions.
     */
    synchronized List<String> applied() { return List.copyOf(applied); }
}
