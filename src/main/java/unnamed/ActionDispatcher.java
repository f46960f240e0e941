/*
 * Acts as one handler for many callback interfaces, with the behavior of each call chosen by the
 * opcode byte fixed at construction. Six of its eight methods switch on that opcode; rankCodec and
 * consume ignore it. The opcode is the only state, so one instance always takes the same branch in
 * every method. The convenience constructors fix the opcode to 16, 25 or 1 and do not keep their
 * arguments.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;

public final class ActionDispatcher
    implements Callback,
        Listener,
        Observer,
        Hook,
        Sink,
        Interceptor,
        Completion,
        ChunkCallback {
  /**
   * Picks the branch in every switching method and never changes after construction.
   */
  public final byte opcode;
  public ActionDispatcher(byte opcode) {
    this.opcode = opcode;
  }

  /**
   * Fixes opcode 16, so resolve delegates to resolver.fetch; none of the arguments is kept.
   */
  public ActionDispatcher(boolean strictMode, Settings settings, Bundle logger) {
    this.opcode = 16;
  }

  /**
   * Fixes opcode 25, so resolve cancels the request and returns an error future; the tag and
   * config are not kept.
   */
  public ActionDispatcher(String tag, Config config) {
    this.opcode = 25;
  }

  /**
   * Fixes opcode 1, which matches no case in onEvent and so reaches its default branch there.
   */
  public ActionDispatcher(Session session) {
    this.opcode = 1;
  }

  @Override
  public void onEvent(Session arg) {
    // Opcode 4 checks a ready session's core, 5 posts to the session's dispatcher, 6 enqueues a
    // task on the core; any other opcode throws ClassCastException.
    switch (opcode) {
      case 4:
        Session session = arg;
        if (session.isReady()) {
          SessionCore core = session.core;
          Objects.requireNonNull(core);
          // Requires that the caller runs on the looper of core.handler before callbacks are
          // touched.
          Checks.checkState(Looper.myLooper() == core.handler.getLooper());
          Objects.requireNonNull(core.callbacks);
        }
        break;
      case 5:
        // Posts code 26 with a callback built for opcode 19.
        arg.dispatcher.post(26, new OpcodeCallback((byte) 19));
        break;
      case 6:
        SessionCore c = arg.core;
        Objects.requireNonNull(c);
        c.enqueue(new TaskRunnable(c, (byte) 20));
        break;
      default:
        throw new ClassCastException();
    }
  }

  @Override
  public void configure(Object arg) {
    // Opcode 2 sets mode 1; every other opcode instead sets the output volume to 0.
    switch (opcode) {
      case 2:
        ((AudioOutput) arg).setMode(1);
        break;
      default:
        ((AudioOutput) arg).setVolume(0.0F);
    }
  }

  @Override
  public void accept(Object arg) {
    // Each listed opcode maps to one Playlist call; an opcode not listed here, such as 16, clears
    // the cache.
    switch (opcode) {
      case 13:
        ((Playlist) arg).pauseAll();
        break;
      case 14:
        ((Playlist) arg).resumeAll();
        break;
      case 15:
        ((Playlist) arg).stopAll();
        break;
      case 17:
        ((Playlist) arg).skipNext();
        break;
      case 18:
        ((Playlist) arg).skipPrevious();
        break;
      case 19:
        ((Playlist) arg).shuffle();
        break;
      case 20:
        ((Playlist) arg).repeatOne();
        break;
      case 22:
        ((Playlist) arg).close();
        break;
      case 23:
        ((Playlist) arg).flush();
        break;
      case 24:
        ((Playlist) arg).reset();
        break;
      default:
        ((Playlist) arg).clearCache();
    }
  }

  @Override
  public void accept(Playlist playlist, ClientInfo info, List list) {
    // Both branches hand the list to setItems unchanged; info is not read.
    switch (opcode) {
      case 26:
        playlist.setItems(list);
        break;
      default:
        playlist.setItems(list);
    }
  }

  @Override
  public void handle(RemoteCallback callback, int i) throws RemoteException {
    // Opcodes 8 and 9 only null-check the callback; any other opcode passes i to
    // callback.dispatch.
    switch (opcode) {
      case 8:
        Objects.requireNonNull(callback);
        break;
      case 9:
        Objects.requireNonNull(callback);
        break;
      default:
        callback.dispatch(i);
    }
  }

  @Override
  public int rankCodec(Object arg) {
    // Ranks 1 for names starting with either listed prefix; otherwise 0, except that the one named
    // raw decoder ranks -1 below API 26.
    String codecName = ((CodecInfo) arg).name;
    if (!codecName.startsWith("OMX.google") && !codecName.startsWith("c2.android")) {
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && codecName.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
    } else {
      return 1;
    }
  }

  /**
   * Wraps the receiver in a ReceiverAdapter and installs it as the output's callback whatever the
   * opcode.
   */
  @Override
  public void consume(Object arg, Receiver receiver) {
    ((AudioOutput) arg).setCallback(new ReceiverAdapter(receiver));
  }

  @Override
  public Object resolve(Resolver resolver, ClientInfo info, int i) {
    switch (opcode) {
      case 11:
        Objects.requireNonNull(resolver);
        throw new ClassCastException();
      case 12:
        Objects.requireNonNull(resolver);
        throw new ClassCastException();
      case 16:
        // Opcode 16 returns whatever resolver.fetch gives for info.
        return resolver.fetch(info);
      case 21:
        Objects.requireNonNull(resolver);
        throw new ClassCastException();
      case 25:
        // The pending holder is read before cancel and checked afterwards; the returned future is
        // already failed with error code -6.
        ResultHolder holder = resolver.pending;
        resolver.cancel(info);
        Objects.requireNonNull(holder);
        return FutureResults.immediateError(new ErrorCode(-6));
      default:
        Objects.requireNonNull(resolver);
        throw new ClassCastException();
    }
  }
}
