/*
 * Abstract subclass of CollectionUtils that declares no members of its own.
 */
package collect;

public abstract class BaseCollection extends CollectionUtils {
}
