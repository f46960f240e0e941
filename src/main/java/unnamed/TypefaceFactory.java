/*
 * Holds one static TypefaceFactoryImpl, created when the class initializes and shared by every
 * reader of impl.
 */
package unnamed;

/** Holds the typeface factory in use. */
public final class TypefaceFactory {
    public static final TypefaceFactoryImpl impl = new TypefaceFactoryImpl();
}
