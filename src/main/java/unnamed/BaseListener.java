/*
 * Subclasses implement onValueChanged, which takes an index and a float.
 */
package unnamed;

public abstract class BaseListener {
    public BaseListener(Owner owner) {
    }

    public abstract void onValueChanged(int index, float value);
}
