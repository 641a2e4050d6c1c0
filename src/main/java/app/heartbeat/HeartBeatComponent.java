package app.heartbeat;

/**
 * Marker type under which HeartBeatModule registers its component.
 */
public interface HeartBeatComponent {
}
