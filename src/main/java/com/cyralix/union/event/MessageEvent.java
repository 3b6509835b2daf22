/*
 * Empty base type that event classes such as BatteryEvent extend.
 */
package com.cyralix.union.event;

public class MessageEvent {
}
