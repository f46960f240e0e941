package unnamed;

public final class Registration {
    public final RegistrationOwner owner;
    public final Object key;
    public final Disposer disposer;
    public boolean released;

    public Registration(RegistrationOwner owner, Object key, Disposer disposer) {
        this.owner = owner;
        this.key = key;
        this.disposer = disposer;
        // The registration adds itself to the owner's set during construction, so none exists
        // without being recorded; released starts false.
        owner.registrations.add(this);
    }
}
