/*
 * Abstract subclass of BaseCollection that declares no members of its own.
 */
package collect;

public abstract class ExtendedBaseCollection extends BaseCollection {
}
