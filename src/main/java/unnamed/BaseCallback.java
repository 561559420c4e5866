package unnamed;

/**
 * The common type of the channel SDK's user callbacks.
 */
public interface BaseCallback {
}
