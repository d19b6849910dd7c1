/*
 * Adds only a setter for the host's chat dependency to the base bridge contract.
 */
package com.cydetec.common.vr.itf;

import com.cydetec.common.vr.dependency.VrIMDependency;

/**
 * The page's chat (IM) actions, carried out through the host's VrIMDependency.
 */
public interface VrIMBridgeCallback extends BaseVrBridgeCallback {

    void setVrIMDependency(VrIMDependency dependency);
}
