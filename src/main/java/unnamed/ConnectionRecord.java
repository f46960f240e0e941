/*
 * Mutable holder for one connection's browser info, null until assigned.
 */
package unnamed;

public final class ConnectionRecord {
    public BrowserInfo browserInfo;
}
