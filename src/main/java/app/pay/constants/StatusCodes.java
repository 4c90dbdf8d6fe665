package app.pay.constants;

/**
 * Status values the plugin puts under "statusCode"; only SUCCESS is taken as paid.
 */
public class StatusCodes {

    public static final int SUCCESS = 0;

    public static final int FAILURE = -1;

    public static final int CANCELLED = -2;

}
