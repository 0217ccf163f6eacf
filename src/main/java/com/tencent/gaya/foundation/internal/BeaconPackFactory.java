/*
 * Creates an empty com.tencent.tmsbeacon.pack.a.a_2, passes it to the given pack's a method, and
 * then returns it.
 */
package com.tencent.gaya.foundation.internal;

/**
 * 创建并填充Beacon的数据结构。
 */
public final class BeaconPackFactory {

    /**
     * @param pack {@link com.tencent.tmsbeacon.pack.a}
     * @return {@link com.tencent.tmsbeacon.pack.a.a_2}
     */
    public static com.tencent.tmsbeacon.pack.a.a_2 createPack(com.tencent.tmsbeacon.pack.a pack) {
        final com.tencent.tmsbeacon.pack.a.a_2 beaconPack = new com.tencent.tmsbeacon.pack.a.a_2();
        pack.a(beaconPack);
        return beaconPack;
    }
}
