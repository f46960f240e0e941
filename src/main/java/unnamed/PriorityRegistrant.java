/*
 * A marker interface that extends Registrant and adds no methods.
 */
package unnamed;

public interface PriorityRegistrant extends Registrant {
}
