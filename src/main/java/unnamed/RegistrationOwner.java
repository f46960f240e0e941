package unnamed;

import java.util.HashSet;

/** Owns registrations; a released one leaves its set. */
public class RegistrationOwner {
    /**
     * A raw set, filled by Registration's constructor.
     */
    public final HashSet registrations = new HashSet();
}
