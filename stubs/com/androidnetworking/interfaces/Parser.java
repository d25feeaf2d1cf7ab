// Stand-in for Fast Android Networking (not served by a registry here): the response parser hook.
package com.androidnetworking.interfaces;

public interface Parser {

    /** Makes the parsers that turn responses into objects; JSON objects are read with org.json. */
    abstract class Factory {
    }
}
