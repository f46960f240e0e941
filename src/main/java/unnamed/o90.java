package unnamed;

/** Provides the output for a track of the given type. */
public interface o90 {
    bv0 I(int type);
}
