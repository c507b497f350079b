/*
 * Mutable message holder: three ints and two untyped payloads, with both payloads defaulting to
 * empty strings.
 */
package com.landatix.hongbaotaoke.models

class EventBusModel {
    var what = 0
    var arg1 = 0
    var arg2 = 0
    var obj: Any = ""
    var obj1: Any = ""
}
