/*
 * Three modes, each of whose toString returns the lowercase string stored with it, such as
 * "javascript".
 */
package unnamed;

public enum ScriptMode {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String value;

    ScriptMode(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
