/*
 * Declares an empty class with no fields or methods.
 */
package app.db.special;

public class CacheStub {
}
