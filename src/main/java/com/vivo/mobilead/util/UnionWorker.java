package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;

import java.util.HashMap;
import java.util.Map;

/** The filter of a union native request of the old API: FilterTask's choice over the sources' wraps. */
public class UnionWorker<T> extends FilterTask {

    public UnionWorker(HashMap<Integer, PositionUnit> positionUnits, Map<Integer, T> wraps, String reqId, String posId) {
        super(positionUnits, reqId, posId);
    }

    public interface UnionWorkerCallback extends FilterCallback {
    }
}
