package unnamed;

/** A client of a service (SleepTimer's five-argument form holds one). */
public interface ServiceClient {
}
