/*
 * Lets a caller set an output's mode, volume and callback.
 */
package unnamed;

public interface AudioOutput {
    void setMode(int mode);

    void setVolume(float volume);

    void setCallback(ReceiverAdapter callback);
}
