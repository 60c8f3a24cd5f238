/*
 * Empty marker event: receivers react to its type alone, and it carries no data.
 */
package com.galvivo.event;

public class UpdateClearCacheConfigEvent {
}
