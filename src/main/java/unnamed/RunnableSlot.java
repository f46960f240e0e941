/*
 * A one-field mutable holder; nothing here runs or clears the runnable, callers do.
 */
package unnamed;

/** Holds one runnable until it has run. */
public final class RunnableSlot {
    public Runnable pending;
}
