/*
 * Declares a class with no fields or methods.
 */
package com.cyralix.union.gatt;

public class BluetoothHelper {
}
