/*
 * Empty marker type: an instance carries no data, and only its type matters.
 */
package com.galvivo.event;

public class BtDownloadEvent {
}
