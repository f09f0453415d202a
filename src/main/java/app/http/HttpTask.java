package app.http;

/**
 * Marker for requests that are kept and driven as tasks, such as download.DownloadTask.
 */
public interface HttpTask {
}
