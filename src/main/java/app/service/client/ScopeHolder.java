/*
 * Holds a mutable set of scopes in one public field.
 */
package app.service.client;

import java.util.Set;

public final class ScopeHolder {
    public Set scopes;
}
