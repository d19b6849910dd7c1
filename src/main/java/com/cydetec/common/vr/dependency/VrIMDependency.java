package com.cydetec.common.vr.dependency;

/**
 * The host's chat services for the VR page (set through InitSdk; this app sets none, and the IM
 * bridge then uses the app's chat routes).
 */
public interface VrIMDependency {
}
