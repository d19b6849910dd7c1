/*
 * Stand-in for Hikvision's PlayM4 decoder, org.MediaPlayer.PlayM4.Player, shipped as native code
 * inside the EZVIZ open SDK that is not served (see com.videogo.openapi.EZOpenSDK). The stand-in
 * decodes nothing in hardware, so every port reports software decoding (0; 1 would be hardware).
 */
package org.MediaPlayer.PlayM4;

public class Player {
    private static final Player INSTANCE = new Player();

    public static Player getInstance() {
        return INSTANCE;
    }

    public int getDecoderType(int port) {
        return 0;
    }
}
