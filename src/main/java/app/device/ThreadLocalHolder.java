/*
 * One process-wide ThreadLocal; each thread sees its own value, which starts as null.
 */
package app.device;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal LOCAL = new ThreadLocal();
}
