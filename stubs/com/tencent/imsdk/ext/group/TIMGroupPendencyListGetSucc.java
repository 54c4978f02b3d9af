// Stand-in for Tencent's IM SDK (native + server, unavailable): the join requests found.
package com.tencent.imsdk.ext.group;

import java.util.List;

public class TIMGroupPendencyListGetSucc {
    private final List<TIMGroupPendencyItem> pendencies;

    public TIMGroupPendencyListGetSucc(List<TIMGroupPendencyItem> pendencies) {
        this.pendencies = pendencies;
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }
}
