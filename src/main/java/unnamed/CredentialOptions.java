/*
 * Holds a non-empty list of credential options and rejects an empty list at construction.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class CredentialOptions {
    public final List options;
    public CredentialOptions(List list) {
        // The list is kept by reference and is assigned before the emptiness check.
        this.options = list;
        if (list.isEmpty()) {
            ArgumentErrors.fail("credentialOptions should not be empty");
            // Reached only if ArgumentErrors.fail returns; throwing null raises a
            // NullPointerException, so construction still fails.
            throw null;
        } else {
            int size = list.size();
            if (size > 1) {
                // Both passes only walk the options; their bodies do no work.
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        it.next();
                    }
                }
                Iterator it2 = this.options.iterator();
                while (it2.hasNext()) {
                    it2.next();
                }
            }
        }
    }
}
