package com.galbevio.nest.insights

// Collects the object instances of all sealed subclasses of ThresholdMapping.
private fun getThresholdMapping(): List<ThresholdHelper.ThresholdExtractor.ThresholdMapping> =
    ThresholdHelper.ThresholdExtractor.ThresholdMapping::class.sealedSubclasses.mapNotNull {
        // Subclasses declared as classes rather than objects yield null and are dropped.
        it.objectInstance
    }
