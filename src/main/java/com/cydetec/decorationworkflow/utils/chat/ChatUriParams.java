/*
 * Holds a chat link's query values; absent keys leave numbers at 0 and strings null.
 */
package com.cydetec.decorationworkflow.utils.chat;

public class ChatUriParams {
    public String from_ucid;
    public long conv_id;
    public int conv_type;
    public long msg_id;
    public long msg_local_id;
    public String redirect_url;
    public String redirect_scheme;
    public String house_info;
}
