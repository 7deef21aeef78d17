/*
 * Abstract class with no members, usable only as a supertype.
 */
package app.designer;

public abstract class EventBase {
}
