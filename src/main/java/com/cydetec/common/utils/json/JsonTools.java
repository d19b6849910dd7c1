package com.cydetec.common.utils.json;

/**
 * Gson helpers (fromJson/toJson); the same class as the VR module's {@code JsonTools}.
 */
public class JsonTools extends com.cydetec.common.vr.util.JsonTools {
}
