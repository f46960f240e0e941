/*
 * On any result, ignoring both arguments, sets the owner host's controller to mode 2 and then to
 * code 22.
 */
package unnamed;

public final class FixedStateCallback implements StateCallback {
    public final CallbackOwner owner;

    public FixedStateCallback(CallbackOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BoxHeaderInfo boxHeaderInfo, TtmlSubtitle ttmlSubtitle) {
        StateController fragment = this.owner.host.controller;
        fragment.setMode(2);
        fragment.setCode(22);
    }
}
