/*
 * Declares an empty final class marked deprecated, with no fields or methods.
 */
package app.legacy;

@Deprecated
public final class DeprecatedMessageStore {
}
