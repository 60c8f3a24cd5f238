package com.galvivo.net.data;

import java.io.Serializable;

/**
 * One home tab entry of HomeTabResp.
 */
public class HomeTabs implements Serializable {
}
