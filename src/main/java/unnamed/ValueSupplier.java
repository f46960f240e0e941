/*
 * Returns the same object, fixed at construction, from every get call; get never reads the stored
 * type byte.
 */
package unnamed;

/** Supplies the value it was built with; the type byte tells what the value is (2 load control, 3 media source factory). */
public final class ValueSupplier {
    public final Object value;
    public final byte type;

    public ValueSupplier(Object value, byte type) {
        this.value = value;
        this.type = type;
    }

    public Object get() {
        return value;
    }
}
