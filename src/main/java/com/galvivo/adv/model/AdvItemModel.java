package com.galvivo.adv.model;

/**
 * One ad item, as reported to AdvSchemaCenter's jump listener.
 */
public class AdvItemModel {
}
