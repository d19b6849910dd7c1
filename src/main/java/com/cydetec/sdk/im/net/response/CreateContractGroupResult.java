/*
 * Reply holding only the id the server gave the new group.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Id of a contact group just created.
 */
public class CreateContractGroupResult {
    public String group_id;
}
