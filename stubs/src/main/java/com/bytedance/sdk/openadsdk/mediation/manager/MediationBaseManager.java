// Stand-in for the CSJ mediation SDK: the manager of a shown ad, passed to close callbacks.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
}
