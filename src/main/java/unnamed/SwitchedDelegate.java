/*
 * One class stands in for several callback interfaces, with kind selecting what accept,
 * createExtractors and run do. evaluate and receive behave the same for every kind. accept drives
 * a SessionPlayer for kinds 0, 1, 3 and 5 and notifies a ListenerHolder's listener for any other
 * kind. createExtractors returns one extractor chosen by kind. run throws for kinds 2, 4 and 6
 * after a null check and otherwise forwards the call and returns a completed result.
 */
package unnamed;

import java.util.Objects;

public final class SwitchedDelegate implements EventAction, SessionTask, FramePredicate, ExtractorsFactory, ValueReceiver {
    
    public final byte kind;

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            // Kinds 0, 1 and 3 stop, pause and play; kind 5 resets the position before refreshing
            // the underlying player.
            case 0:
                ((SessionPlayer) object).stop();
                return;
            case 1:
                ((SessionPlayer) object).pause();
                return;
            case 3:
                ((SessionPlayer) object).play();
                return;
            case 5: {
                SessionPlayer sessionPlayer = (SessionPlayer) object;
                sessionPlayer.resetPosition();
                sessionPlayer.player.refresh();
                return;
            }
            // Any other kind expects a ListenerHolder rather than a SessionPlayer.
            default:
                ((ListenerHolder) object).listener.notifyChanged();
        }
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Matches two fixed frame ids. When majorVersion is 2, id3 is not checked.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2))
                || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
    }

    @Override
    public final void receive(EventData timeline) {
        // Only checks for null: a null timeline throws NullPointerException, and nothing else
        // happens.
        Objects.requireNonNull(timeline);
    }

    @Override
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            case 10:
                return new Extractor[]{new ParsingExtractor(RegularSequence.EMPTY, 16)};
            case 11:
                return new Extractor[]{new StreamExtractor()};
            case 13:
                return new Extractor[]{new ContainerExtractor()};
            case 17:
                return new Extractor[]{new TransportStreamExtractor(1, 1, RegularSequence.EMPTY, new TimestampAdjuster(0), new PayloadReaderFactory(0, SequenceConstants.EMPTY))};
            // Kinds other than 10, 11, 13 and 17 get a DefaultExtractor.
            default:
                return new Extractor[]{new DefaultExtractor()};
        }
    }

    @Override
    public final Object run(SessionImpl timeline, Metadata currentTimeline, int oldTimeline) {
        switch (this.kind) {
            case 2:
                Objects.requireNonNull(timeline);
                throw new ClassCastException();
            case 4:
                Objects.requireNonNull(timeline);
                throw new ClassCastException();
            case 6:
                Objects.requireNonNull(timeline);
                throw new ClassCastException();
            default:
                // The player is read before handleControllerCall, and its null check runs only
                // after that call. This branch returns an already completed future holding a
                // SessionResult with code -6.
                final PlayerWrapper period = timeline.player;
                timeline.handleControllerCall(currentTimeline);
                Objects.requireNonNull(period);
                return FutureHelper.immediate(new SessionResult(-6));
        }
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * The message is the string followed by the string form of fragment.
     */
    public static void throwIllegalArgument(Object fragment, String string) {
        throw new IllegalArgumentException(string + fragment);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public SwitchedDelegate(byte kind) {
        this.kind = kind;
    }

    public SwitchedDelegate(SelectionSource selector) {
        // The selector argument is not stored; this constructor only sets kind 8.
        this.kind = (byte) 8;
    }
}
