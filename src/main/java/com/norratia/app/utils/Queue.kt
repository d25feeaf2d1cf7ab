/*
 * Generic FIFO contract: tail insertion, front removal and peek, size queries.
 */
package com.norratia.app.utils

interface Queue<E> {
    fun enqueue(e: E)
    fun dequeue(): E
    fun getFront(): E
    fun getSize(): Int
    fun isEmpty(): Boolean
}
