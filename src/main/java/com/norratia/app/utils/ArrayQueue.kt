/*
 * A first-in, first-out queue over an ArrayList: enqueue appends at the end and dequeue removes
 * index 0, which shifts the remaining elements. On an empty queue, dequeue and getFront throw
 * NoSuchElementException.
 */
package com.norratia.app.utils

class ArrayQueue<E> : Queue<E> {
    private var array: ArrayList<E> = arrayListOf()

    override fun enqueue(e: E) {
        array.add(e)
    }

    override fun dequeue(): E = array.removeFirst()

    override fun getFront(): E = array.first()

    override fun getSize(): Int = array.size

    override fun isEmpty(): Boolean = array.isEmpty()

    override fun toString(): String {
        // For elements 1, 2, 3 this builds "Queue：front [1,2,3] tail". The trailing comma is
        // removed only when there was at least one element.
        val sb = StringBuilder("Queue：")
        sb.append("front [")
        if (array.isNotEmpty()) {
            array.forEach {
                sb.append(it).append(",")
            }
            sb.deleteCharAt(sb.length - 1)
        }
        sb.append("] tail")
        return sb.toString()
    }

    fun clear() = array.clear()
}
