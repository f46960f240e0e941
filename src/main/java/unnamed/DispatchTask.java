package unnamed;

/**
 * Packs one handler call so it can run later.
 */
public final class DispatchTask implements Runnable {
    public final byte mode;
    public final TaskArgs args;
    public final TaskHandler target;

    public DispatchTask(TaskArgs args, TaskHandler target, byte mode) {
        this.mode = mode;
        this.args = args;
        this.target = target;
    }

    @Override
    public final void run() {
        // mode 0 goes to the primary handler, any other value to the secondary one
        switch (mode) {
            case 0:
                // args.first and args.second are read when run executes, not when the task is
                // built.
                target.handlePrimary(args.first, args.second);
                break;
            default:
                target.handleSecondary(args.first, args.second);
                break;
        }
    }
}
