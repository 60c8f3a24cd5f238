package com.galvivo.utils;

/**
 * The app's handler for ad statistics, handed to AdStatisticHelper.
 */
public class AdStatisticHandler {
}
