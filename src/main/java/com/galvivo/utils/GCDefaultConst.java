/*
 * Supplies the fallback p2p settings: a single UDP announce tracker and a fixed list of three
 * ports.
 */
package com.galvivo.utils;

import java.util.Arrays;
import java.util.List;

public class GCDefaultConst {
    public static final String DEFAULT_P2P_TRACKERS = "udp://127.0.0.1:6969/announce";

    public static List<Short> getDefaultP2pPorts() {
        // Arrays.asList returns a new fixed-size list on each call, so callers cannot add ports to
        // it.
        return Arrays.asList((short) 9901, (short) 9902, (short) 9903);
    }
}
