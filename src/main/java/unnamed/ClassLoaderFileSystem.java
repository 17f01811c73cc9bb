package unnamed;

import okio.Path;

/** The resources of a class loader; RewardCallback kind 11 lists its roots. */
public final class ClassLoaderFileSystem {
    /**
     * One shared "/" root for every instance.
     */
    public static final FilePath ROOT = new FilePath(Path.get("/"));
    public final ClassLoader classLoader;
    public final BaseFileSystem system;

    public ClassLoaderFileSystem(ClassLoader classLoader, BaseFileSystem system) {
        this.classLoader = classLoader;
        this.system = system;
    }
}
