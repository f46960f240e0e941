package unnamed;

/** Listens to an output's events (SleepTimer's five-argument form holds one). */
public interface OutputEventListener {
}
