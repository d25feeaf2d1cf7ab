/*
 * Serializable holder for one region's descriptive data; every field is mutable and starts as an
 * empty string, zero or a fresh Timezone, so an instance can be used before any values are set.
 */
package com.norratia.app.bean

import java.io.Serializable

class RegionInfo : Serializable {
    var geonameId = 0
    var continent: String = ""
    var capital: String = ""
    var languages: String = ""
    /**
     * The four bounds are plain doubles defaulting to 0.0, and nothing here checks that south is
     * below north or west below east.
     */
    var south = 0.0
    var north = 0.0
    var east = 0.0
    var west = 0.0
    var timezone: Timezone = Timezone()
    var fipsCode: String = ""
    var population: String = ""
    var isoNumeric: String = ""
    var areaInSqKm: String = ""
    var countryCode: String = ""
    var countryName: String = ""
    var postalCodeFormat: String = ""
    var continentName: String = ""
    var currencyCode: String = ""
    var name: String = ""
    var name_zh: String = ""
    var name_de: String = ""
    /**
     * Prints every field except name_zh and name_de; timezone appears through its own toString.
     */
    override fun toString(): String {
        return "RegionInfo(" +
                "geonameId=$geonameId, continent='$continent', capital='$capital', " +
                "languages='$languages', south=$south, north=$north, east=$east, west=$west, " +
                "timezone=$timezone, fipsCode='$fipsCode', population='$population', " +
                "isoNumeric='$isoNumeric', areaInSqKm='$areaInSqKm', countryCode='$countryCode', " +
                "countryName='$countryName', postalCodeFormat='$postalCodeFormat', " +
                "continentName='$continentName', currencyCode='$currencyCode', name='$name')"
    }

}
