package com.tormerel.jtlyanalyticsV2.addiction.tool;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * Resource ids looked up by name in the app's package; the lookups are GetResUtils'.
 */
public class RatingResUtil extends GetResUtils {
}
