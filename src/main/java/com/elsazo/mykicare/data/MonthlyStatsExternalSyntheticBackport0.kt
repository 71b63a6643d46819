package com.elsazo.mykicare.data

/**
 * Declares no members, so it has no state and no behaviour.
 */
class MonthlyStatsExternalSyntheticBackport0 {
}
