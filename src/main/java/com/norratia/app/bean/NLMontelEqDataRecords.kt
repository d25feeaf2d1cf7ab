/*
 * Serializable wrapper whose records list starts as an empty ArrayList of NLMontelEqData entries.
 */
package com.norratia.app.bean

import java.io.Serializable
import java.util.ArrayList

//Montel
class NLMontelEqDataRecords : Serializable {
    var records: MutableList<NLMontelEqData> = ArrayList<NLMontelEqData>()
}
