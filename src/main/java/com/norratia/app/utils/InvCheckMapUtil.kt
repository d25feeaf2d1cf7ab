/*
 * Two parallel lookups turn an inverter check signal code (P154 to P235) into a display label and
 * a formatted value. Callers pass the same code to both functions to build one row of a check
 * report. Codes come in blocks of ten, and each block ends with its test result code, such as P165
 * for "Test 59.S1". Voltage blocks run P156 to P195 and frequency blocks run P196 to P235. Both
 * functions return "" for any code they do not list.
 */
package com.norratia.app.utils

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R

/**
 * Labels repeat in every block, so a label alone does not identify the test: P156, P166, P176 and
 * P186 all give "VL1". Only the closing code of a block, such as P185 giving "Test 27.S1", names
 * the test. Matching is exact string equality with no trimming or case folding, so "p154" or "
 * P154" gives "".
 */
fun signal2CheckItem(signalCode: String): String {
    return when(signalCode) {
        "P154" -> "Remote Status"
        "P155" -> "Local Status"
        "P156" -> "VL1"
        "P157" -> "VL2"
        "P158" -> "VL3"
        "P159" -> "Vac Set"
        "P160" -> "Time Set"
        "P161" -> "Time Off"
        "P162" -> "Voff L1"
        "P163" -> "Voff L2"
        "P164" -> "Voff L3"
        "P165" -> "Test 59.S1"
        "P166" -> "VL1"
        "P167" -> "VL2"
        "P168" -> "VL3"
        "P169" -> "Vac Set"
        "P170" -> "Time Set"
        "P171" -> "Time Off"
        "P172" -> "Voff L1"
        "P173" -> "Voff L2"
        "P174" -> "Voff L3"
        "P175" -> "Test 59.S2"
        "P176" -> "VL1"
        "P177" -> "VL2"
        "P178" -> "VL3"
        "P179" -> "Vac Set"
        "P180" -> "Time Set"
        "P181" -> "Time Off"
        "P182" -> "Voff L1"
        "P183" -> "Voff L2"
        "P184" -> "Voff L3"
        "P185" -> "Test 27.S1"
        "P186" -> "VL1"
        "P187" -> "VL2"
        "P188" -> "VL3"
        "P189" -> "Vac Set"
        "P190" -> "Time Set"
        "P191" -> "Time Off"
        "P192" -> "Voff L1"
        "P193" -> "Voff L2"
        "P194" -> "Voff L3"
        "P195" -> "Test 27.S2"
        "P196" -> "Fac-L1/Fac_Avg"
        "P197" -> "Fac-L2"
        "P198" -> "Fac-L3"
        "P199" -> "Fac Set"
        "P200" -> "Time Set"
        "P201" -> "Time Off"
        "P202" -> "Fac Off L1/Fac Off Avg"
        "P203" -> "Fac Off L2"
        "P204" -> "Fac Off L3"
        "P205" -> "Test 81>.S2"
        "P206" -> "Fac-L1/Fac_Avg"
        "P207" -> "Fac-L2"
        "P208" -> "Fac-L3"
        "P209" -> "Fac Set"
        "P210" -> "Time Set"
        "P211" -> "Time Off"
        "P212" -> "Fac Off L1/Fac Off Avg"
        "P213" -> "Fac Off L2"
        "P214" -> "Fac Off L3"
        "P215" -> "Test 81<.S2"
        "P216" -> "Fac-L1/Fac_Avg"
        "P217" -> "Fac-L2"
        "P218" -> "Fac-L3"
        "P219" -> "Fac Set"
        "P220" -> "Time Set"
        "P221" -> "Time Off"
        "P222" -> "Fac Off L1/Fac Off Avg"
        "P223" -> "Fac Off L2"
        "P224" -> "Fac Off L3"
        "P225" -> "Test 81>.S1"
        "P226" -> "Fac-L1/Fac_Avg"
        "P227" -> "Fac-L2"
        "P228" -> "Fac-L3"
        "P229" -> "Fac Set"
        "P230" -> "Time Set"
        "P231" -> "Time Off"
        "P232" -> "Fac Off L1/Fac Off Avg"
        "P233" -> "Fac Off L2"
        "P234" -> "Fac Off L3"
        "P235" -> "Test 81<.S1"
        else -> ""
    }
}

/**
 * Values are never parsed; the function only appends a unit or chooses a fixed word. For example,
 * P156 with "230.5" gives "230.5V", P160 with "100" gives "100ms", and P199 with "50" gives
 * "50Hz". An empty value still gets its unit, so P156 with "" gives "V". The two status codes give
 * the low_level text only for exactly "0", so any other value, including "", gives high_level.
 * Each test result code gives pdf_success for "1" and pdf_failed for "2". Any other value gives
 * the literal "N/A", which is not taken from string resources. Unknown codes return "" whatever
 * the value.
 */
fun signal2CheckValue(signalCode: String, signalValue: String): String {
    // The units follow the block layout. Each voltage block, P156 to P195, uses V for its three
    // line readings, its set value and its three off values, and ms for its two time codes. Each
    // frequency block, P196 to P235, uses the same pattern with Hz in place of V. A new code needs
    // a matching branch in both functions to show both a label and a value.
    return when(signalCode) {
        "P154", "P155"-> if (signalValue == "0") StringUtils.getString(R.string.low_level) else StringUtils.getString(R.string.high_level)
        "P156", "P157", "P158", "P159"-> "${signalValue}V"
        "P160", "P161"-> "${signalValue}ms"
        "P162", "P163", "P164"-> "${signalValue}V"
        "P165"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else  "N/A"
        "P166", "P167", "P168", "P169"-> "${signalValue}V"
        "P170", "P171"-> "${signalValue}ms"
        "P172", "P173", "P174"-> "${signalValue}V"
        "P175"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else  "N/A"
        "P176", "P177", "P178", "P179"-> "${signalValue}V"
        "P180", "P181"-> "${signalValue}ms"
        "P182", "P183", "P184"-> "${signalValue}V"
        "P185"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        "P186", "P187", "P188", "P189"-> "${signalValue}V"
        "P190", "P191"-> "${signalValue}ms"
        "P192", "P193", "P194"-> "${signalValue}V"
        "P195"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        "P196", "P197", "P198", "P199"-> "${signalValue}Hz"
        "P200", "P201"-> "${signalValue}ms"
        "P202", "P203", "P204"-> "${signalValue}Hz"
        "P205"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        "P206", "P207", "P208", "P209"-> "${signalValue}Hz"
        "P210", "P211"-> "${signalValue}ms"
        "P212", "P213", "P214"-> "${signalValue}Hz"
        "P215"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        "P216", "P217", "P218", "P219"-> "${signalValue}Hz"
        "P220", "P221"-> "${signalValue}ms"
        "P222", "P223", "P224"-> "${signalValue}Hz"
        "P225"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        "P226", "P227", "P228", "P229"-> "${signalValue}Hz"
        "P230", "P231"-> "${signalValue}ms"
        "P232", "P233", "P234"-> "${signalValue}Hz"
        "P235"-> if (signalValue == "1") StringUtils.getString(R.string.pdf_success) else if(signalValue == "2")  StringUtils.getString(R.string.pdf_failed) else "N/A"
        else -> ""
    }
}
