package app.json;

/**
 * A reply that cannot be read into its type.
 */
public class ResponseParseException extends RuntimeException {
}
