/*
 * Adds nothing to DiskCache; any implementation must satisfy its full contract.
 */
package app.cache.disk;

public interface DiskCacheAlias extends DiskCache {
}
