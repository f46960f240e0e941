/*
 * Has no fields or methods, so an instance carries no event content.
 */
package unnamed;

public final class EventData {
}
