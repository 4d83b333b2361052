/*
 * Declares an empty sealed ThresholdMapping, nested two classes deep.
 */
package com.galbevio.nest.insights

class ThresholdHelper {
    class ThresholdExtractor {
        sealed class ThresholdMapping
    }
}
