package unnamed;

public interface FramePredicate {
    boolean evaluate(int v, int a, int b, int c, int d);
}
