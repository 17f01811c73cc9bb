package unnamed;

/** Opens a database connection by file name. */
public interface DatabaseOpener {
    /**
     * The connection comes back untyped, as Object.
     */
    Object open(String fileName);
}
