/*
 * Holds one process-wide static mode value, starting at zero.
 */
package app.camera.listeners;

public final class SharedCounter {
    public static int touchMode = 0;
}
