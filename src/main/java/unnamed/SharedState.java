package unnamed;

/** State shared by every SleepTimer. */
public final class SharedState {
}
