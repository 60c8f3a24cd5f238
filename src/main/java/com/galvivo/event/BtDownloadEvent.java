package com.galvivo.event;

/** Posted when a BT/thunder download changed, so download lists reload. */
public class BtDownloadEvent {
}
