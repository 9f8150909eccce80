/*
 * Checked exception type with only the implicit no-argument constructor.
 */
package com.zalnelin.furiblesdk;

public class BluetoothLeException extends Exception{
}
