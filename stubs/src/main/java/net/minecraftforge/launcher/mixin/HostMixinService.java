// Stand-in for Forge's mixin service (connects Mixin to the class path the game runs from): not the real host code.
package net.minecraftforge.launcher.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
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
 * Stand-in only: Mixin's host service, found through META-INF/services. Classes and their bytes
 * come from the application class loader, which loads both the game and the mod.
 */
public final class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    /** Created when Mixin offers its transformer factory during bootstrap. */
    static IMixinTransformer transformer;

    /**
     * This stub loads every class and resource through the system class loader, unlike Forge's
     * service, which goes through the launcher's transforming class loader.
     */
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();

    @Override
    public String getName() {
        return "Forge stand-in";
    }

    @Override
    public boolean isValid() {
        // Always valid in this stub, while Forge's service reports itself valid only when its
        // launcher is present.
        return true;
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) {
            transformer = factory.createTransformer();
        }
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return LOADER.getResourceAsStream(name);
    }

    /** Mixin logs through log4j, as the game and the mod do. */
    @Override
    protected ILogger createLogger(String name) {
        return new GameLogger(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, LOADER);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /** The class file as it lies on the class path; no other transformers run here. */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    private static final class GameLogger extends LoggerAdapterAbstract {
        private final Logger logger;

        GameLogger(String name) {
            super(name);
            this.logger = LogManager.getLogger(name);
        }

        private static org.apache.logging.log4j.Level level(Level level) {
            return org.apache.logging.log4j.Level.valueOf(level.name());
        }

        @Override
        public String getType() {
            return "log4j";
        }

        @Override
        public void catching(Level level, Throwable t) {
            logger.catching(level(level), t);
        }

        @Override
        public void log(Level level, String message, Object... params) {
            logger.log(level(level), message, params);
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            logger.log(level(level), message, t);
        }

        @Override
        public <T extends Throwable> T throwing(T t) {
            return logger.throwing(t);
        }
    }
}
