/*
 * Serializable type with no fields or methods, so an instance carries no data.
 */
package com.galvivo.net.data;

import java.io.Serializable;

public class HomeTabs implements Serializable {
}
