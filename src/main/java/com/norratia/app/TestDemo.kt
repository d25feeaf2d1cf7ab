/*
 * Runs two suspending calls one after the other inside runBlocking, then prints their sum and the
 * elapsed milliseconds.
 */
package com.norratia.app

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class TestDemo {

    private suspend fun intValue1(): Int {
        delay(1_000)
        return 1
    }


    private suspend fun intValue2(): Int {
        delay(2_000)
        return 2
    }

    fun main() =
        runBlocking {
            val startTime = System.currentTimeMillis()
            // Each call is awaited before the next starts, so the result is 3 and elapsed time is
            // at least 3000 ms.
            val result = intValue1() + intValue2()
            println("the result is $result")
            println("the elapsedTime is ${(System.currentTimeMillis() - startTime)}")
        }






}
