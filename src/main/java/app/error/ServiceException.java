package app.error;

/**
 * A failed request. Checked, and not an IOException, so that HttpClient's IOException catch does
 * not take it.
 */
public class ServiceException extends Exception {

    public enum ErrorType {
        IO
    }

    public final ErrorType errorType;

    public ServiceException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }
}
