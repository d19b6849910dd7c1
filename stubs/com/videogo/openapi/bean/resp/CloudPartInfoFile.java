/*
 * Stand-in for the EZVIZ open SDK's com.videogo.openapi.bean.resp.CloudPartInfoFile, one
 * cloud-stored recording segment (the SDK is not served; see com.videogo.openapi.EZOpenSDK).
 * The app only names the type (ezplaybacklist.model.PlaybackCloudFiles).
 */
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile {
}
