/*
 * Empty model type handed to ad click listeners; it carries no fields.
 */
package com.galvivo.adv.model;

public class AdvItemModel {
}
