package com.norratia.app.ui.v3.tq

/**
 * The last three characters of this text, or all of it when shorter: "H02A0001234" gives "234".
 */
fun String.lastThreeDigits(): String = takeLast(3)

/**
 * This value in base 2, padded with zeros on the left to at least [length] digits: 5.toBinary(6)
 * gives "000101".
 */
fun Int.toBinary(length: Int): String = Integer.toBinaryString(this).padStart(length, '0')
