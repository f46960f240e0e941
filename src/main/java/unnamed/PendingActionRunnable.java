/*
 * Runs one deferred Session action: opcode 0 empties the queue's items; any other opcode removes
 * the current entry, if there is one, with Reason.OTHER.
 */
package unnamed;

public final class PendingActionRunnable implements Runnable {
  public final byte opcode;
  public final Session session;

  public PendingActionRunnable(Session session, byte opCode) {
    this.opcode = opCode;
    this.session = session;
  }

  @Override
  public final void run() {
    switch (opcode) {
      case 0:
        session.queue.items.clear();
        break;

      default:
        SessionEntry item = session.currentItem;
        if (item != null) {
          session.removeItem(item, Reason.OTHER);
        }
        break;
    }
  }
}
