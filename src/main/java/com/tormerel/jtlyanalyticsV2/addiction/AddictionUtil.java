package com.tormerel.jtlyanalyticsV2.addiction;

public class AddictionUtil {
    /**
     * The SDK flavour: 2 joint operation (lianyun), 3 ad delivery (toufan); RatingWarnDialog picks
     * its button style by it. Any other value keeps the layout's buttons.
     */
    public static int sdkType;
}
