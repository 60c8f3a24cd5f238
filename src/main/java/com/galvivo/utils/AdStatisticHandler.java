/*
 * A class that declares no fields, constructors or methods.
 */
package com.galvivo.utils;

public class AdStatisticHandler {
}
