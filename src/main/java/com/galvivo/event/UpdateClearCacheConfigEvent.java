package com.galvivo.event;

/** Posted after a new clear-cache config has been applied. */
public class UpdateClearCacheConfigEvent {
}
