// Stand-in for com.tencent.liteav.beauty.TXBeautyManager of Tencent's LiteAV SDK (an AAR with native
// code that Maven Central does not serve): the beauty filter of the camera picture. Nothing is
// filtered here (no camera, no renderer), so the level it is given changes nothing.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public void setBeautyLevel(int level) {
    }
}
