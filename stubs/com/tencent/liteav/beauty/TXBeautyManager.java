// Stand-in for com.tencent.liteav.beauty.TXBeautyManager of Tencent's LiteAV SDK (an AAR with native
// code that Maven Central does not serve): the beauty filter of the camera picture. Nothing is
// filtered here (no camera, no renderer); it only keeps the levels it is given.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyLevel;
    private int whitenessLevel;

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }

    public int getWhitenessLevel() {
        return whitenessLevel;
    }
}
