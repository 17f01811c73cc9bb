/*
 * Marker interface that adds no members to BaseProvider.
 */
package unnamed;

public interface ExtractorProvider extends BaseProvider {
}
