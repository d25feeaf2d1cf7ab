// Stand-in for Fast Android Networking (not served by a registry here): request priority.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
