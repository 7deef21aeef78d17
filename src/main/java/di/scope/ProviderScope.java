/*
 * Marker interface that places ScopedProvider under au.a_2 without adding members.
 */
package di.scope;

import au.a_2;

public interface ProviderScope extends a_2 {

}
