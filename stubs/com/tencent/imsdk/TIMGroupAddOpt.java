// Stand-in for Tencent's IM SDK (native + server, unavailable):
// who may join a group: nobody, on the owner's approval, anyone.
package com.tencent.imsdk;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_AUTH, TIM_GROUP_ADD_ANY
}
