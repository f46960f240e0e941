/*
 * Exposes one shared DEFAULT state, built at class load from a fresh StateBuilder.
 */
package unnamed;

public final class DefaultState extends BaseState {
  public static final DefaultState DEFAULT;

  static {
    StateBuilder sb = new StateBuilder();
    DEFAULT = new DefaultState(sb);
  }

  public DefaultState(StateBuilder builder) {
    super(builder);
  }
}
