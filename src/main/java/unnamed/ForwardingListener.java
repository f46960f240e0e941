/*
 * Passes each value change, with its index and float value, on to the host Owner.
 */
package unnamed;

public final class ForwardingListener extends BaseListener {
  public final Owner host;

  public ForwardingListener(Owner host) {
    super(host);
    this.host = host;
  }

  @Override
  public final void onValueChanged(int i, float v) {
    Owner.notifyValueChanged(host, i, v);
  }
}
